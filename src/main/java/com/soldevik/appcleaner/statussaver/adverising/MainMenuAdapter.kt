/*
 * Shows a mixed list in a RecyclerView, choosing each row's layout from the runtime class of its
 * item: Google UnifiedNativeAd items become AdMob ad rows, Facebook NativeAd items become Facebook
 * ad rows, and anything else becomes a menu row. getItemViewType feeds both onCreateViewHolder,
 * which inflates the matching layout, and onBindViewHolder, which fills it. setData replaces the
 * list and redraws every row.
 */
package com.soldevik.appcleaner.statussaver.adverising

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.soldevik.statussaver.whatsapcleaner.manager.R
import java.util.ArrayList

class MainMenuAdapter(
    mList: ArrayList<Any>?,
    mContext: Context,
    onClickListener: OnClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    /**
     * May be null; getItemCount then reports zero rows, so the methods that dereference it with !!
     * are not reached.
     */
    private var mList: ArrayList<Any>?
    internal var mContext: Context
    private val onClickListener: OnClickListener
    /**
     * Holds the list size taken at construction; setData does not update it.
     */
    internal var total_types: Int

    class MenuTypeViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    class AdMobTypeViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val adView: UnifiedNativeAdView

        init {
            adView = view.findViewById(R.id.ad_view)
            // Registers the asset views once per holder, so each bind only has to fill them.
            NativeAdsViews.registerAssetViews(adView)
        }
    }

    class FacebookTypeViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var nativeAdContainer: LinearLayout

        init {
            nativeAdContainer = itemView.findViewById(R.id.adContainer)
        }
    }

    override fun getItemCount(): Int {
        return if (mList != null) mList!!.size else 0
    }

    override fun getItemViewType(position: Int): Int {
        val item: Any = mList!![position]
        // The checks run in this order, so a list of [menu item, UnifiedNativeAd, NativeAd] gives
        // types 0, 1, 2.
        return if (item is UnifiedNativeAd) ADMOB_TYPE else if (item is NativeAd) FACEBOOK_TYPE else MENU_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == MENU_TYPE) {
            Log.d("viewType", "MENU_TYPE")
            val mainMenuVH = holder as MenuTypeViewHolder
        } else if (viewType == ADMOB_TYPE) {
            Log.d("viewType", "ADMOB_TYPE")
            val admobAdVH = holder as AdMobTypeViewHolder
            val nativeAd = mList!![position] as UnifiedNativeAd

            NativeAdsViews.populateUnifiedNativeAdView(nativeAd, admobAdVH.adView)
        } else if (viewType == FACEBOOK_TYPE) {
            Log.d("viewType", "FACEBOOK_TYPE")
            val facebookAdVH = holder as FacebookTypeViewHolder
            val nativeAd = mList!![position] as NativeAd
            // render builds a new ad view on every bind, and the container is cleared first so a
            // recycled row shows only the current ad.
            val adView = NativeAdView.render(mContext, nativeAd)
            facebookAdVH.nativeAdContainer.removeAllViews()
            facebookAdVH.nativeAdContainer.addView(adView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ADMOB_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.ads_admob_native_view,
                parent, false
            )
            return AdMobTypeViewHolder(view)
        } else if (viewType == FACEBOOK_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.ads_native_facebook,
                parent, false
            )
            return FacebookTypeViewHolder(view)
        } else if (viewType == MENU_TYPE) {
            // Menu rows inflate the AdMob native layout too.
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.ads_admob_native_view,
                parent, false
            )
            return MenuTypeViewHolder(view)
        }
        //should not occur...
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.ads_admob_native_view,
            parent, false
        )
        return MenuTypeViewHolder(view)
    }

    fun setData(dataList: ArrayList<Any>) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show up here.
        mList = dataList
        notifyDataSetChanged()
        Log.d("NativeAdsLisn", " Adapter  " + mList!!.size)
    }

    companion object {
        /**
         * These three distinct values are the view type codes shared by getItemViewType,
         * onCreateViewHolder and onBindViewHolder.
         */
        private val MENU_TYPE = 0
        private var ADMOB_TYPE = 1
        private var FACEBOOK_TYPE = 2
    }

    init {
        this.mList = mList
        this.mContext = mContext
        this.onClickListener = onClickListener
        // A null list passed to the constructor throws here.
        total_types = mList!!.size
    }
}
