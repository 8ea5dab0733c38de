/*
 * Lists the support titles and, on a tap, sends the matching URL as an ACTION_VIEW intent for the
 * system to open in a suitable app. Building the view also shows Home's tab bar, so the host
 * activity must be Home.
 */
package com.teltedor.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.teltedor.Home;
import com.teltedor.R;
import com.teltedor.utils.AppConstants;

/**
 * Tab 3: the support entries; each opens its page.
 */
public class InfoFragment extends Fragment {

	/**
	 * titles and urls are parallel arrays: index i of one goes with index i of the other, so both
	 * must change together.
	 */
	String[] titles = {AppConstants.orderUnitTitle, AppConstants.requestFootageTitle,
			AppConstants.requestRemovalTitle, AppConstants.requestRelocationTitle, AppConstants.diffIssueTitle};
	String[] urls = {AppConstants.orderUnit, AppConstants.requestFootage, AppConstants.requestRemoval,
			AppConstants.requestRelocation, AppConstants.diffIssue};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.listview, container, false);
		ListView lv = (ListView) view.findViewById(R.id.lv);
		lv.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// startActivity throws ActivityNotFoundException if no app can handle the URL.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls[position])));
			}
		});
		((Home) getActivity()).updateTabHostVisibility(View.VISIBLE);
		return view;
	}
}
