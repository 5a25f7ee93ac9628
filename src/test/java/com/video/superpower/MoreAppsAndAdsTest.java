package com.video.superpower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MoreAppsAndAdsTest extends AppTestBase {

    /** A server whose tables hold no rows. */
    private void startEmptyServer() throws Exception {
        File data = Files.createTempDirectory("empty").toFile();
        Files.writeString(new File(data, "table_ads.tsv").toPath(), "pid\tname\timage\tlink\n");
        Files.writeString(new File(data, "table_ad_list.tsv").toPath(), "id\tname\tname2\ticon\ticon2\tlink\tlink2\ttype\n");
        Files.writeString(new File(data, "table_magic.tsv").toPath(), "id\tlink\tstyle\n");
        startServer(data);
    }

    private static AllProductsActivity launchMoreApps() {
        AllProductsActivity.adsList.clear();
        return Robolectric.buildActivity(AllProductsActivity.class).setup().get();
    }

    private static void assertStorePage(Activity activity, String packageName) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + packageName, started.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreAppsListsOtherAppsAndOpensTheirStorePages() throws Exception {
        AllProductsActivity activity = launchMoreApps();
        waitFor(() -> activity.lv.getAdapter() != null);
        assertEquals(2, activity.lv.getAdapter().getCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            FrameLayout cell = activity.lv.getAdapter().getView(i, null, activity.lv).findViewById(R.id.layout_item);
            names.add(((TextView) cell.getChildAt(1)).getText().toString());
        }
        assertEquals(List.of("Photo Frames", "Sticker Maker"), names);
        activity.lv.performItemClick(null, 1, 1);
        assertStorePage(activity, "com.example.stickers");

        AllProductsActivity again = launchMoreApps();
        FrameLayout root = again.findViewById(R.id.frameRoot);
        // the last two views are Exit and Rate
        root.getChildAt(root.getChildCount() - 1).performClick();
        assertStorePage(again, again.getPackageName());
        AllProductsActivity third = launchMoreApps();
        FrameLayout thirdRoot = third.findViewById(R.id.frameRoot);
        thirdRoot.getChildAt(thirdRoot.getChildCount() - 2).performClick();
        assertTrue(third.isFinishing());
    }

    @Test
    public void moreAppsSaysLoadErrorWhenTheServerHasNone() throws Exception {
        startEmptyServer();
        launchMoreApps();
        waitFor(() -> "Load Error".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void adListTakesBothLinksOfEachRowButThisApp() throws Exception {
        AppConst.LIST_AD_DATA.clear();
        LoadListAd task = new LoadListAd(Robolectric.buildActivity(Activity.class).setup().get());
        task.execute();
        waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        List<String> entries = new ArrayList<>();
        for (DATA_AD_SERVER ad : AppConst.LIST_AD_DATA)
            entries.add(ad.LIST_AD_PACKAGE + " " + ad.icon_ad + " " + ad.video_ad);
        assertEquals(List.of("com.example.photoframes frames.png Photo Frames", "com.example.stickers stickers.png Photo Frames",
                "com.example.faceswap faceswap.png Super Power"), entries);

        startEmptyServer();
        LoadListAd none = new LoadListAd(Robolectric.buildActivity(Activity.class).setup().get());
        none.execute();
        waitFor(() -> "Load Error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, AppConst.LIST_AD_DATA.size());
    }

    @Test
    public void adLoadsGoThroughTheStandInAndCacheNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtil.loadReward(activity);
        AppUtil.loadNativeAds(activity);
        AppUtil.loadFULL(activity);
        assertNull(AppUtil.rewardedAd);
        assertNull(AppUtil.mNativeAd);
        assertNull(AppUtil.mInterstitialAd);
    }
}
