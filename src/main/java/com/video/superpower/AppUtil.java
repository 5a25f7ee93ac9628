/*
 * Provides static helpers for Google Mobile Ads and for the app's server URLs and local file
 * paths. Each ad loader requests a new ad only when its static slot is empty. The async callback
 * fills the slot on success, and a failure leaves it null so a later call tries again. All file
 * paths are built from rootFilePath. Constructing an AppUtil replaces that static root with the
 * app-specific external files folder, so it must run before the path helpers if that location is
 * wanted. Server URLs are built by appending fixed paths to AppConst.URL_SEVER.
 */
package com.video.superpower;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.video.superpower.classlib.Util;

import java.io.File;

public class AppUtil {
    public static InterstitialAd mInterstitialAd;
    public static NativeAd mNativeAd;
    public static RewardedAd rewardedAd;
    /**
     * Default root is the shared external storage path plus AppConst.PACKAGE_APP, for example
     * ".../superpower". It stays in use until an AppUtil instance is created.
     */
    public static String rootFilePath = (Environment.getExternalStorageDirectory().getPath() + "/" + AppConst.PACKAGE_APP);

    public static String getURL_LIST_MY_ADS(String id) {
        return AppConst.URL_SEVER + "/public_html/android_ads/AD_LIST/" + id;
    }

    /**
     * Calls made while a load is still in flight each start another request, because the slot is
     * only set when a callback runs.
     */
    public static void loadReward(Activity activity) {
        if (rewardedAd == null) {
            RewardedAd.load(activity, AppConst.id_reward_admob1, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    AppUtil.rewardedAd = null;
                }

                @Override
                public void onAdLoaded(RewardedAd ad) {
                    AppUtil.rewardedAd = ad;
                }
            });
        }
    }

    public static void loadNativeAds(Activity activity) {
        if (mNativeAd == null) {
            // Uses the AppConst.Native_Save unit id. A loaded native ad is kept in mNativeAd until
            // something else clears it.
            AdLoader.Builder builder = new AdLoader.Builder(activity, AppConst.Native_Save);
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd ad) {
                    try {
                        AppUtil.mNativeAd = ad;
                    } catch (Exception e) {
                    }
                }
            });
            // Video assets in the native ad start muted.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
            // The listener overrides nothing, so load failures are not handled here and mNativeAd
            // simply stays null.
            builder.withAdListener(new AdListener() {
            }).build().loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Works the same way as loadReward, with the interstitial unit id and the mInterstitialAd
     * slot.
     */
    public static void loadFULL(Activity activity) {
        if (mInterstitialAd == null) {
            InterstitialAd.load(activity, AppConst.id_full_admob1, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    AppUtil.mInterstitialAd = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    AppUtil.mInterstitialAd = null;
                }
            });
        }
    }

    public AppUtil(Context mContext) {
        // Although this is an instance constructor, it overwrites the static rootFilePath. Every
        // path helper called afterwards, from any code, uses the app-specific external files
        // directory.
        rootFilePath = (mContext.getApplicationContext().getExternalFilesDir("") + "/" + AppConst.PACKAGE_APP);
    }

    /**
     * Codes 0 to 3 match AppConst.LOAD_TODAY, LOAD_NEW, LOAD_TRENDING and LOAD_FAVORITE in order.
     * Any other KIND_LOAD value returns an empty string.
     */
    public static String getURL_SEVER_THEME_LIB_ANI_PHP() {
        if (AppConst.KIND_LOAD == 0) {
            return AppConst.URL_SEVER + "/public_html/android_ads/get_all_magic_theme_today.php";
        }
        if (AppConst.KIND_LOAD == 1) {
            return AppConst.URL_SEVER + "/public_html/android_ads/get_all_magic_theme_newtab.php";
        }
        if (AppConst.KIND_LOAD == 2) {
            return AppConst.URL_SEVER + "/public_html/android_ads/get_all_magic_theme_trending.php";
        }
        if (AppConst.KIND_LOAD == 3) {
            return AppConst.URL_SEVER + "/public_html/android_ads/get_all_magic_theme_favorite.php";
        }
        return "";
    }

    /**
     * The node link is used twice. For "abc", the URL ends in "magic_source/abc/abc.ip".
     */
    public static String getURL_SEVER_DATA_LIB_THEME_ANIMATION(String NodeparentLink) {
        return AppConst.URL_SEVER + "/public_html/android_ads/magic_source/" + NodeparentLink + "/" + NodeparentLink + ".ip";
    }

    public static String getURL_SEVER_DATA_LIB_THEME_ANIMATION_VIDEO_EX(String NodeparentLink) {
        return AppConst.URL_SEVER + "/public_html/android_ads/magic_source/" + NodeparentLink + "/" + NodeparentLink + "_video_ex.ip";
    }

    public static String getURL_SEVER_ICON_LIB_THEME_ANIMATION(String NodeparentLink, String path_icon) {
        return AppConst.URL_SEVER + "/public_html/android_ads/magic_source/" + NodeparentLink + "/" + path_icon;
    }

    public static String getPath_Out_Video_Temp() {
        String out = rootFilePath + "/out_temp_video";
        Util.createDirIfNotExistsFullPaht(out);
        return out;
    }

    /**
     * The temp folder is created first. The returned file name is the result of
     * Util.createNameTime() followed directly by the given name, with no separator.
     */
    public static String getPath_Out_Video_Temp(String name) {
        String out = rootFilePath + "/out_temp_video";
        Util.createDirIfNotExistsFullPaht(out);
        return out + "/" + Util.createNameTime() + name;
    }

    public static String getPath_Out_Video_final(String name) {
        String out = rootFilePath + "/Super_Power";
        Util.createDirIfNotExistsFullPaht(out);
        return out + "/" + Util.createNameTime() + name;
    }

    public static String getPath_Out_Video_final() {
        String out = rootFilePath + "/Super_Power";
        Util.createDirIfNotExistsFullPaht(out);
        return out;
    }

    /**
     * Unlike the output helpers, this one builds the path without creating any folder.
     */
    public static String getPath_source_effect(String filename) {
        return (rootFilePath + "/source_effect") + "/" + filename;
    }

    /**
     * Only the parent source_effect folder is created, not the "<filename>_video_ex" folder whose
     * path is returned.
     */
    public static String getPath_source_effect_video_example(String filename) {
        String out = rootFilePath + "/source_effect";
        String out_full = out + "/" + filename + "_video_ex";
        Util.createDirIfNotExistsFullPaht(out);
        return out_full;
    }

    public static String getPath_source_effect() {
        return rootFilePath + "/source_effect";
    }

    /**
     * Points at video.mp4 inside the same "<filename>_video_ex" folder that
     * getPath_source_effect_video_example returns.
     */
    public static String getPath_source_video_exmaple(String filename) {
        return ((rootFilePath + "/source_effect") + "/" + filename + "_video_ex") + "/video.mp4";
    }

    public static String getPath_source_audio(String filename) {
        return ((rootFilePath + "/source_effect") + "/" + filename) + "/sound.aac";
    }

    /**
     * Creates the three folders before the .nomedia files, because createNewFile fails when the
     * parent folder is missing. The .nomedia marker tells Android's media scanner to skip each
     * folder.
     */
    public static void createAllFolderIfNotExit() {
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/out_temp_video");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/Super_Power");
        Util.createDirIfNotExistsFullPaht(rootFilePath + "/source_effect");
        createNewFile(rootFilePath + "/source_effect", ".nomedia");
        createNewFile(rootFilePath + "/out_temp_video", ".nomedia");
        createNewFile(rootFilePath + "/Super_Power", ".nomedia");
    }

    public static String pathExCommand() {
        return rootFilePath + "/cmd_ext";
    }

    /**
     * File.createNewFile returns false without throwing when the file already exists. Exceptions,
     * such as a missing parent or denied access, are only logged.
     */
    public static void createNewFile(String path, String name) {
        try {
            new File(path + "/" + name).createNewFile();
        } catch (Exception e) {
            Log.d("xx", "can't create new file");
        }
    }
}
