/*
 * Keeps at most one loading spinner in a static field: getNewIntast dismisses and drops any
 * earlier dialog before building a new one, and dimissedDialog closes whichever is current.
 */
package com.video.superpower;

import android.app.Activity;
import android.app.ProgressDialog;

public class DialogLoading {
	public static ProgressDialog progressStatus = null;

	public static ProgressDialog getNewIntast(Activity context,String s,boolean cancel) {
		try{
			if (progressStatus != null && progressStatus.isShowing()) {
				progressStatus.dismiss();
			}
		}catch(Exception e){
			
		}
		finally{
			progressStatus = null;
		}

		try {
			if (progressStatus == null)
				progressStatus = new ProgressDialog(context, R.style.MyTheme);

			progressStatus.setMessage(s);
			progressStatus.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Showing is skipped for a finishing activity, so the returned dialog may be unshown;
			// exceptions are swallowed, so null can also come back.
			if (!progressStatus.isShowing()&&!context.isFinishing()) {
				progressStatus.show();
				progressStatus.setCancelable(cancel);

			}
		} catch (Exception e) {

		}
		return progressStatus;
	}

	public static void dimissedDialog() {
		try {
			if (progressStatus != null && progressStatus.isShowing()) {
				progressStatus.dismiss();
			}
		} catch (Exception e) {

		}
		finally{
			progressStatus = null;
		}
	}
}
