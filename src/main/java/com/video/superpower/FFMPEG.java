/*
 * Lazily creates one shared instance; loadBinaryFFmpeg runs only on the first getInstance call,
 * when that instance is built.
 */
package com.video.superpower;

import android.content.Context;

public class FFMPEG {
	public static void cancel(){};
	  private static FFMPEG INSTANCE;

	  public static FFMPEG getInstance(Context context) {
	    if (INSTANCE == null) {
	      INSTANCE = new FFMPEG();
	      loadBinaryFFmpeg(context);

	    }

	    return INSTANCE;
	  }

	public static void  loadBinaryFFmpeg(Context context) {
	
	} 
}
