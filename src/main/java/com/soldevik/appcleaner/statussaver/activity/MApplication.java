/*
 * Sets up the whole process: on creation it initializes Firebase and creates the BillingHelper
 * kept in a static field. The static getter and Companion.getBillingHelper both return that field,
 * which is null until onCreate has run.
 */
package com.soldevik.appcleaner.statussaver.activity;

import android.app.Application;
import android.content.res.Configuration;

import com.google.firebase.FirebaseApp;

import com.soldevik.appcleaner.statussaver.adverising.BillingHelper;

public final class MApplication extends Application {
    public static BillingHelper billingHelper;
    public static final Companion Companion = new Companion();

    public static BillingHelper getBillingHelper() {
        return billingHelper;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        billingHelper = new BillingHelper(this);
    }

    /**
     * Mirrors the static getter for callers that go through the Companion instance; the private
     * constructor leaves the static Companion field as its only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public final BillingHelper getBillingHelper() {
           return billingHelper;
        }
    }
}
