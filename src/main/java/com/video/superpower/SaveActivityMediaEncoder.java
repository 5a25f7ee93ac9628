/*
 * Save screen. onCreate shows only a percent label, picks the output size from the camera kind,
 * clears the stop flag and passes the source video to VideoSlimmer.convertVideo, whose listener
 * updates the label. On success it opens PreviewVideoActivity on the new file and finishes. On
 * failure it deletes the output path and stays open with an error. Back sets
 * ManagerVideoAndAudio.stopEncode, the flag VideoSlimEncoder's loop polls.
 */
package com.video.superpower;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.video.superpower.classlib.Util;
import com.video.superpower.renderMediacodec.lib.VideoSlimmer;

import java.io.File;

/**
 * Renders the current effect onto the video at the intent's "KEY_LINK_VIDEO" and saves it as a new
 * file of the output folder, then shows it.
 */
public class SaveActivityMediaEncoder extends Activity {
    String linkVideo, pathOut;
    TextView textPercent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.myvideo_layout);
        linkVideo = getIntent().getStringExtra("KEY_LINK_VIDEO");
        // Fixed before encoding, so onFinish opens or deletes the same file the encoder wrote.
        pathOut = AppUtil.getPath_Out_Video_final(".mp4");

        FrameLayout layoutRoot = (FrameLayout) findViewById(R.id.layout_root);
        layoutRoot.setBackgroundColor(Color.WHITE);
        textPercent = MyVideoActivity.createTextViewCenter(this, 0, 0, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textPercent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textPercent.setTextColor(Color.parseColor("#3b393a"));
        layoutRoot.addView(textPercent);

        // the canvas CodecInputSurface draws on
        int outWidth = 720, outHeight = 1280;
        // Kind 2 gives landscape 1280x720; any other kind keeps portrait 720x1280.
        if (ManagerVideoAndAudio.KIND_SCREEN_CAMERA == 2) {
            outWidth = 1280;
            outHeight = 720;
        }
        // The flag is static and stays true after an earlier back press, so it is cleared before
        // each new encode.
        ManagerVideoAndAudio.stopEncode = false;
        // Bitrate is four bits per pixel, per second: 720 * 1280 * 4 = 3,686,400 bit/s.
        VideoSlimmer.convertVideo(this, linkVideo, pathOut, outWidth, outHeight, outWidth * outHeight * 4,
                new VideoSlimmer.ProgressListener() {
                    @Override
                    public void onStart() {
                        textPercent.setText("Saving 0%");
                    }

                    @Override
                    public void onFinish(boolean result) {
                        if (result) {
                            Intent intent = new Intent(SaveActivityMediaEncoder.this, PreviewVideoActivity.class);
                            intent.putExtra("linksave", pathOut);
                            startActivity(intent);
                            finish();
                        } else {
                            // deleteDir treats a missing file as deleted, so this holds even if
                            // nothing was written.
                            Util.deleteDir(new File(pathOut));
                            textPercent.setText("Save failed");
                            Toast.makeText(SaveActivityMediaEncoder.this, "Can't save video", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onProgress(float percent) {
                        textPercent.setText("Saving " + (int) percent + "%");
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Set before leaving; the encoder loop checks it on each pass and then returns false.
        ManagerVideoAndAudio.stopEncode = true;
        super.onBackPressed();
    }
}
