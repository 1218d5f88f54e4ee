/*
 * Serializable holder for a set of Facebook ad identifiers plus click and impression figures, all
 * kept as strings. The fields are public and are also exposed through getters and setters. Only
 * the click and impression getters transform their value, turning it into a whole-number string.
 */
package com.soldevik.appcleaner.statussaver.adverising;

import java.io.Serializable;

public class FbAdInfoModel implements Serializable {
    public String clicks;
    public String imps;
    public String app_id;
    public String interstitial_ad_id;
    public String interstitial_ad_id_splash;
    public String banner_ad_id;
    public String native_ad_id ;
    /**
     * Leaves every field null; getClicks and getImps still return "0" in that state.
     */
    public FbAdInfoModel() {
    }

    public FbAdInfoModel(String clicks, String imps, String app_id, String interstitial_ad_id, String interstitial_ad_id_splash, String banner_ad_id, String native_ad_id) {
        this.clicks = clicks;
        this.imps = imps;
        this.app_id = app_id;
        this.interstitial_ad_id = interstitial_ad_id;
        this.interstitial_ad_id_splash = interstitial_ad_id_splash;
        this.banner_ad_id = banner_ad_id;
        this.native_ad_id = native_ad_id;
    }

    @Override
    public String toString() {
        return "FbAdInfoModel{" +
                "clicks='" + clicks + '\'' +
                ", imps='" + imps + '\'' +
                ", app_id='" + app_id + '\'' +
                ", interstitial_ad_id='" + interstitial_ad_id + '\'' +
                ", interstitial_ad_id_splash='" + interstitial_ad_id_splash + '\'' +
                ", banner_ad_id='" + banner_ad_id + '\'' +
                ", native_ad_id='" + native_ad_id + '\'' +
                '}';
    }

    /**
     * Parses clicks as a long and returns it as decimal text, falling back to "0" on any
     * NumberFormatException, including a null field. For example, "007" becomes "7" and "12" stays
     * "12", while " 5" or "abc" become "0" after a stack trace is printed.
     */
    public String getClicks() {
        long tst;
        try {
            tst = Long.parseLong(clicks);
        } catch (NumberFormatException e) {
           tst = 0;
            e.printStackTrace();
        }
        return tst+"";
    }

    /**
     * Applies the same conversion as getClicks to imps, so a value beyond the long range, such as
     * "99999999999999999999", also yields "0".
     */
    public String getImps() {
        long tst;
        try {
            tst = Long.parseLong(imps);
        } catch (NumberFormatException e) {
            tst = 0;
            e.printStackTrace();
        }
        return tst+"";
    }

    public String getApp_id() {
        return app_id;
    }

    public String getInterstitial_ad_id() {
        return interstitial_ad_id;
    }

    public String getInterstitial_ad_id_splash() {
        return interstitial_ad_id_splash;
    }

    public String getBanner_ad_id() {
        return banner_ad_id;
    }

    public String getNative_ad_id() {
        return native_ad_id;
    }

    public void setClicks(String clicks) {
        this.clicks = clicks;
    }

    public void setImps(String imps) {
        this.imps = imps;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setInterstitial_ad_id(String interstitial_ad_id) {
        this.interstitial_ad_id = interstitial_ad_id;
    }

    public void setInterstitial_ad_id_splash(String interstitial_ad_id_splash) {
        this.interstitial_ad_id_splash = interstitial_ad_id_splash;
    }

    public void setBanner_ad_id(String banner_ad_id) {
        this.banner_ad_id = banner_ad_id;
    }

    public void setNative_ad_id(String native_ad_id) {
        this.native_ad_id = native_ad_id;
    }
}
