/*
 * Fetches a site's status from a group-list service and delivers the first entry to the calling
 * fragment. doInBackground joins user, password and timestamp with CRLF and encrypts them with
 * RijndaelCrypt. It puts that text, with the selected site's group id, into the request URL and
 * keeps the reply in the json field. onPostExecute reads GroupsGetList_JSONResult as a JSON array
 * on the UI thread, maps element 0 to SureViewSiteStatusBO and passes it to statsCallback or
 * reponseCallback depending on the fragment type.
 */
package com.teltedor.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.teltedor.R;
import com.teltedor.bo.SureViewSiteStatusBO;
import com.teltedor.events.RijndaelCrypt;
import com.teltedor.fragments.ManageAlaramsFragment;
import com.teltedor.fragments.MonitoringFragment;
import com.teltedor.utils.JsonUtil;
import com.teltedor.utils.SitesUtil;
import com.teltedor.utils.UrlUtility;
import com.teltedor.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SureViewSiteStatusAsyncTask extends AsyncTask<String, String, String> {

	Context ctx;
	ProgressDialog pDialog;
	Fragment frag;
	String url, json;
	String potentialId;

	public SureViewSiteStatusAsyncTask(Context ctx, Fragment frag) {
		this.ctx = ctx;
		this.frag = frag;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		pDialog = new ProgressDialog(ctx, R.style.MyTheme);
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
		pDialog.setCancelable(false);
		pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				SureViewSiteStatusAsyncTask.this.cancel(true);
				pDialog.dismiss();
			}
		});
		pDialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		// user, password and a .NET tick timestamp, separated by CRLF
		String value = "demo.user"+"\r\n"+"PASSWORD_PLACEHOLDER"+"\r\n"+ Long.toString(System.currentTimeMillis()*10000+621355968000000000L);
	    // If encryption throws, the exception is printed and encryptString keeps this initial
	    // value when the URL is built.
	    String encryptString = "";
	    try {
	    		encryptString = (new RijndaelCrypt("ENCRYPTION_KEY_PLACEHOLDER").encrypt(value.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
		} 
		potentialId = SitesUtil.getInstance().getSelectedPotentialId();

		// The potential id only gates the request; the URL itself is built from the selected
		// site's group id.
		if (potentialId != null) {
			url = UrlUtility.getSureViewSiteStatusUrl(SitesUtil.getInstance().getSelectedSite().getGroupId(), encryptString);
			json = Utils.makeGetRequest(url);
		}

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		pDialog.dismiss();

		if (json != null) {

			try {
				JSONObject jObj = new JSONObject(json);
				// The result field holds a JSON array encoded as a string, so it is parsed a
				// second time. An empty array makes get(0) throw JSONException, which is caught
				// below, and the callback is skipped.
				JSONArray jResponse = new JSONArray(jObj.getString("GroupsGetList_JSONResult"));
				SureViewSiteStatusBO sureViewSiteStatusBO = (SureViewSiteStatusBO) JsonUtil.getInstance().fromJson(
						jResponse.get(0).toString(), SureViewSiteStatusBO.class);
				
				// Fragments of any other type receive nothing.
				if (frag instanceof ManageAlaramsFragment) {
					((ManageAlaramsFragment) frag).statsCallback(sureViewSiteStatusBO);
				} else if (frag instanceof MonitoringFragment) {
					((MonitoringFragment) frag).reponseCallback(sureViewSiteStatusBO);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
}
