/*
 * Fetches an ad list as JSON from the app server with a GET through JSONParser and fills the
 * shared static AllProductsActivity.adsList with one map per ad. Ads whose link equals this app's
 * package name are left out. If the task was built with show set, onPostExecute turns the list
 * into icon URLs and names, and binds a new LazyAdapter to the grid. The list is cleared at the
 * start of every run, so concurrent runs would share and overwrite it.
 */
package com.video.superpower.classthread;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.video.superpower.AllProductsActivity;
import com.video.superpower.AppConst;
import com.video.superpower.adapter.LazyAdapter;
import com.video.superpower.lady.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadInforAds extends AsyncTask<String, String, String>{

	
	
	/**
	 * Static, so every instance shares it; both constructors assign the same URL.
	 */
	private static String url_all_products ;

	// JSON Node names
	public static final String TAG_SUCCESS = "success";
	
	public static final String TAG_TABLE_ADS = "table_ads";
	public static final String TAG_PID = "pid";
	
	public static final String TAG_NAME = "name";
	
	public static final String TAG_IMAGE = "image";
	public static final String tag_link="link";

	 
	// ads JSONArray
	JSONArray table_ads = null;
	JSONParser jParser = new JSONParser();
	
	Activity context;
	GridView lv;
	LazyAdapter adapter;
	boolean show;
	/**
	 * With this constructor lv stays null and show false, so the task only fills adsList and draws
	 * nothing.
	 */
	public LoadInforAds(Activity activity) {
		this.context = activity;
		url_all_products=AppConst.URL_SEVER+"/public_html/android_ads/get_all_ads.php";
	}
	
	public LoadInforAds(Activity activity, GridView lv, boolean showlv, LazyAdapter adapter2) {
		this.context = activity;
		this.lv=lv;
		this.show=showlv;
		// The adapter passed in is replaced by a new one in onPostExecute.
		adapter=adapter2;
		
		url_all_products=AppConst.URL_SEVER+"/public_html/android_ads/get_all_ads.php";
		
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
	}

	/**
	 * getting all ads from url
	 * */
	protected String doInBackground(String... args) {

		
		
		 // Cleared from the worker thread before the request, so a failed request leaves the list
		 // empty.
		 AllProductsActivity.adsList.clear();
        try{
        // Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// getting JSON string from URL
			JSONObject json = jParser.makeHttpRequest(url_all_products, "GET",
					params);
			
			// A null response ends the task; onPostExecute then finds an empty list and returns
			// early.
			if(json==null)
				return "";
			
			

			// Check your log cat for JSON reponse
			Log.d("All Products: ", json.toString());

			// Checking for SUCCESS TAG
			int success = json.getInt(TAG_SUCCESS);

			// Only a success value of 1 reads the table; any other value shows the error toast.
			if (success == 1) {
				// ads found
				table_ads = json.getJSONArray(TAG_TABLE_ADS);


				String packagename=context.getPackageName();
				// looping through all ads, skipping this app itself
				for (int i = 0; i < table_ads.length(); i++) {
					// getString throws if a key is missing; the catch below then ends the loop and
					// keeps the maps added so far.
					JSONObject c = table_ads.getJSONObject(i);

					// Storing each json item in variable
					String pid = c.getString(TAG_PID);
					String name = c.getString(TAG_NAME);
					String image= c.getString(TAG_IMAGE);
					String link = c.getString(tag_link);
					
					
					// The comparison is an exact, case-sensitive string match.
					if(!link.equals(packagename)){

						// creating new HashMap
						HashMap<String, String> map = new HashMap<String, String>();

						// adding each child node to HashMap key => value
						map.put(TAG_PID, pid);
						// The keys are the same constants that onPostExecute uses to read image
						// and name back.
						map.put(TAG_NAME, name);
						map.put(TAG_IMAGE, image);
						map.put(tag_link, link);
						
						
						// adding HashList to ArrayList
						
						AllProductsActivity.adsList.add(map);
					}
				}
			} else {
			
				// no ads found; toasts must be shown on the UI thread
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "Load Error", Toast.LENGTH_SHORT).show();
					}
				});
			}
        }catch(JSONException e){
        	// JSON errors are printed, other exceptions are ignored, and the result is null either
        	// way.
        	e.printStackTrace();
        }catch(Exception e){
        	
        }

		return null;
	}

	@Override
	protected void onPostExecute(String file_url) {
		try{
			if(show){
				if(AllProductsActivity.adsList.size()==0) return;
				
				
					
					// The grid becomes visible only when at least one ad was stored.
					lv.setVisibility(View.VISIBLE);
					
					
						// Parallel arrays: entry i holds the icon URL (server prefix plus the
						// image value) and the name of ad i.
						String[] add = new String[AllProductsActivity.adsList.size()];
						String[] appName  = new String[AllProductsActivity.adsList.size()];
						
						for (int i = 0; i < AllProductsActivity.adsList.size(); i++) {
							add[i] = AppConst.URL_SEVER+"/public_html/android_ads/image/icon/"+AllProductsActivity.adsList.get(i).get(TAG_IMAGE);
							appName[i] = AllProductsActivity.adsList.get(i).get(TAG_NAME);
						}
					
						// Items are 32% of the screen width wide and 1.31 times that high. For a
						// width of 1080: (int)345.6 = 345 wide, and (int)(345.6*1.31) = 452 high,
						// because the height uses the untruncated width.
						adapter = new LazyAdapter(context, add, appName, (int)((AllProductsActivity.witdhScreen*0.32)),(int)((AllProductsActivity.witdhScreen*0.32)*1.31));
						lv.setAdapter(adapter);
					
				
				
				
			}
		
		}catch(Exception s){}
		
	}

}
