/*
 * Shows whether the selected site is armed. onCreateView reads the selected site from SitesUtil
 * and starts one of two async status tasks, chosen by the site's getSurview flag, with this
 * fragment as the IHTTPResponse callback. Whichever task runs reports back through
 * reponseCallback, which turns either result type into the same armed or disarmed line. Only the
 * plain status result also fills in the server time. The events button is shown and wired only for
 * getSurview sites.
 */
package com.teltedor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltedor.Home;
import com.teltedor.R;
import com.teltedor.asynctask.SiteStatusAsynctask;
import com.teltedor.asynctask.SureViewSiteStatusAsyncTask;
import com.teltedor.bo.Site;
import com.teltedor.bo.SiteStatusBO;
import com.teltedor.bo.SureViewSiteStatusBO;
import com.teltedor.events.EventsActivity;
import com.teltedor.interfaces.IHTTPResponse;
import com.teltedor.utils.FontUtility;
import com.teltedor.utils.SitesUtil;

/**
 * Tab 2: the monitoring status of the selected site. SureView sites also open their events here.
 */
public class MonitoringFragment extends Fragment implements IHTTPResponse {

	/**
	 * Both are bound in onCreateView before either status task is started, so they are already set
	 * when reponseCallback writes to them.
	 */
	TextView tvMonitoringStatus, tvServerTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.monitoring_layout, container, false);
		tvMonitoringStatus = (TextView) view.findViewById(R.id.tvMonitoringStatus);
		tvServerTime = (TextView) view.findViewById(R.id.tvServerTime);
		((TextView) view.findViewById(R.id.tvSitename)).setText(SitesUtil.getInstance().getSiteName());
		view.findViewById(R.id.btnBack).setVisibility(View.GONE);

		Site site = SitesUtil.getInstance().getSelectedSite();
		// A null selected site falls to the else branch and still requests the plain status.
		if (site != null && site.getSurview()) {
			View btnEvents = view.findViewById(R.id.btnEvents);
			btnEvents.setVisibility(View.VISIBLE);
			btnEvents.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), EventsActivity.class));
				}
			});
			new SureViewSiteStatusAsyncTask(getActivity(), this).execute();
		} else {
			new SiteStatusAsynctask(getActivity(), this).execute();
		}
		FontUtility.getInstance(getActivity()).updateFont((ViewGroup) view.findViewById(R.id.rootElement), getActivity());
		((Home) getActivity()).updateTabHostVisibility(View.VISIBLE);
		return view;
	}

	/**
	 * Receives a SiteStatusBO (codes 0 and 4 are armed, as in ManageAlaramsFragment) or a
	 * SureViewSiteStatusBO; anything else leaves the screen as it is.
	 */
	@Override
	public void reponseCallback(Object result) {
		boolean armed;
		if (result instanceof SiteStatusBO) {
			SiteStatusBO siteStatusBO = (SiteStatusBO) result;
			// The status arrives as a string. A value that is not a decimal integer makes parseInt
			// throw NumberFormatException instead of leaving the screen unchanged.
			int statusCode = Integer.parseInt(siteStatusBO.getStatus());
			armed = statusCode == 0 || statusCode == 4;
			tvServerTime.setText(siteStatusBO.getServerTime());
		} else if (result instanceof SureViewSiteStatusBO) {
			armed = ((SureViewSiteStatusBO) result).isArmed();
		} else {
			return;
		}
		// For example, status "4" gives "Site is currently Armed" and "1" gives "Site is currently
		// Disarmed"; for the other result type the text follows isArmed.
		tvMonitoringStatus.setText("Site is currently " + (armed ? "Armed" : "Disarmed"));
	}

	@Override
	public void reponseNotifyCallback(Object data) {
	}
}
