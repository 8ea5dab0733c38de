/*
 * Shows a snapshot image of one camera and lets the user switch between a day and a night view and
 * pick one of three overlays, reloading the image after each change. onCreateView reads the
 * CameraResponse from the "data" argument, wires the views in initUI and then loads the first
 * snapshot. The fields viewType and overlay hold the current choice and are read by loadImage,
 * which builds the snapshot request from the selected site address, the camera id and those two
 * values and hands it to Picasso. Each switch toggle or tab click first updates that state and
 * restyles the controls, then calls loadImage again.
 */
package com.teltedor.fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.teltedor.R;
import com.teltedor.bo.CameraResponse;
import com.teltedor.utils.FontUtility;
import com.teltedor.utils.SitesUtil;
import com.squareup.picasso.Picasso;

public class CamDescriptionFragment extends Fragment implements View.OnClickListener {

	private ViewGroup rootView;
	/**
	 * tvNone, tvBoundary and tvMask are the labels inside the tabs ll1, ll2 and ll3, which
	 * setTabBackgroundColor restyles as pairs.
	 */
	TextView tvDescription, tvSitename, tvCameraName,tvNone,tvBoundary,tvMask;
	ImageView btnBack, imgDay, imgNight, imageClip;
	Switch switchView;
	LinearLayout ll1,ll2,ll3;
	
	CameraResponse cameraResponse;
	/**
	 * viewType is "day" or "night" and overlay is "" (no overlay), "boundary" or "mask"; loadImage
	 * sends both as query values, so the first load asks for day with no overlay.
	 */
	String viewType = "day",overlay="";
	Bundle bundle;

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.cam_description_laout, container, false);
		// Without arguments cameraResponse stays null, but initUI and loadImage both read it, so
		// the caller must put a CameraResponse under "data" (showCameraDescriptionFrag in
		// CamsFragment does this).
		bundle = getArguments();
		if(bundle != null){
			cameraResponse = (CameraResponse) bundle.getSerializable("data");
		}
		initUI(view);
		// rootView is only assigned inside initUI, so the font update has to come after it.
		FontUtility.getInstance(getActivity()).updateFont(rootView, getActivity());
		loadImage();
		return view;
	}

	private void initUI(View view) {

		tvSitename = (TextView) view.findViewById(R.id.tvSitename);
		tvDescription = (TextView) view.findViewById(R.id.tvDescription);
		btnBack = (ImageView) view.findViewById(R.id.btnBack);
		tvCameraName = (TextView) view.findViewById(R.id.tvCameraName);
		
		imgDay = (ImageView) view.findViewById(R.id.imgDay);
		imgNight = (ImageView) view.findViewById(R.id.imgNight);
		imageClip = (ImageView) view.findViewById(R.id.imageClip);
		switchView = (Switch) view.findViewById(R.id.switchView);
		
		ll2 = (LinearLayout) view.findViewById(R.id.ll2);

		ll1 = (LinearLayout) view.findViewById(R.id.ll1);
		ll3 = (LinearLayout) view.findViewById(R.id.ll3);
		
		tvNone = (TextView) view.findViewById(R.id.tvNone);

		tvBoundary = (TextView) view.findViewById(R.id.tvBoundary);

		tvMask = (TextView) view.findViewById(R.id.tvMask);
		
		btnBack.setOnClickListener(this);
		
		ll2.setOnClickListener(this);
		ll1.setOnClickListener(this);
		ll3.setOnClickListener(this);

		rootView = (ViewGroup) view.findViewById(R.id.rootElement);
		
		// Unchecked matches the initial "day" value; it is set before the listener is attached, so
		// it does not trigger a reload here.
		switchView.setChecked(false);
		
		switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked means night: the day icon is multiplied to gray and the night icon to
				// the base color, so the tinted icon marks the active view; unchecked does the
				// reverse.
				if(isChecked){
					viewType = "night";
					int color=getResources().getColor(R.color.baseColor);
					imgDay.getDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
					imgNight.getDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
				}else{
					viewType = "day";
					int color=getResources().getColor(R.color.baseColor);
					imgDay.getDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
					imgNight.getDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
				}
				// Reload so the snapshot matches the new view type right away.
				loadImage();
			}
		});

		tvDescription.setText(cameraResponse.getDescription());
		tvCameraName.setText(cameraResponse.getName());
		tvSitename.setText(SitesUtil.getInstance().getSiteName());

	}

	@Override
	public void onClick(View v) {

		// Each tab case sets overlay and then highlights its own tab, passing the other two as the
		// ones to clear; loadImage below runs after every handled click.
		switch (v.getId()) {
		case R.id.btnBack:
			getActivity().onBackPressed();
			break;
		case R.id.ll1:
			overlay="";
			setTabBackgroundColor(ll1,tvNone,ll2,ll3,tvBoundary,tvMask);
			break;
		case R.id.ll2:
			overlay="boundary";
			setTabBackgroundColor(ll2,tvBoundary,ll1,ll3,tvNone,tvMask);
			break;
		case R.id.ll3:
			overlay="mask";
			setTabBackgroundColor(ll3,tvMask,ll1,ll2,tvNone,tvBoundary);
			break;
		default:
			break;
		}
		loadImage();
	}
	
	
	
	/**
	 * The first tab and label become the selected ones and the other two are cleared. The rounded
	 * background is chosen from the selected label's text: "BOUNDARY" gets the square middle
	 * shape, "NONE" the left shape and any other text the right shape. This only works if the
	 * label text in the layout matches these strings exactly.
	 */
	private void setTabBackgroundColor(LinearLayout btn1, TextView tv1, LinearLayout btn2, LinearLayout btn3,
			TextView tv2, TextView tv3) {

		if(tv1.getText().equals("BOUNDARY")){
			btn1.setBackgroundResource(R.drawable.tab_square_background);
			tv1.setTextColor(getResources().getColor(R.color.white));
			setbackgroundTransparent(btn2, tv2, btn3, tv3);
		}else if(tv1.getText().equals("NONE")){
			btn1.setBackgroundResource(R.drawable.tab_left_background);
			tv1.setTextColor(getResources().getColor(R.color.white));
			setbackgroundTransparent(btn2, tv2, btn3, tv3);
		}else{
			btn1.setBackgroundResource(R.drawable.tab_right_background);
			tv1.setTextColor(getResources().getColor(R.color.white));
			setbackgroundTransparent(btn2, tv2, btn3, tv3);
		}
	}


	private void setbackgroundTransparent(LinearLayout firstLayout, TextView first, LinearLayout secondLayout, TextView second) {
		// Resource id 0 removes the background, so an unselected tab shows only its base-colored
		// text.
		firstLayout.setBackgroundResource(0);
		first.setTextColor(getResources().getColor(R.color.baseColor));
		secondLayout.setBackgroundResource(0);
		second.setTextColor(getResources().getColor(R.color.baseColor));
	}


	private void loadImage() {

		// For example, a selected URL "u", camera id 5, night view and the mask overlay give
		// "u/CameraSnapShot?channel=5&view=night&overlay=mask"; with no overlay the URL ends in
		// "&overlay=".
		String cameraUrl = SitesUtil.getInstance().getSelectedUrl()+"/"+"CameraSnapShot?channel="+cameraResponse.getCameraId()+"&view="+viewType+"&overlay="+overlay;

		// Picasso fetches the image asynchronously and replaces the content of imageClip when it
		// arrives.
		Picasso.with(getActivity())
		.load(cameraUrl)
		.into(imageClip);

	}

}
