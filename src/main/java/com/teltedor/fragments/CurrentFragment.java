/*
 * Shows site statistics counters: the current figures by default, or the history figures when a
 * "data" argument is present. onCreateView reads that argument, binds the counters and either
 * shows a notice for Surview sites or starts the request. getCurrentStatsLists picks the URL and
 * response tag, and reponseCallback accepts either tag, parses a SiteStatistics and passes it to
 * setResponseUI.
 */
package com.teltedor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltedor.R;
import com.teltedor.asynctask.HTTPAsynctask;
import com.teltedor.bo.HttpResponse;
import com.teltedor.bo.SiteStatistics;
import com.teltedor.interfaces.IHTTPResponse;
import com.teltedor.utils.FontUtility;
import com.teltedor.utils.JsonUtil;
import com.teltedor.utils.SitesUtil;
import com.teltedor.utils.UrlUtility;
import com.teltedor.utils.Utils;

public class CurrentFragment extends Fragment implements IHTTPResponse {

	TextView tvArrestsCount, tvAlaramsCount, tvTheftsCount, tvActivitiesCount, tvMissedCount;
	private ViewGroup rootView;
	/**
	 * Any non-null value switches the request to the history statistics; the string's content is
	 * not otherwise used.
	 */
	String history;

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.current_fragment_layout, container, false);
		Bundle extras = getArguments();

		if(extras != null){
			history = extras.getString("data");
		}

		initUI(view);
		FontUtility.getInstance(getActivity()).updateFont(rootView, getActivity()); 
		// Any exception from the site lookup or the request setup is only printed, so the counters
		// keep their layout text.
		try {
			if(SitesUtil.getInstance().getSelectedSite().getSurview()){
				view.findViewById(R.id.under_construction_tv).setVisibility(View.VISIBLE);
				view.findViewById(R.id.parent_rl).setVisibility(View.GONE);
			} else {
				getCurrentStatsLists();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	private void initUI(View view) {

		tvArrestsCount = (TextView) view.findViewById(R.id.tvArrestsCount);
		tvAlaramsCount = (TextView) view.findViewById(R.id.tvAlaramsCount);
		tvTheftsCount = (TextView) view.findViewById(R.id.tvTheftsCount);
		tvActivitiesCount = (TextView) view.findViewById(R.id.tvActivitiesCount);
		tvMissedCount = (TextView) view.findViewById(R.id.tvMissedCount);
		rootView = (ViewGroup)view.findViewById(R.id.rootElement);

	}

	private void getCurrentStatsLists() {

		String potentialId = SitesUtil.getInstance().getSelectedPotentialId();
		String deviceId = Utils.getDeviceID(getActivity());
		String statsUrl;
		// The tag travels with the request and must match one of the two names checked in
		// reponseCallback, for example "History Stats" when history is set.
		String key = "Current Stats";

		if(history != null){
			key = "History Stats";
			statsUrl = UrlUtility.getHistoryStatsUrl(potentialId, deviceId);
		}else{
			statsUrl = UrlUtility.getCurrentStatsUrl(potentialId, deviceId);
		}
		new HTTPAsynctask(getActivity(), this, statsUrl, key, true).execute();

	}

	/**
	 * A field that is null or empty leaves that counter's text unchanged. The outputs value is
	 * shown in the alarms counter.
	 */
	private void setResponseUI(SiteStatistics siteStatistics) {

		String activitiesSeen = siteStatistics.getActivitiesSeen();
		String theftsAverted = siteStatistics.getTheftsAverted();
		String arrests = siteStatistics.getArrests();
		String outputs = siteStatistics.getOutputs();
		String missed = siteStatistics.getMissed();

		if(activitiesSeen != null && activitiesSeen.length() > 0){
			tvActivitiesCount.setText(activitiesSeen);
		}
		if(theftsAverted != null && theftsAverted.length() > 0){
			tvTheftsCount.setText(theftsAverted);
		}
		if(arrests != null && arrests.length() > 0){
			tvArrestsCount.setText(arrests);
		}
		if(outputs != null && outputs.length() > 0){
			tvAlaramsCount.setText(outputs);
		}
		if(missed != null && missed.length() > 0){
			tvMissedCount.setText(missed);
		}

	}

	@Override
	public void reponseCallback(Object result) {

		if(result == null)
			return;
		HttpResponse response = null;
		if(result instanceof HttpResponse)
			response = (HttpResponse) result;

		if (response != null) {

			if(!response.isError()){
				String type = response.getType();
				// Both tags are accepted because the same fragment may have requested either the
				// current or the history statistics.
				if(type.equalsIgnoreCase("Current Stats") || type.equalsIgnoreCase("History Stats")){
					String responseString = response.getResponseString();
					if(responseString != null && responseString.length() > 0){
						SiteStatistics siteStatistics = (SiteStatistics)JsonUtil.getInstance().fromJson(responseString,SiteStatistics.class);
						setResponseUI(siteStatistics);
					}
				}
			}
		}
	}

	@Override
	public void reponseNotifyCallback(Object paramObject) {

	}


}
