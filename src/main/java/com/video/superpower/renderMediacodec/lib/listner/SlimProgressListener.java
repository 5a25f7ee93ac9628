package com.video.superpower.renderMediacodec.lib.listner;

/**
 * Called on the encoding thread. VideoSlimTask forwards each value through publishProgress.
 */
public interface SlimProgressListener {

    public void onProgress(float percent);

}
