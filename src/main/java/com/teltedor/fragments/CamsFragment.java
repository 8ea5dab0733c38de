/*
 * Lists the cameras of the selected site, opens a PTZ screen when one is tapped, and keeps a live
 * feed running for the last fully visible row while the list scrolls. getCamsLists reuses the
 * camera list cached in SitesUtil; when that list is empty it requests the list through
 * HTTPAsynctask, and reponseCallback parses the JSON, caches it back and fills the list through
 * loadCameraAdapter. onScroll remembers the chosen camera in prevCameraId so it can stop the old
 * feed before starting a new one, and onPause and onResume stop and restart that feed. The tab
 * host is made visible while this view exists and hidden again in onDestroyView.
 */
package com.teltedor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltedor.Home;
import com.teltedor.R;
import com.teltedor.adapter.CamsAdapter;
import com.teltedor.asynctask.HTTPAsynctask;
import com.teltedor.bo.CameraResponse;
import com.teltedor.bo.HttpResponse;
import com.teltedor.interfaces.IHTTPResponse;
import com.teltedor.utils.CameraLive;
import com.teltedor.utils.CameraLiveUtil;
import com.teltedor.utils.FontUtility;
import com.teltedor.utils.JsonUtil;
import com.teltedor.utils.SitesUtil;
import com.teltedor.utils.UrlUtility;
import com.teltedor.utils.Utils;

import java.util.List;

public class CamsFragment extends Fragment implements IHTTPResponse, AbsListView.OnScrollListener {

	ListView listview;
	List<CameraResponse> camsLists;
	private ViewGroup rootView;

	ImageView btnBack;
	TextView tvSitename;
	RelativeLayout rlManageAlarams;
	ImageView imgManageAlarms;
	private CamsAdapter adapter;
	/**
	 * Id of the camera whose live feed was last started; it stays null until onScroll first picks
	 * a camera.
	 */
	String prevCameraId = null;

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.cameras_layout, container, false);

		initUI(view);

		FontUtility.getInstance(getActivity()).updateFont(rootView, getActivity());
		// Must come after initUI, because loadCameraAdapter may set the adapter on listview at
		// once when the cache is already filled.
		getCamsLists();

		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		rlManageAlarams.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showManageAlaramsFrag();
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				PTZFragments ptzFragments = new PTZFragments();
				// The position indexes camsLists directly, which matches the adapter because that
				// adapter is built from the same list.
				CameraResponse cameraResponse = camsLists.get(position);
				String cameraId = cameraResponse.getCameraId();
				String cameraName = cameraResponse.getName();
				String ptz = cameraResponse.getPTZ();

				Bundle b = new Bundle();
				b.putString("cameraId", cameraId);
				b.putString("cameraName", cameraName);
				b.putString("ptz", ptz);
				// PTZFragments receives the camera id, name, PTZ value and device id under these
				// keys.
				b.putInt("deviceId", cameraResponse.getDeviceId());
				ptzFragments.setArguments(b);
				FragmentTransaction trans = getFragmentManager().beginTransaction();
				trans.replace(R.id.realtabcontent, ptzFragments, "fragment");
				trans.addToBackStack(null);
				trans.commit();
			}
		});
		((Home)getActivity()).updateTabHostVisibility(View.VISIBLE);
		return view;
	}

	private void getCamsLists() {

		// The request is only made when the cache is null or empty; otherwise the cached list is
		// shown with no network call.
		camsLists = SitesUtil.getInstance().getCameraList(null);
		if(camsLists == null || camsLists.size() == 0){
			try {
				String potentialId = SitesUtil.getInstance().getSelectedSite().getPotentialId();
				String serverUrl = SitesUtil.getInstance().getSelectedSite().getUrl();
				String camerasUrl = null;
				// For Surview sites the cameras come from a fixed SureView base address; for other
				// sites they come from the site's own url.
				if(SitesUtil.getInstance().getSelectedSite().getSurview()){
					camerasUrl = UrlUtility.getSureViewCamerasUrl(potentialId, "https://workspace.monitoring.example:8443/app-shield/");
				}else{
					camerasUrl = UrlUtility.getCamerasUrl(potentialId, serverUrl);
				}
				Log.v("**URL** :", camerasUrl);
				// The "Cameras" tag is returned with the result in reponseCallback. Any exception,
				// such as one from the site lookup, is only printed, and the list stays empty.
				new HTTPAsynctask(getActivity(), this, camerasUrl, "Cameras", true).execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			loadCameraAdapter();
		}
	}

	private void initUI(View view) {

		rootView = (ViewGroup)view.findViewById(R.id.descritionContainer);
		btnBack = (ImageView)view.findViewById(R.id.btnBack);
		tvSitename = (TextView)view.findViewById(R.id.tvSitename);
		rlManageAlarams = (RelativeLayout)view.findViewById(R.id.rlManageAlarams);
		listview = (ListView)view.findViewById(R.id.listview);
		listview.setOnScrollListener(this);
		imgManageAlarms = (ImageView)view.findViewById(R.id.imgManageAlarms);
		tvSitename.setText(SitesUtil.getInstance().getSiteName()); 
		// The manage-alarms row is shown only when the stored user type equals "Customer",
		// ignoring case; a missing type hides it.
		String type = Utils.getFromSharedPreference("userType");
		
			if(type!= null && type.equalsIgnoreCase("Customer")){
				rlManageAlarams.setVisibility(View.VISIBLE);
			}else{
				rlManageAlarams.setVisibility(View.GONE);
			}
	}

	private void loadCameraAdapter() {

		// A null or empty list leaves the ListView unchanged. Later loads reuse the same adapter
		// through setCameras, so the adapter that CameraLive receives stays the same object.
		if( camsLists != null && camsLists.size() > 0 ){
			if(adapter == null){
				adapter = new CamsAdapter(camsLists, getActivity(), this);
			}else{
				adapter.setCameras(camsLists);
			}
			listview.setAdapter(adapter);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Child view j is paired with adapter position firstListItemPosition + j. The walk returns
		// early as soon as a child is missing. fullyVisiblePosition ends as the last row whose
		// bottom edge is within the list height; for example, if rows 3 to 5 fit inside a
		// 1000-pixel list and row 6 is cut off, it ends as 5. It stays 0 if no row fits.
		int firstListItemPosition = view.getFirstVisiblePosition();
		int lastListItemPosition = view.getLastVisiblePosition();
		int j=0;
		View visibleView = null;
		int fullyVisiblePosition = 0;
		for(;j<=lastListItemPosition - firstListItemPosition + 1;firstListItemPosition++,j++)
		{
			visibleView = view.getChildAt(j);
			if(visibleView == null)
				return;
			int bottomY = (int)(visibleView.getY()+ visibleView.getHeight());

			System.out.println(firstListItemPosition+ " "+visibleView.getY()+" "+bottomY);

			// remember the last row that is shown completely
			if(bottomY <= listview.getHeight())
			{
				fullyVisiblePosition = firstListItemPosition;
			}
		}
		// Before the camera list has loaded there is no id to start a feed for.
		if(camsLists == null){
			System.out.println("null "+fullyVisiblePosition);
			return;
		}
		
		// Live previews are only driven for non-Surview sites.
		if(!SitesUtil.getInstance().getSelectedSite().getSurview()){
			CamsAdapter.UserHolder holder = (CamsAdapter.UserHolder) visibleView.getTag();
			String id = camsLists.get(fullyVisiblePosition).getCameraId();
			CameraLive cameraLive = CameraLiveUtil.getInstance().getLive(id);
			// When the chosen camera changes, the previous feed is stopped before the new one
			// starts; if the same id is chosen again, nothing is restarted. On the first pick the
			// feed starts directly.
			if(prevCameraId != null){
				if(!prevCameraId.equalsIgnoreCase(id)){
					CameraLive cameraLiveToStop = CameraLiveUtil.getInstance().getLive(prevCameraId);
					if(cameraLiveToStop != null)
						cameraLiveToStop.stopLive();
					cameraLive.startLive(null, adapter);
				}
			}else {
				cameraLive.startLive(null, adapter);
			}
			prevCameraId = id;
			System.out.println(camsLists.get(fullyVisiblePosition).getName());
		}


	}

	/**
	 * Opens the description screen with the camera under "data", the key CamDescriptionFragment
	 * reads; it is added to the back stack, so pressing back returns to this list.
	 */
	public void showCameraDescriptionFrag(CameraResponse cameraResponse){
		CamDescriptionFragment cameraDescriptionFragment = new CamDescriptionFragment();
		Bundle b = new Bundle();
		b.putSerializable("data", cameraResponse);
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		trans.replace(R.id.realtabcontent, cameraDescriptionFragment, "fragment");
		cameraDescriptionFragment.setArguments(b);
		trans.addToBackStack(null);
		trans.commit();

	}

	public void showManageAlaramsFrag() {


		ManageAlaramsFragment manageAlaramsFragment = new ManageAlaramsFragment();
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		trans.replace(R.id.realtabcontent, manageAlaramsFragment, "fragment");
		trans.addToBackStack(null);
		trans.commit();

	}

	@Override
	public void reponseCallback(Object result) {

		HttpResponse response = null;
		if (result != null && result instanceof HttpResponse)
			response = (HttpResponse) result;
		if (response != null) 
		{
			String responseString = response.getResponseString();
			if (responseString != null && responseString.length() > 0) {
				camsLists = (List<CameraResponse>) JsonUtil.getInstance().fromJsonToList(responseString, CameraResponse.class);
			}

			SitesUtil.getInstance().setCameraList(camsLists);
			loadCameraAdapter();
		}

	}

	@Override
	public void reponseNotifyCallback(Object paramObject) {

	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the feed when the fragment pauses; onResume starts the same camera again with the
		// same adapter.
		CameraLive cameraLiveToStop = CameraLiveUtil.getInstance().getLive(prevCameraId);
		if(cameraLiveToStop != null)
			cameraLiveToStop.stopLive();
	}

	@Override
	public void onResume() {
		super.onResume();
		CameraLive cameraLive = CameraLiveUtil.getInstance().getLive(prevCameraId);
		if(cameraLive != null)
			cameraLive.startLive(null, adapter);
	}
	
	@Override
	public void onDestroyView() {
		
		((Home)getActivity()).updateTabHostVisibility(View.GONE);
		super.onDestroyView();
	}
}
