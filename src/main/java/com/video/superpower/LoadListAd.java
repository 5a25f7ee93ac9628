/*
 * Background task that fetches the ad list with a GET request and appends DATA_AD_SERVER entries
 * to the shared AppConst.LIST_AD_DATA. Each row can give two entries, one from link/icon and one
 * from link2/icon2, both carrying the row's name and type. onPostExecute does nothing, so callers
 * read the shared list afterwards.
 */
package com.video.superpower;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.video.superpower.adapter.LazyAdapter;
import com.video.superpower.lady.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadListAd extends AsyncTask<String, String, String> {

	JSONParser jParser = new JSONParser();
	Activity context;
	// url to get all products list
	private static String url_all_products ;

	// JSON Node names
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_TABLE_ADS = "table_ad_list";
	public static final String TAG_PID = "id";
	public static final String TAG_NAME = "name";
	public static final String TAG_NAME2 = "name2";
	public static final String TAG_ICON = "icon";
	public static final String tag_icon2 = "icon2";

	public static final String tag_link = "link";
	public static final String tag_link2 = "link2";
	
	// products JSONArray
	JSONArray table_ads = null;

	LazyAdapter adapter;
	FrameLayout layoutLoad;
	public static ArrayList<HashMap<String, String>> adsList;
	GridView lv;
	boolean show;
	public LoadListAd(Activity context) {

		this.context = context;
		// The server path is built from AppConst.URL_SEVER at construction and stored in a static
		// field shared by every instance.
		url_all_products = AppConst.URL_SEVER + "/public_html/android_ads/get_list_ad.php";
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

			check_status = jParser.makeHttpRequest(url_all_products, "GET", params);
			if (check_status == null)
				return "";
			Log.d("All Products: ", check_status.toString());

			int success = check_status.getInt(TAG_SUCCESS);
			// Any success value other than 1 shows a short "Load Error" toast instead of reading
			// rows.
			if (success == 1) {
				table_ads = check_status.getJSONArray(TAG_TABLE_ADS);

				for (int i = 0; i < table_ads.length(); i++) {
					JSONObject c = table_ads.getJSONObject(i);

					// Storing each json item in variable

					c.getString(TAG_PID);
					String name = c.getString(TAG_NAME);
					String icon = c.getString(TAG_ICON);
					String link = c.getString(tag_link);
					String type = c.getString("type");
					String iconTwo = c.getString(tag_icon2);
					String linkTwo = c.getString(tag_link2);
					c.getString(TAG_NAME2);

					// Entries whose link equals this app's package name are skipped, so the app is
					// not added to its own list; this task does not clear the list, so each run
					// appends again.
					if (!link.equals(context.getPackageName()))
						AppConst.LIST_AD_DATA.add(new DATA_AD_SERVER(link,
								icon,name,type));
					
					if (!linkTwo.equals(context.getPackageName()))
					if(iconTwo!=null&& linkTwo!=null )
						AppConst.LIST_AD_DATA.add(new DATA_AD_SERVER(linkTwo,
								iconTwo,name,type));

				}
			} else {
				// toasts must be shown on the UI thread
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "Load Error", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (JSONException e) {
			// JSON errors print a stack trace, other exceptions are dropped, and both end the loop
			// early.
			e.printStackTrace();
		} catch(Exception e){
			
		}
		return null;
	}

	protected void onPostExecute(String file_url) {
		try {

		} catch (Exception e) {
		}
	}
}
