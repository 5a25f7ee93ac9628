/*
 * Holds global, mutable app settings as static fields: ad unit ids, the server base URL, the
 * storage folder name, and the codes that choose which theme list to fetch.
 */
package com.video.superpower;

import java.util.ArrayList;

public class AppConst {
    public static ArrayList<DATA_AD_SERVER> LIST_AD_DATA = new ArrayList<>();
    public static int CURRENT_STYLE = 1;
    public static boolean FLAG_IN_PROCESSING = false;
    /**
     * Holds one of the LOAD_* codes. AppUtil.getURL_SEVER_THEME_LIB_ANI_PHP picks its endpoint
     * from this value.
     */
    public static int KIND_LOAD = 1;
    public static String Native_Save = "YOUR_NATIVE_AD_UNIT_ID";
    public static final int LOAD_FAVORITE = 3;
    public static final int LOAD_NEW = 1;
    public static final int LOAD_TODAY = 0;
    public static final int LOAD_TRENDING = 2;
    /**
     * Used by AppUtil as the name of the folder under the storage root.
     */
    public static String PACKAGE_APP = "superpower";
    public static String URL_SEVER = "http://203.0.113.10/";
    public static String id_baner_admob1 = "YOUR_BANNER_AD_UNIT_ID";
    public static String id_full_admob1 = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String id_reward_admob1 = "YOUR_REWARDED_AD_UNIT_ID";
    public static boolean remove_watermark = false;
}
