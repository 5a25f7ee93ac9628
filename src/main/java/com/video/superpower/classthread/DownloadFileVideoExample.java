/*
 * Downloads an example archive from a URL on a background thread, unzips it into the effect folder
 * and removes the archive, updating a ProgressBar along the way. The read loop and the UI-thread
 * methods cancelDow, isFinish and onPostExecute share the flags finishdownload and flag_cancel. On
 * success onPostExecute hides the bar and calls do_load_video_ex_sucess(name) on the
 * PreviewGuideActivity. On failure it shows a toast, deletes the example folder for the name and
 * hides the bar, leaving the activity open.
 */
package com.video.superpower.classthread;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.video.superpower.AppUtil;
import com.video.superpower.PreviewGuideActivity;
import com.video.superpower.classlib.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Background Async Task to download file
 * */
public class DownloadFileVideoExample extends AsyncTask<Void, String, Void> {
	
	/** Progress bar showing the download progress. */
	ProgressBar dialog;
	PreviewGuideActivity mContext;
	String urlString="", name="";
	
	
	/**
	 * True only when the body was read fully without a cancel; onPostExecute branches on it.
	 */
	boolean finishdownload;
	
	boolean flag_cancel=false;
	
	
	public boolean isFinish(){
		return finishdownload;
	}
	
	/**
	 * Setting both flags makes the read loop stop at its next chunk. cancel(true) then routes
	 * completion to onCancelled rather than onPostExecute.
	 */
	public void cancelDow(){
		finishdownload=false;
		flag_cancel=true;
		cancel(true);
	}
	
	public DownloadFileVideoExample(PreviewGuideActivity context,ProgressBar dialog, String urlStringName, String name_file) {
		this.dialog = dialog;
		this.urlString = urlStringName;
		this.mContext = context;
		this.name=name_file;
		
		// Folders are created here and again just before writing, so they exist even if removed in
		// between.
		AppUtil.createAllFolderIfNotExit();
		finishdownload=false;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		finishdownload=false;
	}

	@Override
	protected Void doInBackground(Void... f_url) {
		
		InputStream input = null;
		OutputStream output = null;

		try {
			 
            urlString = urlString.replace(" ", "%20");
            URL url = new URL(urlString);
            // Used for the content length only; url.openStream() makes a separate request for the
            // data.
            URLConnection cenection = url.openConnection();
            cenection.connect();
            // getting file length
            int lenghtOfFile = cenection.getContentLength();
            // input stream to read file - with 32k buffer
            input = new BufferedInputStream(url.openStream(), 32768);
            // Output stream to write file
            
            AppUtil.createAllFolderIfNotExit();
            Util.createDirIfNotExistsFullPaht(AppUtil.getPath_source_effect());
            // The temporary archive path is name plus ".ip" in the effect folder, the same path
            // rebuilt as zip_file below.
            final String zip_file_tmp=AppUtil.getPath_source_effect()+"/"+name+".ip";
            output = new FileOutputStream(zip_file_tmp);
            // With a 1 MB buffer and a length of 2,000,000, a first read of 1,048,576 bytes
            // publishes (104857600/2000000) = 52.
            byte data[] = new byte[1024*1024];
            long total = 0;
            int count;
            // The loop ends at end of stream or when either flag is set.
            while ((count = input.read(data)) != -1
            		&& !finishdownload
            		&& !flag_cancel) {
                total += count;
                // publishing the progress....
                // After this onProgressUpdate will be called
                // no percent when the server sends no length
                if (lenghtOfFile > 0)
                    publishProgress(""+(int)((total*100)/lenghtOfFile));
                // writing data to file
                output.write(data, 0, count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();
            
            
            // A cancel keeps finishdownload false, which sends control into the cleanup branch.
            if(!flag_cancel)
            	finishdownload=true;
            
            if(!finishdownload){
            	
            	String dir = AppUtil.getPath_source_effect_video_example(name);
				// This is the same path as zip_file_tmp, so the two file deletions below target
				// one file.
				final String zip_file = AppUtil.getPath_source_effect()+"/"+name+".ip";
				 
            	 // Removes the example folder and the partial archive; no unzip happens after a
            	 // cancel.
            	 Util.deleteDir(new File(dir));
            	 Util.deleteDir(new File(zip_file));
            	 Util.deleteDir(new File(zip_file_tmp));
            	 
		      	return null;
            }
             //unzip
            publishProgress("unzip..99");
            final String zip_file = AppUtil.getPath_source_effect()+"/"+name+".ip";
            // Extracts into the effect folder root, then deletes the archive. An exception from
            // either step is caught below and counts as failure.
            Util.unzip(zip_file, AppUtil.getPath_source_effect());
            Util.deleteDir(new File(zip_file));
            
		} catch (Exception e) {
			// Any exception leaves finishdownload false for onPostExecute.
			finishdownload=false;
		} finally {
			try {
				// Closes streams an exception left open; close errors are swallowed.
				if (output != null) output.close();
				if (input != null) input.close();
			} catch (Exception e) {
			}
		}

		return null;
	}

	/**
	 * Updating progress bar
	 * */
	protected void onProgressUpdate(String... progress) {
		// setting progress percentage
		try{
			
			
			
			// The unzip sentinel leaves the bar at its last percent; any other non-number sets it
			// to 100.
			if(!progress[0].equals("unzip..99"))
				dialog.setProgress(Integer.parseInt(progress[0]));
		}catch(NumberFormatException e){
			dialog.setProgress(100);
			 
		}catch(Exception e){
			dialog.setProgress(100);
		}
		
	}

	/**
	 * After completing background task hide the progress bar
	 * **/
	@Override
	protected void onPostExecute(Void file_url) {
		try{
			if(finishdownload){
				// The dialog may be null, so it is checked on both branches.
				if(dialog!=null)dialog.setVisibility(View.INVISIBLE);
				
				// The activity is told which name finished, so it can load the extracted example.
				this.mContext.do_load_video_ex_sucess(name);
				
				
			}else{
				Toast.makeText(mContext, "Can't connect, Check your connect internet", Toast.LENGTH_SHORT).show();
				
				// The folder is deleted synchronously and then once more on a new thread.
				final String linkFull = AppUtil.getPath_source_effect_video_example(name);
				Util.deleteDir(new File(linkFull));
				
				
				new Thread(){
					@Override
					public void run() {
						Util.deleteDir(new File(linkFull));
					}
				}.start();
				
				if(dialog!=null)dialog.setVisibility(View.INVISIBLE);
				
			}
		}catch(Exception e){
			// Failures in the UI callbacks are only logged under the tag "xx".
			Log.e("xx", e.getMessage());
		}
		
		
		
	}

}
