package com.video.superpower;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaFormat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

public class SaveActivityMediaEncoderTest extends AppTestBase {

    /** Robolectric has codecs only as test doubles and no encoder input surface: the job stops there. */
    @Test
    public void renderRunsThroughTheEncoderAndFailsCleanlyWithoutADevice() throws Exception {
        File folder = new File(AppUtil.getPath_Out_Video_final());
        File source = new File(folder, "clip.mp4");
        assertTrue(source.createNewFile());
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(source.getPath()), MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[64]);
        ShadowMediaCodec.CodecConfig copy = new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> out.put(in));
        ShadowMediaCodec.addEncoder("video/avc", copy);
        ShadowMediaCodec.addDecoder("video/avc", copy);
        for (String path : new String[]{source.getPath(), folder + "/missing.mp4"}) {
            ShadowLog.clear();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivityMediaEncoder.class);
            intent.putExtra("KEY_LINK_VIDEO", path);
            SaveActivityMediaEncoder activity = Robolectric.buildActivity(SaveActivityMediaEncoder.class, intent).setup().get();
            waitFor(() -> activity.textPercent.getText().toString().equals("Save failed"));
            assertEquals("Can't save video", ShadowToast.getTextOfLatestToast());
            assertArrayEquals(new String[]{"clip.mp4"}, folder.list((dir, name) -> !name.startsWith(".")));
            List<String> tries = new ArrayList<>();
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.msg.startsWith("convertVideo"))
                    tries.add(item.msg.substring(0, item.msg.indexOf(" failed")));
            }
            assertEquals(List.of("convertVideo 720x1280", "convertVideo 540x960", "convertVideo 360x640"), tries);
        }
    }
}
