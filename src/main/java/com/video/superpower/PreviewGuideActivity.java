/*
 * Preview screen for one effect. onCreate lays out a black screen with a video area near the top,
 * a progress bar centred in it and a GET EFFECT button at the bottom, then starts
 * DownloadFileVideoExample to fetch the sample clip. do_load_video_ex_sucess takes the saved
 * clip's name, records its path in ManagerVideoAndAudio and plays it. GET EFFECT opens
 * DownloadActivity for a result. On success, the effect's frames are counted, the effect is stored
 * in ManagerBitmapEffect, and this screen closes.
 */
package com.video.superpower;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.video.superpower.classthread.DownloadFileVideoExample;
import com.video.superpower.liblayout.Util;

/**
 * Plays the example video of the effect named by the intent's "link", and gets the effect itself
 * through DownloadActivity, making it the current effect.
 */
public class PreviewGuideActivity extends Activity {
    /**
     * Request code matched in onActivityResult to recognise the download's result.
     */
    static final int REQUEST_DOWNLOAD = 1;
    String link;
    FrameLayout layoutRoot, btnGet;
    ProgressBar progressBar;
    VideoView videoView;
    DownloadFileVideoExample downloadVideoExample;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.myvideo_layout);
        Display display = getWindowManager().getDefaultDisplay();
        // Shorter and longer screen side, so the layout is the same in either orientation.
        int width = Math.min(display.getWidth(), display.getHeight());
        int height = Math.max(display.getWidth(), display.getHeight());
        link = getIntent().getStringExtra("link");

        layoutRoot = (FrameLayout) findViewById(R.id.layout_root);
        layoutRoot.setBackgroundColor(Color.BLACK);

        // The video area spans the full width and 75% of the height, starting 5% from the top. The
        // button is half the width, 8% tall and 5% above the bottom. For height 1920 the area ends
        // at 1536 and the button starts at 1671, so they do not overlap.
        FrameLayout layoutVideo = Util.createLayerTopCenter(this, 0, (int) (height * 0.05), width, (int) (height * 0.75));
        layoutRoot.addView(layoutVideo);
        videoView = new VideoView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        videoView.setLayoutParams(lp);
        layoutVideo.addView(videoView);

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        FrameLayout.LayoutParams lpProgress = new FrameLayout.LayoutParams((int) (width * 0.6), FrameLayout.LayoutParams.WRAP_CONTENT);
        lpProgress.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(lpProgress);
        progressBar.setMax(100);
        // Added after the VideoView, so it draws over the video area.
        layoutVideo.addView(progressBar);

        btnGet = Util.createFrameBottomCenter(this, 0, (int) (height * 0.05), (int) (width * 0.5), (int) (height * 0.08));
        btnGet.setBackgroundColor(Color.parseColor("#8338ec"));
        TextView textGet = MyVideoActivity.createTextViewCenter(this, 0, 0, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textGet.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textGet.setTextColor(Color.WHITE);
        textGet.setText("GET EFFECT");
        btnGet.addView(textGet);
        layoutRoot.addView(btnGet);
        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PreviewGuideActivity.this, DownloadActivity.class);
                intent.putExtra("link", link);
                // Started for a result, so onActivityResult receives the "parent_link" that
                // DownloadActivity returns.
                startActivityForResult(intent, REQUEST_DOWNLOAD);
            }
        });

        downloadVideoExample = new DownloadFileVideoExample(this, progressBar,
                AppUtil.getURL_SEVER_DATA_LIB_THEME_ANIMATION_VIDEO_EX(link), link);
        downloadVideoExample.execute();
    }

    /**
     * The path for the given name comes from AppUtil and is stored in ManagerVideoAndAudio before
     * playback starts.
     */
    public void do_load_video_ex_sucess(String name) {
        String path = AppUtil.getPath_source_video_exmaple(name);
        ManagerVideoAndAudio.setLinkVideoExample(path);
        videoView.setVideoPath(path);
        videoView.start();
    }

    /**
     * The downloaded effect becomes the current one, with as many frames as d1.png, d2.png, ...
     * in its folder.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled download, another request code or missing data leaves this screen open.
        if (requestCode == REQUEST_DOWNLOAD && resultCode == RESULT_OK && data != null) {
            String parentLink = data.getStringExtra("parent_link");
            // Counts consecutive frames from d1.png up to the first missing number. With d1 to d12
            // present and d13 missing, frames is 12; a gap stops the count early, and no d1.png
            // gives 0.
            int frames = 0;
            while (Util.checkExitFile(AppUtil.getPath_source_effect(parentLink) + "/d" + (frames + 1) + ".png")) {
                frames++;
            }
            ManagerBitmapEffect.setCurrentParrent(parentLink, frames);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Cancels only a task that is still running.
        if (downloadVideoExample != null && !downloadVideoExample.isFinish()) {
            downloadVideoExample.cancelDow();
        }
        super.onBackPressed();
    }
}
