package com.video.superpower.renderMediacodec.lib;

import android.app.Activity;

public class VideoSlimmer {

    /**
     * Call on the UI thread, as AsyncTask.execute requires. The int arguments autobox to Integer
     * to match the casts in VideoSlimTask.
     */
    public static VideoSlimTask convertVideo(Activity activity, final String sourcePath, final String destPath, final int outWidth,
                                             final int outHeight, final int bitrate, final ProgressListener listener) {
        VideoSlimTask videoSlimTask = new VideoSlimTask(activity, listener);
        videoSlimTask.execute(sourcePath, destPath, outWidth,
                outHeight,
                bitrate);
        return videoSlimTask;
    }


    public interface ProgressListener {

        void onStart();


        void onFinish(boolean result);


        void onProgress(float percent);
    }
}
