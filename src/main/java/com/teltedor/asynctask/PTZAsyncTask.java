/*
 * Fires a single GET request on a background thread while a non-cancelable progress dialog is
 * shown. The request result is returned from doInBackground, but onPostExecute ignores it, so no
 * callback reaches the fragment or the context.
 */
package com.teltedor.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.teltedor.R;
import com.teltedor.utils.Utils;

public class PTZAsyncTask extends AsyncTask<String, String, Object>{
	ProgressDialog pDialog;
	String json=null;
	Context ctx;
	Fragment fragment;
	String url;
	String type;
	
	public PTZAsyncTask(Context ctx,Fragment fragment,String url,String type) {
		this.fragment=fragment;
		this.ctx=ctx;
		this.url=url;
		this.type=type;
	}
	
	protected void onPreExecute() {
		super.onPreExecute();
		pDialog = new ProgressDialog(ctx,R.style.MyTheme);
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pDialog.setCancelable(false);
        pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		
			@Override
			public void onCancel(DialogInterface dialog) {
				PTZAsyncTask.this.cancel(true);
				pDialog.dismiss();
				
			}
		});
		pDialog.show();
	}
	
	@Override
	protected Object doInBackground(String... params) {
		// Returns whatever Utils.makeGetRequest produces for the stored url; the params passed to
		// execute are not read.
		return Utils.makeGetRequest(url);
	}
	
	@Override
	protected void onPostExecute(Object response) {
		super.onPostExecute(response);
		// pDialog is always created in onPreExecute, so it is non-null here.
		pDialog.dismiss();
	}

}
