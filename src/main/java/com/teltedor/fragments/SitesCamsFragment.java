/*
 * Turns SitesUtil's site list into a plain text list with one row per site, in list order, so a
 * tapped position indexes the same Site. A null list shows no rows. A tap writes the chosen site
 * to SitesUtil before the camera screen is created. That screen is pushed onto the child back
 * stack.
 */
package com.teltedor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.teltedor.R;
import com.teltedor.bo.Site;
import com.teltedor.utils.FontUtility;
import com.teltedor.utils.SitesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab 0: the user's sites. Picking one selects it and opens its cameras in R.id.realtabcontent
 * through the child fragment manager, whose back stack Home.onBackPressed pops.
 */
public class SitesCamsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.sites_layout, container, false);
		// The click listener captures this list. Positions match it because the names are added in
		// the same order.
		final List<Site> sites = SitesUtil.getInstance().getSiteList();
		List<String> siteNames = new ArrayList<String>();
		if (sites != null) {
			for (Site site : sites) {
				siteNames.add(site.getSiteName());
			}
		}
		ListView lv = (ListView) view.findViewById(R.id.lv);
		lv.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, siteNames));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				SitesUtil.getInstance().setSelectedSite(sites.get(position));
				// replace swaps out whatever is in realtabcontent. addToBackStack lets back return
				// to this list, and each tap pushes one more entry.
				getChildFragmentManager().beginTransaction()
						.replace(R.id.realtabcontent, new CamsFragment(), "fragment")
						.addToBackStack(null)
						.commit();
			}
		});
		FontUtility.getInstance(getActivity()).updateFont((ViewGroup) view.findViewById(R.id.rootElement), getActivity());
		return view;
	}
}
