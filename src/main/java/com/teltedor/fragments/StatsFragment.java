/*
 * Shows a three-tab stats screen whose content area holds a child fragment picked by the tab the
 * user taps. onCreateView inflates the layout and binds views through initUI. It then applies
 * fonts and loads a CurrentFragment with no argument as the opening tab. onClick swaps in a new
 * child through loadFragments, then restyles the tab strip with setTabBackgroundColor. The frag
 * field keeps the child that was loaded most recently.
 */
package com.teltedor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltedor.Home;
import com.teltedor.R;
import com.teltedor.utils.FontUtility;
import com.teltedor.utils.SitesUtil;

public class StatsFragment extends Fragment implements View.OnClickListener {

	private TextView tvSitename;

	ImageView btnBack;

	ViewGroup rootView;

	TextView tvClips, tvCurrent, tvHistory;

	LinearLayout ll1, ll2, ll3;

	Fragment frag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.stats_fragments_layout, container, false);

		initUI(view);

		// Must run after initUI, because rootView is assigned only there and would otherwise be
		// null here.
		FontUtility.getInstance(getActivity()).updateFont(rootView, getActivity());

		frag = new CurrentFragment();

		loadFragments(frag, null);

		// The back button starts hidden, but a listener is still attached, so showing it later
		// makes it work without further setup.
		btnBack.setVisibility(View.GONE);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		((Home) getActivity()).updateTabHostVisibility(View.VISIBLE);

		return view;
	}

	/**
	 * Binds all views and registers this fragment as the click handler of the three tab layouts.
	 * The site name shown comes from the SitesUtil singleton when the view is created.
	 */
	private void initUI(View view) {

		ll2 = (LinearLayout) view.findViewById(R.id.ll2);
		ll1 = (LinearLayout) view.findViewById(R.id.ll1);
		ll3 = (LinearLayout) view.findViewById(R.id.ll3);

		btnBack = (ImageView) view.findViewById(R.id.btnBack);
		tvSitename = (TextView) view.findViewById(R.id.tvSitename);
		tvSitename.setText(SitesUtil.getInstance().getSiteName());

		tvClips = (TextView) view.findViewById(R.id.tvClips);
		tvCurrent = (TextView) view.findViewById(R.id.tvCurrent);
		tvHistory = (TextView) view.findViewById(R.id.tvHistory);

		rootView = (ViewGroup) view.findViewById(R.id.rootElement);

		ll2.setOnClickListener(this);
		ll1.setOnClickListener(this);
		ll3.setOnClickListener(this);
	}

	/**
	 * Replaces whatever sits in R.id.container with the given fragment and passes data under the
	 * key "data". A null value is stored as is, so the current and clips tabs receive a null
	 * string. The transaction adds no back-stack entry, so a tab switch cannot be popped.
	 */
	private void loadFragments(Fragment fragment, String data) {
		Bundle bundle = new Bundle();
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		bundle.putString("data", data);
		fragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.container, fragment).commit();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll1:
			frag = new CurrentFragment();
			loadFragments(frag, null);
			setTabBackgroundColor(ll1, tvCurrent, ll2, ll3, tvHistory, tvClips);

			break;

		// The history tab reuses CurrentFragment and differs from the current tab only by the
		// "history" argument.
		case R.id.ll2:
			frag = new CurrentFragment();
			loadFragments(frag, "history");
			setTabBackgroundColor(ll2, tvHistory, ll1, ll3, tvCurrent, tvClips);

			break;

		case R.id.ll3:
			frag = new ClipsFragment();
			loadFragments(frag, null);

			setTabBackgroundColor(ll3, tvClips, ll1, ll2, tvCurrent, tvHistory);
			break;

		default:
			break;
		}

	}

	/**
	 * The first layout and label are the tapped tab; the other two pairs are cleared. The drawable
	 * depends on the tapped label's exact text: "HISTORY" gives the square shape, "CURRENT" gives
	 * the left shape, and any other text, such as the clips label, gives the right shape.
	 */
	private void setTabBackgroundColor(LinearLayout llView, TextView tvView1,
			LinearLayout llView2, LinearLayout llView3, TextView tvView2,
			TextView tvView3) {
		if (tvView1.getText().equals("HISTORY")) {
			llView.setBackgroundResource(R.drawable.tab_square_background);
			tvView1.setTextColor(getResources().getColor(R.color.white));
			setbackgroundTransparent(llView2, tvView2, llView3, tvView3);
		} else if (tvView1.getText().equals("CURRENT")) {
			llView.setBackgroundResource(R.drawable.tab_left_background);
			tvView1.setTextColor(getResources().getColor(R.color.white));
			setbackgroundTransparent(llView2, tvView2, llView3, tvView3);
		} else {
			llView.setBackgroundResource(R.drawable.tab_right_background);
			tvView1.setTextColor(getResources().getColor(R.color.white));
			setbackgroundTransparent(llView2, tvView2, llView3, tvView3);
		}
	}

	private void setbackgroundTransparent(LinearLayout llView1, TextView tvView1,
			LinearLayout llView2, TextView tvView2) {
		// A resource id of 0 removes the background, leaving the unselected tabs unfilled with
		// their text in baseColor.
		llView1.setBackgroundResource(0);
		tvView1.setTextColor(getResources().getColor(R.color.baseColor));
		llView2.setBackgroundResource(0);
		tvView2.setTextColor(getResources().getColor(R.color.baseColor));

	}
}
