/*
 * Downloads an archive from a URL on a background thread into the app's effect folder, reporting
 * percent progress to a ProgressBar and a TextView, then unzips it in place and deletes the
 * archive. The worker loop and the UI-thread methods cancelDow, isFinish and onPostExecute share
 * two flags, finishdownload and flag_cancel, and the loop stops as soon as either is set. On
 * success onPostExecute starts UpdateDownloadCount, sets RESULT_OK on the DownloadActivity and
 * finishes it. Otherwise it shows a toast, deletes the folder for the name and finishes with
 * RESULT_CANCELED.
 */
package com.video.superpower.classthread;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.video.superpower.AppUtil;
import com.video.superpower.DownloadActivity;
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
public class DownloadFileDataFace2 extends AsyncTask<Void, String, Void> {
	
	/** Progress bar showing the download progress. */
	ProgressBar dialog;
	DownloadActivity mContext;
	String urlString="", name="";
	TextView percentTextView;
	/**
	 * Becomes true only after the whole body is read without a cancel. onPreExecute and cancelDow
	 * reset it, and onPostExecute uses it to choose the success or failure branch.
	 */
	boolean finishdownload;
	
	/**
	 * Set only by cancelDow and checked by the read loop on each chunk.
	 */
	boolean flag_cancel=false;
	
	
	public boolean isFinish(){
		return finishdownload;
	}
	
	/**
	 * Both flags are set before cancel(true), so the loop quits at its next check even if the
	 * interrupt does not break a blocking read. After a cancel, AsyncTask calls onCancelled
	 * instead of onPostExecute.
	 */
	public void cancelDow(){
		finishdownload=false;
		flag_cancel=true;
		cancel(true);
	}
	
	public DownloadFileDataFace2(DownloadActivity context,ProgressBar dialog, TextView pe, String urlStringName, String name_file) {
		this.dialog = dialog;
		this.urlString = urlStringName;
		this.mContext = context;
		this.name=name_file;
		this.percentTextView=pe;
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
			 
            // Only spaces are escaped; every other character reaches URL as given.
            urlString = urlString.replace(" ", "%20"); 
            URL url = new URL(urlString);
            // This connection is used only to read the length. url.openStream() below opens a
            // second connection for the body.
            URLConnection conection = url.openConnection();
            conection.connect();
            // getting file length
            int lenghtOfFile = conection.getContentLength();
            // input stream to read file - with 32k buffer
            input = new BufferedInputStream(url.openStream(), 32768);
            // Output stream to write file
            Util.createDirIfNotExistsFullPaht(AppUtil.getPath_source_effect());
            String zip_file=AppUtil.getPath_source_effect()+"/"+name+".ip";
            output = new FileOutputStream(zip_file);
            // A 1 MB buffer. Percent uses the long running total, so total*100 cannot overflow
            // int: for a length of 4,000,000 and a total of 1,048,576, the result is
            // 104857600/4000000 = 26.
            byte data[] = new byte[1024 * 1024];
            long total = 0;
            int count;
            // If a cancel arrives after a read, the chunk just read is dropped without being
            // written.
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
            // Closing here and again in finally is harmless, because a second close on these
            // streams has no effect.
            input.close();
            
            
            // After a cancel, finishdownload stays false, so the next branch removes the partial
            // output.
            if(!flag_cancel)
            	finishdownload=true;
            
            // Deletes the extracted folder for the name and the partial archive, then returns
            // without unzipping.
            if(!finishdownload){
            	 String link_dir = AppUtil.getPath_source_effect(name);
            	 Util.deleteDir(new File(link_dir));
            	 Util.deleteDir(new File(zip_file));
            	 
            	 return null;
            }
            
            // A sentinel value: onProgressUpdate leaves the bar alone for it but still prints it
            // as text.
            publishProgress("unzip..99");
            String file_zip= AppUtil.getPath_source_effect()+"/"+name+".ip";
            // If unzip throws, the catch clears finishdownload, so onPostExecute takes the failure
            // branch.
            Util.unzip(file_zip, AppUtil.getPath_source_effect());
            Util.deleteDir(new File(file_zip));
            
		} catch (Exception e) {
			// Any failure, whether a bad URL, network, file I/O or unzip, ends up here and marks
			// the task unfinished.
			finishdownload=false;
		} finally {
			// Covers the case where an exception skipped the explicit closes; errors from close
			// are ignored.
			try {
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
			// Numeric strings set the bar; any other string except the sentinel makes parseInt
			// throw, which sets the bar to 100.
			if(!progress[0].equals("unzip..99"))
				dialog.setProgress(Integer.parseInt(progress[0]));
		}catch(NumberFormatException e){
			dialog.setProgress(100);
			 
		}catch(Exception e){
			dialog.setProgress(100);
		}
		
		// The raw value gets a percent sign, so the sentinel shows as "unzip..99%".
		percentTextView.setText(progress[0]+"%");
	}

	/**
	 * After completing background task return the result and close the activity
	 * **/
	@Override
	protected void onPostExecute(Void file_url) {
		try{
			if(finishdownload){
				
				
				new UpdateDownloadCount(name).execute();
					
					Intent i = new Intent();
					mContext.setResult(Activity.RESULT_OK, i);
					
					// The name goes back to the caller under the extra "parent_link".
					i.putExtra("parent_link", name);
					
					mContext.finish();
				
			}else{
				// The same message is shown whatever caused the failure.
				Toast.makeText(mContext, "Can't connect, Check your connect internet", Toast.LENGTH_SHORT).show();
				
				 
				// The same folder is deleted here on the UI thread and again on a new background
				// thread.
				final String linkFull = AppUtil.getPath_source_effect(name);
				Util.deleteDir(new File(linkFull));
				
				new Thread(){
					@Override
					public void run() {
						Util.deleteDir(new File(linkFull));
					}
				}.start();
				
				Intent i = new Intent();
				mContext.setResult(Activity.RESULT_CANCELED, i);
				mContext.finish();
				
				
			}
		}catch(Exception e){
			// Errors thrown while finishing the activity are only logged under the tag "xx".
			Log.e("xx", e.getMessage());
		}
		
		
		
	}

}
