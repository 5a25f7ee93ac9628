/*
 * Shows a progress screen while one effect package downloads. onCreate lays out a title, a
 * horizontal bar with range 0 to 100 and a percent label on a white root, then gives the bar and
 * label to DownloadFileDataFace2 and starts it. Back cancels that task before the default back
 * handling runs.
 */
package com.video.superpower;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.video.superpower.classthread.DownloadFileDataFace2;

/**
 * Downloads the effect named by the intent's "link"; DownloadFileDataFace2 sets the result
 * (RESULT_OK with "parent_link", or RESULT_CANCELED) and finishes.
 */
public class DownloadActivity extends Activity {
    /**
     * Handed to the download task along with textPercent; with a max of 100 its value reads as a
     * percent.
     */
    ProgressBar progressBar;
    TextView textPercent;
    DownloadFileDataFace2 downloadFileDataFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.myvideo_layout);
        Display display = getWindowManager().getDefaultDisplay();
        // width is always the shorter screen side and height the longer, so sizes match in either
        // orientation: 1080x1920 and 1920x1080 both give width 1080 and height 1920.
        int width = Math.min(display.getWidth(), display.getHeight());
        int height = Math.max(display.getWidth(), display.getHeight());
        String link = getIntent().getStringExtra("link");

        FrameLayout layoutRoot = (FrameLayout) findViewById(R.id.layout_root);
        layoutRoot.setBackgroundColor(Color.WHITE);

        // The title gets a vertical offset of minus 8% of the height and textPercent plus 6%; for
        // height 1920 that is -153 and 115.
        TextView textTitle = MyVideoActivity.createTextViewCenter(this, 0, -(int) (height * 0.08), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textTitle.setTextColor(Color.parseColor("#3b393a"));
        textTitle.setText("Downloading effect...");
        layoutRoot.addView(textTitle);

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (width * 0.7), FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(lp);
        progressBar.setMax(100);
        layoutRoot.addView(progressBar);

        textPercent = MyVideoActivity.createTextViewCenter(this, 0, (int) (height * 0.06), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textPercent.setTextColor(Color.parseColor("#3b393a"));
        textPercent.setText("0%");
        layoutRoot.addView(textPercent);

        // The link builds the download URL and is also passed as-is, for the result the task sets.
        downloadFileDataFace = new DownloadFileDataFace2(this, progressBar, textPercent,
                AppUtil.getURL_SEVER_DATA_LIB_THEME_ANIMATION(link), link);
        downloadFileDataFace.execute();
    }

    @Override
    public void onBackPressed() {
        // Set in onCreate, so it is never null here; cancelled before the default handling
        // finishes the activity.
        downloadFileDataFace.cancelDow();
        super.onBackPressed();
    }
}
