package com.video.superpower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MyVideosTest extends AppTestBase {

    private static String[] makeFiles() throws Exception {
        String folder = AppUtil.getPath_Out_Video_final();
        for (String name : new String[]{"a.mp4", "c.gif", "b.mp4", "notes.txt"})
            assertTrue(new File(folder, name).createNewFile());
        return new String[]{folder + "/c.gif", folder + "/b.mp4", folder + "/a.mp4"};
    }

    private static void assertOpens(Activity activity, Class<?> screen, String key, String path) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(path, started.getStringExtra(key));
    }

    @Test
    public void gridListsMediaNewestNameFirstAndOpensEach() throws Exception {
        String[] expected = makeFiles();
        MyVideoActivity activity = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        waitFor(() -> activity.listDirectionCurrent.size() == 3);
        List<String> paths = new ArrayList<>();
        for (File file : activity.listDirectionCurrent)
            paths.add(file.getPath());
        assertEquals(List.of(expected), paths);

        activity.gridView.performItemClick(null, 1, 0);
        assertOpens(activity, SaveActivityMediaEncoder.class, "KEY_LINK_VIDEO", expected[1]);
        activity.gridView.performItemClick(null, 0, 0);
        assertOpens(activity, PreviewVideoActivity.class, "linksave", expected[0]);
    }

    @Test
    public void listWithBannerSpaceListsMediaAndOpensEach() throws Exception {
        String[] expected = makeFiles();
        MyVideoActivity2 activity = Robolectric.buildActivity(MyVideoActivity2.class).setup().visible().get();
        waitFor(() -> activity.mAdapter.getItemCount() == 3);
        for (int i = 0; i < 3; i++)
            assertEquals(expected[i], activity.dataAdapter.get(i).source_link);
        assertTrue(((TextView) ((ViewGroup) activity.adView.getParent()).getChildAt(1)).getText().toString().startsWith("Space for Ad"));

        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 1000, 2000);
        activity.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertOpens(activity, SaveActivityMediaEncoder.class, "KEY_LINK_VIDEO", expected[2]);
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertOpens(activity, PreviewVideoActivity.class, "linksave", expected[0]);
    }

    @Test
    public void anEmptyFolderSaysSoOnBothScreens() throws Exception {
        for (Class<? extends Activity> screen : List.of(MyVideoActivity.class, MyVideoActivity2.class)) {
            ShadowToast.reset();
            Robolectric.buildActivity(screen).setup();
            waitFor(() -> "No Video Create".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void previewShowsAVideoOrAGif() throws Exception {
        String[] files = makeFiles();
        for (String path : new String[]{files[1], files[0]}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewVideoActivity.class).putExtra("linksave", path);
            Activity activity = Robolectric.buildActivity(PreviewVideoActivity.class, intent).setup().get();
            View shown = ((ViewGroup) activity.findViewById(R.id.layout_root)).getChildAt(0);
            if (path.endsWith(".mp4"))
                assertEquals(path, shadowOf((VideoView) shown).getVideoPath());
            else
                assertTrue(shown instanceof ImageView);
        }
    }
}
