package com.video.superpower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.video.superpower.classlib.InforBorder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ListDesignFaceActivityTest extends AppTestBase {

    private static List<String> links(List<InforBorder> list) {
        List<String> links = new ArrayList<>();
        for (InforBorder item : list)
            links.add(item.source_link);
        return links;
    }

    private static ListDesignFaceActivity launch() throws Exception {
        ListDesignFaceActivity activity = Robolectric.buildActivity(ListDesignFaceActivity.class).setup().get();
        waitFor(() -> DialogLoading.progressStatus == null);
        return activity;
    }

    @Test
    public void showsTheStyleFromTheChosenFeedAndOpensAnEffect() throws Exception {
        ListDesignFaceActivity activity = launch();
        assertEquals(List.of("my_ad", "lightning", "ice_storm", "fire_ball", "color", "color", "color"), links(activity.listData));
        assertEquals(View.INVISIBLE, activity.layoutLost.getVisibility());
        View cell = activity.gridView.getAdapter().getView(1, null, activity.gridView);
        assertEquals("Lightning", ((TextView) ((ViewGroup) cell).getChildAt(1)).getText());

        activity.gridView.performItemClick(cell, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewGuideActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("lightning", started.getStringExtra("link"));
        activity.gridView.performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anEmptyFeedShowsLayoutLost() throws Exception {
        AppConst.CURRENT_STYLE = 9;
        ListDesignFaceActivity activity = launch();
        assertEquals(View.VISIBLE, activity.layoutLost.getVisibility());
        assertEquals(List.of("color", "color", "color", "color", "color", "color"), links(activity.listData));
    }

    @Test
    public void kindLoadPicksTheFeed() {
        String[] feeds = {"today", "newtab", "trending", "favorite"};
        for (int kind = 0; kind < feeds.length; kind++) {
            AppConst.KIND_LOAD = kind;
            assertEquals(AppConst.URL_SEVER + "/public_html/android_ads/get_all_magic_theme_" + feeds[kind] + ".php",
                    AppUtil.getURL_SEVER_THEME_LIB_ANI_PHP());
        }
        AppConst.KIND_LOAD = 4;
        assertEquals("", AppUtil.getURL_SEVER_THEME_LIB_ANI_PHP());
    }

    /** Placeholders are filled first, with "my_ad" where the filled index is a multiple of 15; items past them are appended, with "ad" at size 20. */
    @Test
    public void loadedEffectsFillPlaceholdersThenAppendWithAdSlots() throws Exception {
        ListDesignFaceActivity activity = launch();
        ArrayList<InforBorder> list = new ArrayList<>();
        for (int i = 0; i < 15; i++)
            list.add(new InforBorder("x", "x"));
        list.add(new InforBorder("color", "color"));
        list.add(new InforBorder("y", "y"));
        LoadInforFaceAni task = new LoadInforFaceAni(activity, list, activity.layoutLost, true);
        task.execute();
        waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(List.of("my_ad", "lightning", "y", "ice_storm", "fire_ball", "ad"), links(list).subList(15, 21));
    }
}
