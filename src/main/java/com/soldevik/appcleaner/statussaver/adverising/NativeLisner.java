/*
 * Callback that delivers a list of native ad objects, typed only as Object.
 */
package com.soldevik.appcleaner.statussaver.adverising;

import java.util.ArrayList;

public interface NativeLisner {
    void onNativeLoadedAd1(ArrayList<Object> uniNativeAdLists);
}
