/*
 * Feeds CamsFragment's camera list. The constructor and later updates both go through setCameras,
 * which swaps the list, rebuilds CameraLiveUtil's map with one CameraLive per camera, each holding
 * this adapter, and redraws. Each bind reads the camera's current image field, so a new snapshot
 * appears on the next getView.
 */
package com.teltedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.R;
import com.teltedor.bo.CameraResponse;
import com.teltedor.fragments.CamsFragment;
import com.teltedor.utils.CameraLive;
import com.teltedor.utils.CameraLiveUtil;
import com.teltedor.utils.FontUtility;

import java.util.List;

/**
 * Camera rows with each camera's latest snapshot. Every list it is given gets a CameraLive per
 * camera in CameraLiveUtil, replacing the previous ones.
 */
public class CamsAdapter extends BaseAdapter {

	private List<CameraResponse> cameras;
	private Context context;
	private CamsFragment camsFragment;

	public CamsAdapter(List<CameraResponse> cameras, Context context, CamsFragment camsFragment) {
		this.context = context;
		this.camsFragment = camsFragment;
		setCameras(cameras);
	}

	public void setCameras(List<CameraResponse> cameras) {
		this.cameras = cameras;
		// The map sits in a singleton, so it is cleared before the new list's entries go in.
		CameraLiveUtil.getInstance().clearMap();
		// A null list throws here; an empty list leaves the map empty and the list blank.
		for (CameraResponse camera : cameras) {
			CameraLiveUtil.getInstance().addLive(new CameraLive(camera, this));
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cameras.size();
	}

	@Override
	public Object getItem(int position) {
		return cameras.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so ids do not follow a camera after setCameras.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserHolder holder;
		// Only new rows are inflated and restyled; a recycled row takes its cached views from the
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.camera_row, parent, false);
			holder = new UserHolder();
			holder.tvCameraName = (TextView) convertView.findViewById(R.id.tvCameraName);
			holder.imageCamera = (ImageView) convertView.findViewById(R.id.imageCamera);
			holder.imgDescription = (ImageView) convertView.findViewById(R.id.imgDescription);
			convertView.setTag(holder);
			FontUtility.getInstance(context).updateFont((ViewGroup) convertView, context);
		} else {
			holder = (UserHolder) convertView.getTag();
		}
		final CameraResponse camera = cameras.get(position);
		holder.tvCameraName.setText(camera.getName());
		// image is transient, so a camera that went through serialization has no image and shows
		// the placeholder.
		if (camera.getImage() != null) {
			holder.imageCamera.setImageBitmap(camera.getImage());
		} else {
			holder.imageCamera.setImageResource(R.drawable.camera);
		}
		// The listener is set on every bind because a recycled row must open the camera now at
		// this position.
		holder.imgDescription.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				camsFragment.showCameraDescriptionFrag(camera);
			}
		});
		return convertView;
	}

	/**
	 * Caches one row's three views so getView does not search for them again.
	 */
	public static class UserHolder {
		TextView tvCameraName;
		ImageView imageCamera;
		ImageView imgDescription;
	}
}
