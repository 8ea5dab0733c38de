/*
 * Shows the clips of the selected site and opens a tapped clip in ClipFullviewActivity. For
 * Surview sites the list area is hidden, a notice is shown instead and no request is made.
 * Otherwise getClipsLists sends a request tagged "Clips", and reponseCallback parses the response
 * into clipResponseList and sets a ClipsAdapter. The item click handler reads that same list by
 * position.
 */
package com.teltedor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.teltedor.ClipFullviewActivity;
import com.teltedor.R;
import com.teltedor.adapter.ClipsAdapter;
import com.teltedor.asynctask.HTTPAsynctask;
import com.teltedor.bo.ClipsResponse;
import com.teltedor.bo.HttpResponse;
import com.teltedor.interfaces.IHTTPResponse;
import com.teltedor.utils.FontUtility;
import com.teltedor.utils.JsonUtil;
import com.teltedor.utils.SitesUtil;
import com.teltedor.utils.UrlUtility;
import com.teltedor.utils.Utils;

import java.util.List;

public class ClipsFragment extends Fragment implements IHTTPResponse {

	ClipsAdapter adapter;
	ListView lv;
	List<ClipsResponse> clipResponseList;
	LinearLayout ll;
	private ViewGroup rootView;

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.listview, container, false);

		initUI(view);

		// Surview sites get the notice text instead of the clip list, so getClipsLists is skipped
		// for them.
		if(SitesUtil.getInstance().getSelectedSite().getSurview()){
			view.findViewById(R.id.moved_to_events_area_tv).setVisibility(View.VISIBLE);
			view.findViewById(R.id.parent_rl).setVisibility(View.GONE);
		}else {
			getClipsLists();
		}


		FontUtility.getInstance(getActivity()).updateFont(rootView, getActivity()); 

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,	long id) {

				// Taps before any clip list has loaded do nothing.
				if(clipResponseList != null && clipResponseList.size()>0){
					ClipsResponse response = clipResponseList.get(position);
					Intent intent = new Intent(getActivity(), ClipFullviewActivity.class);
					// The whole ClipsResponse is passed under "data" for the full-view screen to
					// read.
					intent.putExtra("data", response);
					startActivity(intent);
				}

			}
		});

		return view;
	}

	private void initUI(View view) {

		ll = (LinearLayout) view.findViewById(R.id.ll);
		// The ll section is always hidden on this screen.
		ll.setVisibility(View.GONE);
		rootView = (ViewGroup)view.findViewById(R.id.rootElement);
		lv = (ListView) view.findViewById(R.id.lv);
	}

	private void getClipsLists() {

		// The request URL combines the selected potential id with this device's id; the result
		// comes back to reponseCallback under the "Clips" tag.
		String deviceId = Utils.getDeviceID(getActivity());
		String potentialId = SitesUtil.getInstance().getSelectedPotentialId();
		String clipsUrl = UrlUtility.getClipsUrl(potentialId, deviceId);
		new HTTPAsynctask(getActivity(), this, clipsUrl, "Clips", true).execute();
	}

	@Override
	public void reponseCallback(Object result) {

		// Null, non-HttpResponse and error responses are dropped. An empty body leaves the old
		// list in place, and the adapter is only replaced when parsing gives at least one clip.
		if(result == null)
			return;
		HttpResponse response = null;
		if(result instanceof HttpResponse)
			response = (HttpResponse) result;

		if (response != null) {
			if(!response.isError()){
				String type = response.getType();
				if(type.equalsIgnoreCase("Clips")){
					String responseString = response.getResponseString();
					if(responseString != null && responseString.length() > 0){
						clipResponseList = (List<ClipsResponse>) JsonUtil.getInstance().fromJsonToList(responseString, ClipsResponse.class);
						if(clipResponseList != null && clipResponseList.size()>0){
							adapter = new ClipsAdapter(clipResponseList, getActivity());
							lv.setAdapter(adapter);
						}
					}
				}

			}
		}

	}

	@Override
	public void reponseNotifyCallback(Object paramObject) {

	}
}
