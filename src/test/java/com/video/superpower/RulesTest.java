package com.video.superpower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RulesTest extends AppTestBase {

    @Test
    public void appUtilKeepsEveryFolderUnderTheAppsOwnRoot() {
        String root = RuntimeEnvironment.getApplication().getExternalFilesDir("") + "/superpower";
        assertEquals(root, AppUtil.rootFilePath);
        AppUtil.createAllFolderIfNotExit();
        for (String folder : new String[]{"out_temp_video", "Super_Power", "source_effect"})
            assertTrue(folder, new File(root + "/" + folder + "/.nomedia").isFile());

        String saved = AppUtil.getPath_Out_Video_final(".mp4");
        assertTrue(saved.startsWith(root + "/Super_Power/") && saved.endsWith(".mp4"));
        assertEquals(root + "/source_effect/abc_video_ex/video.mp4", AppUtil.getPath_source_video_exmaple("abc"));
        assertEquals(root + "/source_effect/abc/sound.aac", AppUtil.getPath_source_audio("abc"));
        String server = AppConst.URL_SEVER + "/public_html/android_ads/magic_source/abc/";
        assertEquals(server + "abc.ip", AppUtil.getURL_SEVER_DATA_LIB_THEME_ANIMATION("abc"));
        assertEquals(server + "abc_video_ex.ip", AppUtil.getURL_SEVER_DATA_LIB_THEME_ANIMATION_VIDEO_EX("abc"));
        assertEquals(server + "icon.png", AppUtil.getURL_SEVER_ICON_LIB_THEME_ANIMATION("abc", "icon.png"));
    }

    @Test
    public void clipDurationsAndRecordFailure() {
        ManagerVideoAndAudio.setInforVideoDuration_Number(9000, 3, new int[]{1000, 2000, 3000});
        ManagerVideoAndAudio.setCurrentITEM_CLIP(2);
        assertEquals(3000, ManagerVideoAndAudio.get_duration_item_clip());
        ManagerVideoAndAudio.setCurrentITEM_CLIP();
        assertEquals(0, ManagerVideoAndAudio.get_duration_item_clip());

        ManagerVideoAndAudio.setFinishFail();
        assertFalse(ManagerVideoAndAudio.getFinisRecord_sucess());
        assertTrue(ManagerVideoAndAudio.getFinisRecord_sucess());
    }

    @Test
    public void currentEffectIsSetWithItsFrameCountAndCleared() {
        ManagerBitmapEffect.setCurrentParrent("smoke", 3);
        assertEquals("smoke", ManagerBitmapEffect.getCurrentParent1());
        assertEquals(3, ManagerBitmapEffect.getSizePhoto());
        ManagerBitmapEffect.clear1();
        assertEquals("", ManagerBitmapEffect.getCurrentParent1());
        assertEquals(0, ManagerBitmapEffect.getSizePhoto());
        assertEquals("", ManagerBitmapEffect.getparrent_string_bitmap_loaded());
    }

    @Test
    public void oneLoadingDialogAtATimeAndNoneForAFinishingActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialog first = DialogLoading.getNewIntast(activity, "one", true);
        ProgressDialog second = DialogLoading.getNewIntast(activity, "two", false);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        DialogLoading.dimissedDialog();
        assertFalse(second.isShowing());
        assertNull(DialogLoading.progressStatus);

        activity.finish();
        assertFalse(DialogLoading.getNewIntast(activity, "three", true).isShowing());
    }
}
