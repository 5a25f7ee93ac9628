/*
 * Static state for recording: clip count, total effect duration and a per-clip duration list set
 * together by setInforVideoDuration_Number, plus a selected clip index, camera choice, orientation
 * constants and a one-shot failure flag.
 */
package com.video.superpower;

import java.util.ArrayList;
import java.util.List;

public class ManagerVideoAndAudio {
	public static final int PORTRAIT = 0x00000001;
	public static final int LANDSCAPE = 0x00000002;
	private static String linkVideoExample;
	private static List<String> direction_string = new ArrayList<String>();
	 
	public static int SHOW_AD_COUNT ;
	public static int SHOW_AD_COUNT2;
	public static boolean stopEncode = false;
	public static int KIND_SCREEN_CAMERA = 1;
	public static ArrayList<String> manager_string_out = new ArrayList<String>();
	public static int TOTAL_COUNT_FRAME = 0;
	public static int current_positon_video = 0;
	public static int timer_count_down = 4000;
	private static boolean finish_record_sucessful = true; // == true finish the
															// record is
															// sucessful
	private static int DURATION_EFFECT = 11000; // in ms
	private static int NUMBER_VIDEO_CLIP = 1;
	private static ArrayList<Integer> duration_video_item = new ArrayList<Integer>();
	private static int CURRENT_ITEMT_CLIP_SELECT_INDEX = 0; // current clip clip
															// select ,not
															// is current record
	public static int FRONT_CAMERA = 1;
	public static int BACK_CAMERA = 0;
	public static int CURRENT_CAMERA_USE = FRONT_CAMERA;
	public static ArrayList<String> linkCurrentTempVideoSave = new ArrayList<String>();

	public static List<String> getDirection_string() {
		return direction_string;
	}

	/**
	 * Replaces the whole list with the array's contents in order; a null array throws.
	 */
	public static void setDirectionString(String[] path) {
		direction_string.clear();
		for (int i = 0; i < path.length; i++)
			direction_string.add(path[i]);
	}

	public static int  getCurrentItemtClipSelectIndex() {
		return CURRENT_ITEMT_CLIP_SELECT_INDEX;
	}

	/**
	 * Advances the selected clip by one with no bound; get_duration_item_clip() then returns 0
	 * once the index passes the last clip.
	 */
	public static void setCurrentITEM_CLIP() {
		CURRENT_ITEMT_CLIP_SELECT_INDEX++;
	}

	public static int get_duration_item_clip() {
		try {
			// Example: with three durations, index 3 gives 0; a negative index throws and the
			// catch also returns 0.
			if(CURRENT_ITEMT_CLIP_SELECT_INDEX> duration_video_item.size()-1)
			{
				return 0;
			}
			return duration_video_item.get(CURRENT_ITEMT_CLIP_SELECT_INDEX);
		} catch (Exception e) {
			return 0;

		}
	}
	
	
	/**
	 * This overload has no range guard, so an out-of-range position throws
	 * IndexOutOfBoundsException.
	 */
	public static int get_duration_item_clip(int position) {
		return duration_video_item.get(position);
	}
	
	public static void setCurrentITEM_CLIP(int position) {
		CURRENT_ITEMT_CLIP_SELECT_INDEX = position;
	}

	public static int get_DURATION_EFFECT() {
		return DURATION_EFFECT;
	}

	public static int get_NUMBER_VIDEO_CLIP() {
		return NUMBER_VIDEO_CLIP;
	}

	/**
	 * NUMBER_VIDEO_CLIP is stored as given and is not checked against listDuration.length.
	 */
	public static void setInforVideoDuration_Number(int duration,
			int numberVideoClip, int[] listDuration) {
		DURATION_EFFECT = duration;
		NUMBER_VIDEO_CLIP = numberVideoClip;
		duration_video_item.clear();
		for (int i = 0; i < listDuration.length; i++) {
			duration_video_item.add(listDuration[i]);
		}
	}

	public static void setFinishFail() {
		finish_record_sucessful = false;
	}

	/**
	 * Reading a failure resets the flag to true, so each setFinishFail is reported by one call
	 * only.
	 */
	public static boolean getFinisRecord_sucess() {
		if (finish_record_sucessful)
			return true;

		else {
			finish_record_sucessful = true;
			return false;
		}

	}
	public static void setLinkVideoExample(String link){
		linkVideoExample = link;
	}
}
