/*
 * Runs a GET request on a background thread and hands either a parsed object or the raw
 * HttpResponse to a callback. The type string given at construction picks the parse: three labels
 * map to MonitoringHoursBo, NagiosStatus or SiteStatusBO, and any other label returns the
 * HttpResponse tagged with that type. A progress dialog appears only when showProcess is true. The
 * result goes to the fragment if one was given, otherwise to the context, each cast to
 * IHTTPResponse.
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
import com.teltedor.bo.MonitoringHoursBo;
import com.teltedor.bo.NagiosStatus;
import com.teltedor.bo.SiteStatistics;
import com.teltedor.bo.SiteStatusBO;
import com.teltedor.interfaces.IHTTPResponse;
import com.teltedor.utils.JsonUtil;
import com.teltedor.utils.Utils;

import java.util.List;

public class HTTPAsynctask extends AsyncTask<String, String, Object>{
	ProgressDialog pDialog;
	SiteStatistics siteStatisticsDAO;
	List<ClipsResponse> clipsResponseLists;
	String json=null;
	Context ctx;
	Fragment fragment;
	String url;
	String type;
	private boolean showProcess;

	public HTTPAsynctask(Context ctx,Fragment fragment,String url,String type,boolean showProcess) {
		this.fragment=fragment;
		this.ctx=ctx;
		this.url=url;
		this.type=type;
		this.showProcess = showProcess;
	}
	
	protected void onPreExecute() {
		// Without showProcess, pDialog stays null, and onPostExecute checks for that before
		// dismissing.
		if(!showProcess) return;
		super.onPreExecute();
		pDialog = new ProgressDialog(ctx,R.style.MyTheme);
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        pDialog.setCancelable(false);
        pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		
			@Override
			public void onCancel(DialogInterface dialog) {
				HTTPAsynctask.this.cancel(true);
				pDialog.dismiss();
				
			}
		});
		pDialog.show();
	}
	
	@Override
	protected Object doInBackground(String... params) {
		
		HttpResponse response=Utils.processGetRequest(url);
		try {
			String responseString=response.getResponseString();
				// Matching ignores case, so a label such as "unit status" also selects
				// NagiosStatus.
				if(type.equalsIgnoreCase("Monitoring Hours")) {
					return JsonUtil.getInstance().fromJson(responseString,MonitoringHoursBo.class);
				}else if(type.equalsIgnoreCase("Unit Status")) {
					
					return JsonUtil.getInstance().fromJson(responseString,NagiosStatus.class);
				}else if(type.equalsIgnoreCase("Monitoring Status")) {
					return JsonUtil.getInstance().fromJson(responseString,SiteStatusBO.class);
				}
			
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
			// If the target does not implement IHTTPResponse, the failed cast is caught and
			// printed, and no callback runs.
			if(fragment!=null){
				((IHTTPResponse)fragment).reponseCallback(response);
			}else{
				((IHTTPResponse)ctx).reponseCallback(response);
			}
        }catch (Exception e) {
        	e.printStackTrace();
        }
	}

}
