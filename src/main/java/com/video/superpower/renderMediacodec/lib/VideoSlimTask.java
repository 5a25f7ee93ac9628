package com.video.superpower.renderMediacodec.lib;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.video.superpower.renderMediacodec.lib.listner.SlimProgressListener;

/**
 * Runs the conversion off the UI thread. Parameters are source path, destination path, width,
 * height and bitrate, in that order.
 */
public class VideoSlimTask extends AsyncTask<Object, Float, Boolean> {
    Activity activity;
    private VideoSlimmer.ProgressListener mListener;
    VideoSlimEncoder slimEncoder;


    public VideoSlimTask(Activity activity, VideoSlimmer.ProgressListener listener) {
        mListener = listener;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mListener != null) {
            mListener.onStart();
        }
    }

    @Override
    protected Boolean doInBackground(Object... params) {


        slimEncoder = new VideoSlimEncoder();
        // Width, height and bitrate must arrive as Integer, or these casts throw
        // ClassCastException. Every attempt reuses this one encoder.
        boolean result = slimEncoder.convertVideo(activity, (String) params[0], (String) params[1],
                (int) params[2], (int) params[3], (int) params[4], new SlimProgressListener() {
                    @Override
                    public void onProgress(float percent) {
                        // publishProgress hands the value to onProgressUpdate on the UI thread.
                        publishProgress(percent);
                    }
                });
        // On failure, retry with 960x540 and then 640x360, keeping the requested orientation
        if (!result) {

            Log.d("xxx", params[2] + ":" + params[3]);
            // A square request counts as landscape and takes the 960x540 branch.
            if ((int) params[2] < (int) params[3]) {
                result = slimEncoder.convertVideo(activity, (String) params[0], (String) params[1],
                        540, 960, (int) params[4], new SlimProgressListener() {
                            @Override
                            public void onProgress(float percent) {
                                publishProgress(percent);
                            }
                        });
            } else {
                result = slimEncoder.convertVideo(activity, (String) params[0], (String) params[1],
                        960, 540, (int) params[4], new SlimProgressListener() {
                            @Override
                            public void onProgress(float percent) {
                                publishProgress(percent);
                            }
                        });
            }
        }

        // Reached only if both earlier attempts failed. The last try is 640x360 or 360x640, and
        // every attempt keeps the requested bitrate.
        if (!result) {

            Log.d("xxx", params[2] + ":" + params[3]);
            if ((int) params[2] < (int) params[3]) {
                result = slimEncoder.convertVideo(activity, (String) params[0], (String) params[1],
                        360, 640, (int) params[4], new SlimProgressListener() {
                            @Override
                            public void onProgress(float percent) {
                                publishProgress(percent);
                            }
                        });
            } else {
                result = slimEncoder.convertVideo(activity, (String) params[0], (String) params[1],
                        640, 360, (int) params[4], new SlimProgressListener() {
                            @Override
                            public void onProgress(float percent) {
                                publishProgress(percent);
                            }
                        });
            }
        }


        return result;
    }

    @Override
    protected void onProgressUpdate(Float... values) {
        super.onProgressUpdate(values);
        if (mListener != null) {
            mListener.onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (mListener != null) {
            if (aBoolean)
                mListener.onFinish(true);
            else
                mListener.onFinish(false);
        }
    }
}
