/*
 * Fetches the status of the currently selected site and delivers it to the calling fragment.
 * doInBackground reads the selected potential id and url from SitesUtil, builds the status URL,
 * runs a GET and parses the JSON into SiteStatusBO. It keeps json and siteStatusBo in fields that
 * onPostExecute reads later on the UI thread. The fragment type picks the callback:
 * ManageAlaramsFragment gets statsCallback and MonitoringFragment gets reponseCallback.
 */
package com.teltedor.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.teltedor.R;
import com.teltedor.bo.SiteStatusBO;
import com.teltedor.fragments.ManageAlaramsFragment;
import com.teltedor.fragments.MonitoringFragment;
import com.teltedor.utils.JsonUtil;
import com.teltedor.utils.SitesUtil;
import com.teltedor.utils.UrlUtility;
import com.teltedor.utils.Utils;

public class SiteStatusAsynctask extends AsyncTask<String, String, String> {

	Context ctx;
	ProgressDialog pDialog;
	Fragment frag;
	String url, json;
	String potentialId;
	SiteStatusBO siteStatusBo;

	public SiteStatusAsynctask(Context ctx, Fragment frag) {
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
				SiteStatusAsynctask.this.cancel(true);
				pDialog.dismiss();
			}
		});
		pDialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		potentialId = SitesUtil.getInstance().getSelectedPotentialId();

		// With no selected potential id, no request is made, json stays null and no callback runs.
		if (potentialId != null) {
			url = UrlUtility.getSiteStatusUrl(SitesUtil.getInstance()
					.getSelectedUrl(), potentialId);
			json = Utils.makeGetRequest(url);
			// An empty reply skips parsing, so json is non-null while siteStatusBo stays null, and
			// that null is what the callback receives.
			if (json != null && json.length() > 0) {
				siteStatusBo = (SiteStatusBO) JsonUtil.getInstance().fromJson(
						json, SiteStatusBO.class);
			}

		}

		// The task result is unused; the data reaches onPostExecute through the fields.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		pDialog.dismiss();

		// Any other fragment type gets nothing even when json is present.
		if (json != null) {

			if (frag instanceof ManageAlaramsFragment) {
				((ManageAlaramsFragment) frag).statsCallback(siteStatusBo);
			} else if (frag instanceof MonitoringFragment) {
				((MonitoringFragment) frag).reponseCallback(siteStatusBo);
			}

		}
	}
}
