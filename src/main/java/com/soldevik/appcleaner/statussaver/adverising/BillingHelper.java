/*
 * Tracks whether the in-app product that removes ads has been bought. It uses a BillingProcessor
 * from the anjlab billing library, and caches the answer as a boolean in the default
 * SharedPreferences. The product id read from R.string.remove_ads is also used as the preference
 * key. The processor's callbacks write that cache when billing initializes or a purchase
 * completes, purchaseAds starts the purchase flow, and shouldShowAds consults the cache first and
 * then the processor.
 */
package com.soldevik.appcleaner.statussaver.adverising;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import com.soldevik.statussaver.whatsapcleaner.manager.R;

public final class BillingHelper {
    private final String adsRemoveKey;
    private final Context context;

    /**
     * Created once in the constructor. The anonymous handler reads this field when each callback
     * runs rather than capturing a local variable.
     */
    private BillingProcessor millingProcess;

    public BillingHelper(Context context) {
        this.context = context;
        String string = this.context.getString(R.string.remove_ads);
        this.adsRemoveKey = string;
        this.millingProcess = new BillingProcessor(
                this.context,
                "YOUR_GOOGLE_PLAY_LICENSE_KEY",
                new BillingProcessor.IBillingHandler() {
                    @Override
                    public void onBillingError(int errorCode, Throwable error) {
                        Log.d("InAppPurchase", "onBillingError");
                    }

                    @Override
                    public void onBillingInitialized() {
                        Log.d("InAppPurchase", "onBillingInitialized");
                        BillingProcessor processor = millingProcess;
                        // When billing initializes, the processor's answer overwrites the cached
                        // flag in both directions, so a stale true can be reset to false.
                        if (processor.isPurchased(adsRemoveKey)) {
                            Log.d("InAppPurchase", "onProductPurchased true");
                            Log.d("InAppPurchaseTest", "onProductPurchased true");
                            setPurchased(true);
                        } else {
                            setPurchased(false);
                            Log.d("InAppPurchase", "onProductPurchased false");
                            Log.d("InAppPurchaseTest", "onProductPurchased false");
                        }
                    }

                    @Override
                    public void onProductPurchased(String productId, TransactionDetails purchaseDetails) {
                        BillingProcessor processor = millingProcess;
                        // This checks the productId passed to the callback rather than
                        // adsRemoveKey, and the result is stored under adsRemoveKey.
                        if (processor.isPurchased(productId)) {
                            Log.d("InAppPurchase", "onProductPurchased true");
                            Log.d("InAppPurchaseTest", "onProductPurchased true");
                            setPurchased(true);
                        } else {
                            setPurchased(false);
                            Log.d("InAppPurchase", "onProductPurchased false");
                            Log.d("InAppPurchaseTest", "onProductPurchased false");
                        }
                    }

                    @Override
                    public void onPurchaseHistoryRestored() {
                        Log.d("InAppPurchase", "onPurchaseHistoryRestored");
                    }
                }
        );
    }

    private final boolean isPurchased() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(adsRemoveKey, false);
    }

    private final void setPurchased(boolean z) {
        Log.d("InAppPurchaseTest", " " + z);
        // apply() writes to disk asynchronously but updates the in-memory preferences at once, so
        // a following isPurchased call sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(adsRemoveKey, z).apply();
    }

    public final void purchaseAds(Activity activity) {
        BillingProcessor processor = millingProcess;
        processor.purchase(activity, adsRemoveKey);
    }

    public final boolean shouldShowAds() {
        // A cached true returns false immediately without asking the processor. A cached false
        // falls through to the processor's own purchase record.
        if (isPurchased()) {
            return false;
        }
        BillingProcessor processor = millingProcess;
        return !processor.isPurchased(adsRemoveKey);
    }
}
