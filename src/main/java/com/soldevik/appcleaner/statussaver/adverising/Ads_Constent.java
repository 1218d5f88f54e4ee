/*
 * Holds process-wide mutable static state for advertising: numeric per-screen values, native and
 * banner configuration numbers, ad unit identifier strings, impression and click figures, and
 * string keys whose text matches the numeric field names. Nothing here computes or validates
 * anything. Other code reads and assigns these fields directly, so every value lasts only as long
 * as the process and restarts from the initializers below on each launch.
 */
package com.soldevik.appcleaner.statussaver.adverising;

import com.soldevik.appcleaner.stickers.StickerCategory;

import java.util.ArrayList;


public class Ads_Constent {

    /**
     * Only splash starts at 2; every other double on this declaration takes Java's default of 0.0
     * until something assigns it.
     */
    public static double splash=2,about,feedBack,help,savedClick,statusVIew,pictureList,videosList,
            statusViewBack,cleanerView,cleanerItemClick,voiceClipList,wallpaperList,profileList,gifList,
            docomentList,download_back,audioList,statusImageClick,statusVideoClick,about_back,
            help_back,cleanerViewBack,stickerdetails,stickersViewBack,stickerspackback;


    /**
     * Starts as false until a caller sets it.
     */
    public static boolean gotSnapShot;
    //ADS/////
    public static Double native_statuses=3d,native_splash=3d,native_exit=3d,native_help=3d,native_cleaner=3d;
    public static String banner_config="";
    public static Double banner_config_main=3d, banner_config_statuses=3d, banner_config_statussaver=3d, banner_config_cleaner=3d,banner_config_stickkers=3d,
            update_type=1d;

    public static String admob_banner_mainView="YOUR_ADMOB_BANNER_UNIT_ID",
            interstitial_ad_splash="YOUR_ADMOB_INTERSTITIAL_SPLASH_UNIT_ID",
            admob_Interstitlial_main="YOUR_ADMOB_INTERSTITIAL_UNIT_ID",
            admob_Interstitlial_other="YOUR_ADMOB_INTERSTITIAL_UNIT_ID",
            native_admob_ad_splash="YOUR_ADMOB_NATIVE_SPLASH_UNIT_ID",
            native_admob_other="YOUR_ADMOB_NATIVE_UNIT_ID",

            fb_banner="YOUR_FB_BANNER_PLACEMENT_ID",
            fb_native_Splash="YOUR_FB_NATIVE_PLACEMENT_ID",
            fb_native_Other="YOUR_FB_NATIVE_PLACEMENT_ID",
            fb_interstatil_Splash="YOUR_FB_INTERSTITIAL_PLACEMENT_ID",
            fb_interstatil_Main="YOUR_FB_INTERSTITIAL_PLACEMENT_ID",
            fb_interstatil_Other="YOUR_FB_INTERSTITIAL_PLACEMENT_ID";


    public static String fb_bannerMain="";

    public static long newImp=15,newClick=1;
    /**
     * Computed once from literals, 100.0 / 15 ≈ 6.67, not from newImp and newClick, so reassigning
     * those two fields later leaves this value unchanged.
     */
    public static double newPercent=1*100.0/15;


    public static String _ads_config="";

    /**
     * Null until assigned, so readers must check before iterating.
     */
    public static ArrayList<StickerCategory> categoriesNew;

    /**
     * Each key's text equals the name of the matching double field above (key_splash is "splash",
     * key_help is "help"), so a key and its value share one name.
     */
    public static String
            key_about = "about",
            key_feedBack = "feedBack",
            key_help = "help",
            key_splash = "splash",
            key_savedClick = "savedClick",
            key_statusVIew = "statusVIew",
            key_pictureList = "pictureList",
            key_videosList = "videosList",
            key_voiceClipList = "voiceClipList",
            key_wallpaperList = "wallpaperList",
            key_gifList = "gifList",
            key_profileList = "profileList",
            key_docomentList = "docomentList",
            key_statusViewBack = "statusViewBack",
            key_download_back = "download_back",
            key_about_back = "about_back",
            key_help_back = "help_back",
            key_audioList = "audioList",
            key_cleanerViewBack = "cleanerViewBack",
            key_cleanerView = "cleanerView",
            key_cleanerItemClick = "cleanerItemClick",
            key_statusImageClick = "statusImageClick",
            key_statusVideoClick = "statusVideoClick",
            key_stickerdetails = "stickerdetails",
            key_stickersViewBack = "stickersViewBack",
            key_stickerspackback = "stickerspackback";
    ;


    public static String _ads="";
    public static String gift_admob="YOUR_ADMOB_GIFT_UNIT_ID";
    public static String gift_admob2="ca-app-pub-3940256099942544/5224354917";

}
