/*
 * Sends a GET request on a background thread and hands the raw HttpResponse, tagged with the type
 * given at construction, to reponseNotifyCallback. The fragment receives it when one was given,
 * otherwise the context does. No body parsing happens. The optional progress dialog appears only
 * when showProcess is true and is dismissed before the callback.
 */
package com.teltedor.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.teltedor.R;
import com.teltedor.bo.ClipsResponse;
import com.teltedor.bo.HttpResponse;
import com.teltedor.bo.SiteStatistics;
import com.teltedor.interfaces.IHTTPResponse;
import com.teltedor.utils.Utils;

import java.util.List;

public class HTTPNewAppNotifyAsynctask extends AsyncTask<String, String, Object>{
	ProgressDialog pDialog;
	SiteStatistics siteStatisticsDAO;
	List<ClipsResponse> clipsResponseLists;
	String json=null;
	Context ctx;
	Fragment fragment;
	String url;
	String type;
	private boolean showProcess;

	public HTTPNewAppNotifyAsynctask(Context ctx,Fragment fragment,String url,String type,boolean showProcess) {
		this.fragment=fragment;
		this.ctx=ctx;
		this.url=url;
		this.type=type;
		this.showProcess = showProcess;
	}
	
	protected void onPreExecute() {
		if(!showProcess) return;
		super.onPreExecute();
		pDialog = new ProgressDialog(ctx,R.style.MyTheme);
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pDialog.setCancelable(false);
        pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		
			@Override
			public void onCancel(DialogInterface dialog) {
				HTTPNewAppNotifyAsynctask.this.cancel(true);
				pDialog.dismiss();
				
			}
		});
		pDialog.show();
	}
	
	@Override
	protected Object doInBackground(String... params) {
		
		HttpResponse response=Utils.processGetRequest(url);
		try {
			// The value is discarded; if the request returned null this call throws, the exception
			// is caught, and null is then returned untagged.
			response.getResponseString();
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		if(response!=null)
			response.setType(type);
		
		return response;
	}
	
	@Override
	protected void onPostExecute(Object response) {
		super.onPostExecute(response);
		if(pDialog!=null)
		pDialog.dismiss();
        try{
			// Both targets must implement IHTTPResponse; a failed cast is caught and printed, and
			// no callback is delivered.
			if(fragment!=null){
				((IHTTPResponse)fragment).reponseNotifyCallback(response);
			}else{
				((IHTTPResponse)ctx).reponseNotifyCallback(response);
			}
        }catch (Exception e) {
        	e.printStackTrace();
        }
	}

}
