/*
 * Full-screen, black-backed viewer for a saved result. The path from the intent picks the view: an
 * ImageView loaded by Glide when it contains ".gif", otherwise a VideoView that starts playing at
 * once. Either view fills the root.
 */
package com.video.superpower;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Shows the file at the intent's "linksave": a gif through Glide, anything else in a VideoView.
 */
public class PreviewVideoActivity extends Activity {
    String linkSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.myvideo_layout);
        linkSave = getIntent().getStringExtra("linksave");

        FrameLayout layoutRoot = (FrameLayout) findViewById(R.id.layout_root);
        layoutRoot.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        // contains, not endsWith, so ".gif" anywhere in the path selects the image view.
        if (linkSave.contains(".gif")) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(lp);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            layoutRoot.addView(imageView);
            // Loaded from a file Uri, since linkSave is a local path.
            Glide.with(this).load(Uri.fromFile(new File(linkSave))).into(imageView);
        } else {
            VideoView videoView = new VideoView(this);
            videoView.setLayoutParams(lp);
            layoutRoot.addView(videoView);
            // Playback starts right away, with no controller attached.
            videoView.setVideoPath(linkSave);
            videoView.start();
        }
    }
}
