/*
 * Static holder for a shared bitmap list plus two parent strings and a photo count; clear1 empties
 * the list and resets all three.
 */
package com.video.superpower;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ManagerBitmapEffect {
	
	private static ArrayList<Bitmap> listBitmap = new ArrayList<Bitmap>();
	private static String parrent_string_bitmap_loaded ;
	private static int sizebitmapCount;
	private static String currentParent ;
	public static void clear1(){
		listBitmap.clear();
		currentParent = "";
		parrent_string_bitmap_loaded = "";
		sizebitmapCount = 0;
	}
	
	 
	
	public static int getSizePhoto(){
		return sizebitmapCount ;
	}
	
	public static String getCurrentParent1(){
		return currentParent ;
	}
	
	/**
	 * Returns "" while the loaded parent string is null, so callers can compare it without a null
	 * check.
	 */
	public static String getparrent_string_bitmap_loaded(){
		if (parrent_string_bitmap_loaded == null)
			return "";
		else
			return parrent_string_bitmap_loaded ;
	}
	
	public static void setCurrentParrent(String s,int sized){
		currentParent =s ;
		sizebitmapCount = sized;
	}
	public static void setparrent_string_bitmap_loaded(String s){
		parrent_string_bitmap_loaded =s ; 
	}
	/**
	 * Returns the field itself, so callers' additions and removals are what clear1 later empties.
	 */
	public static ArrayList<Bitmap> getListBitmap(){
		return listBitmap ;
	}
}
