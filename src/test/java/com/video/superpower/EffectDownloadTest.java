/*
 * Drives the effect flow end to end against the local ContentServer. PreviewGuideActivity fetches
 * and plays the example video for a link, and its Get button starts DownloadActivity for a result.
 * That result then makes the downloaded frames current in ManagerBitmapEffect. Robolectric records
 * started activities rather than launching them, so each test builds the next activity from the
 * recorded intent and hands the result back by hand. Failure cases check that a link the server
 * lacks gives the connection toast, RESULT_CANCELED and no files, while files already on disk are
 * kept.
 */
package com.video.superpower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.video.superpower.lady.JSONParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class EffectDownloadTest extends AppTestBase {

    /**
     * Builds an intent to screen with the effect name under the "link" extra.
     */
    private static Intent withLink(Class<?> screen, String link) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("link", link);
    }

    /** The server's download_count of the effect, read from the trending feed of its style. */
    private static int downloadCount(String link, int style) throws Exception {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("style", "" + style));
        // Posts the style as a form parameter and scans the table_magic rows for this link. It
        // returns -1 when the link is absent, so a check such as before + 1 then fails.
        JSONArray rows = new JSONParser().makeHttpRequest(AppConst.URL_SEVER + "/public_html/android_ads/get_all_magic_theme_trending.php", "POST", params)
                .getJSONArray("table_magic");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("link").equals(link))
                return rows.getJSONObject(i).getInt("download_count");
        }
        return -1;
    }

    @Test
    public void previewPlaysTheExampleThenTheDownloadedEffectBecomesCurrent() throws Exception {
        PreviewGuideActivity preview = Robolectric.buildActivity(PreviewGuideActivity.class, withLink(PreviewGuideActivity.class, "smoke")).setup().get();
        // The test waits for both the finished download and a set video path. The path must be the
        // local example file, so the video plays from disk.
        waitFor(() -> preview.downloadVideoExample.isFinish() && shadowOf(preview.videoView).getVideoPath() != null);
        assertEquals(AppUtil.getPath_source_video_exmaple("smoke"), shadowOf(preview.videoView).getVideoPath());
        assertTrue(new File(AppUtil.getPath_source_video_exmaple("smoke")).isFile());

        preview.btnGet.performClick();
        // The recorded request, not a launched activity, is used to build DownloadActivity with
        // exactly the intent the preview sent.
        ShadowActivity.IntentForResult request = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(DownloadActivity.class.getName(), request.intent.getComponent().getClassName());
        // The count is read before DownloadActivity is built so the test can check that it rose by
        // exactly one.
        int before = downloadCount("smoke", 2);
        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, request.intent).setup().get();
        waitFor(download::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(download).getResultCode());
        Intent result = shadowOf(download).getResultIntent();
        assertEquals("smoke", result.getStringExtra("parent_link"));
        String folder = AppUtil.getPath_source_effect("smoke");
        // A finished download holds three frames and the sound. The ".ip" file beside the folder
        // must be gone.
        for (String name : new String[]{"d1.png", "d2.png", "d3.png", "sound.aac"})
            assertTrue(name, new File(folder, name).isFile());
        assertFalse(new File(folder + ".ip").exists());
        // The count is polled because the server's update can arrive after the activity finishes.
        // With before = 5, this waits until the feed reports 6.
        waitFor(() -> downloadCount("smoke", 2) == before + 1);

        // Delivering the result to the preview makes "smoke" current with its three frames, d1 to
        // d3, and finishes the preview.
        shadowOf(preview).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("smoke", ManagerBitmapEffect.getCurrentParent1());
        assertEquals(3, ManagerBitmapEffect.getSizePhoto());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aFailedExampleDownloadKeepsTheEffectAlreadyDownloaded() throws Exception {
        // An empty frame file is placed in the effect's folder first. After the example download
        // fails, with the toast as the sign, the file must still exist.
        File frame = new File(AppUtil.getPath_source_effect("unknown"), "d1.png");
        frame.getParentFile().mkdirs();
        frame.createNewFile();
        PreviewGuideActivity preview = Robolectric.buildActivity(PreviewGuideActivity.class, withLink(PreviewGuideActivity.class, "unknown")).setup().get();
        waitFor(() -> "Can't connect, Check your connect internet".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(frame.isFile());
    }

    @Test
    public void anEffectTheServerLacksIsCancelledWithNoFilesLeft() throws Exception {
        // The server has no effect under "unknown", so the download cannot succeed.
        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, withLink(DownloadActivity.class, "unknown")).setup().get();
        waitFor(download::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(download).getResultCode());
        assertEquals("Can't connect, Check your connect internet", ShadowToast.getTextOfLatestToast());
        // Neither the effect folder nor its ".ip" sibling may remain after a cancelled download.
        assertFalse(new File(AppUtil.getPath_source_effect("unknown")).exists());
        assertFalse(new File(AppUtil.getPath_source_effect("unknown") + ".ip").exists());
    }
}
