/*
 * Background task that posts the current style to a server and turns each row of the returned
 * "table_magic" array into a string map. On the UI thread it then merges those rows into the
 * activity's list. Loaded rows first replace placeholder items whose source_link is "color";
 * otherwise they are appended, and ad markers are slipped in at set positions. The activity's
 * refreshList is called after each change so the view tracks the shared list.
 */
package com.video.superpower;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.video.superpower.classlib.InforBorder;
import com.video.superpower.lady.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadInforFaceAni extends AsyncTask<String, String, String> {

	JSONParser jParser = new JSONParser();
	ArrayList<InforBorder> listData;
	// url to get all products list
	private static String url_all_products ;

	// JSON Node names
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_TABLE_ADS = "table_magic";
	public static final String TAG_PID = "id";
	public static final String TAG_NEW = "new";
	public static final String TAG_ICON = "icon";
	public static final String TAG_LINK = "link";
	public static final String TAG_NAME = "text_name";
	public static final String TAG_DOWNLOAD = "download_count";
	public static final String TAG_SIZE = "size_mb";
	public static final String TAG_LIKE = "like_photo";
	public static final String TAG_STYLE = "style";
	// products JSONArray
	JSONArray table_ads = null;
	ListDesignFaceActivity context;
	public ArrayList<HashMap<String, String>> adsList;
	FrameLayout layoutLost;
	boolean show;
	public LoadInforFaceAni(ListDesignFaceActivity context,ArrayList<InforBorder> listData,
			FrameLayout layoutLost,boolean show) {
		this.context = context;

		this.layoutLost = layoutLost;
		this.show = show;
		this.listData = listData;
		// The URL field is static, so each new task overwrites it for every instance.
		url_all_products = AppUtil.getURL_SEVER_THEME_LIB_ANI_PHP();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... args) {
		// Building Parameters
		adsList = new ArrayList<HashMap<String, String>>();

		JSONObject check_status = null;
		try {
			

			// getting JSON Object
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("style", AppConst.CURRENT_STYLE
					+ ""));
			check_status = jParser.makeHttpRequest(url_all_products, "POST",
					params);

			// A missing response ends the task with adsList still empty, which onPostExecute
			// treats as a failed load.
			if (check_status == null)
				return "";
			Log.d("All Products: ", check_status.toString());

			// Only success == 1 reads rows; any other value also leaves adsList empty. A missing
			// key in any row throws JSONException, which stops the loop and keeps only the rows
			// read before it.
			int success = check_status.getInt(TAG_SUCCESS);
			if (success == 1) {
				table_ads = check_status.getJSONArray(TAG_TABLE_ADS);

				for (int i = 0; i < table_ads.length(); i++) {
					JSONObject c = table_ads.getJSONObject(i);

					// Storing each json item in variable
					String id = c.getString(TAG_PID);
					String statusNew = c.getString(TAG_NEW);
					String icon = c.getString(TAG_ICON);
					String link = c.getString(TAG_LINK);
					String name = c.getString(TAG_NAME);
					String downloadCount = c.getString(TAG_DOWNLOAD);
					String size = c.getString(TAG_SIZE);
					String like = c.getString(TAG_LIKE);
					String style = c.getString(TAG_STYLE);
					
					AppUtil.createAllFolderIfNotExit();

					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();

					map.put(TAG_PID, id);
					map.put(TAG_NEW, statusNew);
					map.put(TAG_ICON, icon);
					map.put(TAG_LINK, link);
					map.put(TAG_NAME, name);
					map.put(TAG_DOWNLOAD, downloadCount);
					map.put(TAG_SIZE, size);
					map.put(TAG_LIKE, like);
					map.put(TAG_STYLE, style);
					adsList.add(map);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * After completing background task Dismiss the progress dialog
	 * **/
	protected void onPostExecute(String file_url) {
		// Any exception here is swallowed, leaving the list updated only as far as the loop got.
		try {
			
				DialogLoading.dimissedDialog();
			
			
			// An empty result shows layoutLost; when show is false nothing else changes, so the
			// loaded rows are not merged.
			if (adsList.size() == 0) {
				layoutLost.setVisibility(View.VISIBLE);
				
			} else {
				if(show){
				layoutLost.setVisibility(View.INVISIBLE);
				for (int i = 0; i < adsList.size(); i++) {
					boolean updated = false;

					String source_link = adsList.get(i).get(
							LoadInforFaceAni.TAG_LINK);
					String file_name = adsList.get(i).get(
							LoadInforFaceAni.TAG_ICON);	
					String statusNew = adsList.get(i).get(
							LoadInforFaceAni.TAG_NEW);	
					
					String textName = adsList.get(i).get(
							LoadInforFaceAni.TAG_NAME);	
					
					String downloadCount = adsList.get(i).get(
							LoadInforFaceAni.TAG_DOWNLOAD);	
					
					String sizeMb = adsList.get(i).get(
							LoadInforFaceAni.TAG_SIZE);	
					
					String likePhoto = adsList.get(i).get(
							LoadInforFaceAni.TAG_LIKE);	
					String style = adsList.get(i).get(
							LoadInforFaceAni.TAG_STYLE);	

				

					// Only the first "color" placeholder is replaced per row, so N rows fill up to
					// N placeholders in list order.
					for (int j = 0; j < listData.size(); j++) {
						if (listData.get(j).source_link.equals("color")) {

							// replace the placeholder item with the loaded content
							listData.set(j, new InforBorder(source_link,file_name,statusNew,	textName,
									downloadCount,	 sizeMb,	likePhoto, style));
							// A replaced slot at an index divisible by 15 gets a "my_ad" item
							// inserted before it, e.g. j = 0 or 15 pushes the loaded item to index
							// 1 or 16.
							if (j % 15 == 0) {
								listData.add(j,new InforBorder("my_ad", "my_ad"));
							}
							context.refreshList();

							updated = true;
							break;
						}
					}
					if (!updated) {
						InforBorder container = new InforBorder(source_link,file_name,statusNew,	textName,
								downloadCount,	 sizeMb,	likePhoto, style);
						listData.add(container);

						// Reads as size == 20 or (multiple of 15 and above 15), so a banner is
						// appended when the list reaches 20, then 30, 45 and so on; adding it
						// makes the size 21, 31, 46.
						if (listData.size() == 20 || (listData.size() % 15 == 0)
								&& listData.size() > 15) {
							InforBorder ban = new InforBorder("ad", "ad");
							listData.add(ban);
						}
					}

					context.refreshList();

				}

				context.refreshList();
				}
			}
		} catch (Exception e) {
		}
	}
}
