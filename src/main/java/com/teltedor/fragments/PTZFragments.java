/*
 * Plays one camera's live video and sends its pan-tilt moves. onCreateView reads the camera id,
 * name, device id and ptz flag from the fragment arguments, then starts a CommandHandler for the
 * device with this fragment as its decoder callback. The handler delivers frames and status text
 * through newFrameAvailable and raiseMessage, which post their view updates to the views' threads.
 * onDestroyView stops the handler, so the session ends with the view. Each direction button sends
 * one move request through PTZAsyncTask.
 */
package com.teltedor.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsaria.svcommandhandler.CommandHandler;
import com.obsaria.svcommandhandler.ISVVideoDecoder;
import com.teltedor.R;
import com.teltedor.asynctask.PTZAsyncTask;
import com.teltedor.utils.AppConstants;
import com.teltedor.utils.FontUtility;
import com.teltedor.utils.SitesUtil;
import com.teltedor.utils.UrlUtility;

import java.nio.ByteBuffer;

/**
 * One camera: live video of its device through CommandHandler while shown, and PTZ moves when the
 * camera has PTZ.
 */
public class PTZFragments extends Fragment implements View.OnClickListener, ISVVideoDecoder {

	/**
	 * Kept from the arguments because every PTZ URL is built from it.
	 */
	String cameraId;
	ImageView imageVideo;
	TextView tvVideoStatus;
	CommandHandler commandHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.ptz_layout, container, false);
		// Arguments are required here: if there are none, getArguments returns null and the next
		// line fails.
		Bundle b = getArguments();
		cameraId = b.getString("cameraId");
		((TextView) view.findViewById(R.id.tvSitename)).setText(b.getString("cameraName"));
		imageVideo = (ImageView) view.findViewById(R.id.imageVideo);
		tvVideoStatus = (TextView) view.findViewById(R.id.tvVideoStatus);
		// The pad is hidden when ptz is missing or holds any value other than "true"; case is
		// ignored.
		view.findViewById(R.id.llPtz).setVisibility("true".equalsIgnoreCase(b.getString("ptz")) ? View.VISIBLE : View.GONE);
		// Back and the four directions share onClick, which tells them apart by view id.
		for (int id : new int[] {R.id.btnBack, R.id.btnUp, R.id.btnDown, R.id.btnLeft, R.id.btnRight}) {
			view.findViewById(id).setOnClickListener(this);
		}
		FontUtility.getInstance(getActivity()).updateFont((ViewGroup) view.findViewById(R.id.rootElement), getActivity());

		commandHandler = new CommandHandler(AppConstants.username, AppConstants.password,
				UrlUtility.VIDEO_PROXY_HOST, UrlUtility.VIDEO_PROXY_PORT, this);
		commandHandler.start(b.getInt("deviceId"));
		return view;
	}

	@Override
	public void onClick(View v) {
		String move;
		switch (v.getId()) {
		case R.id.btnUp:
			move = "up";
			break;
		case R.id.btnDown:
			move = "down";
			break;
		case R.id.btnLeft:
			move = "left";
			break;
		case R.id.btnRight:
			move = "right";
			break;
		// Among the registered buttons only btnBack reaches this branch, so it goes back and sends
		// no request.
		default:
			getActivity().onBackPressed();
			return;
		}
		// For example, btnUp builds the URL for move "up" on this camera, at the selected site's
		// URL.
		String url = UrlUtility.getPtzUrl(cameraId, move, SitesUtil.getInstance().getSelectedUrl());
		new PTZAsyncTask(getActivity(), this, url, "PTZ").execute();
	}

	@Override
	public void onDestroyView() {
		// This ends the session started in onCreateView. Each new view starts a new handler, so
		// each one is stopped here.
		commandHandler.stop();
		super.onDestroyView();
	}

	/**
	 * imgData holds width x height RGBA pixels.
	 */
	@Override
	public void newFrameAvailable(byte[] imgData, int width, int height, int pts) {
		// The bitmap is built on the calling thread, and only setImageBitmap is posted. imgData
		// must hold at least width*height*4 bytes or copyPixelsFromBuffer throws; a 640x480 frame
		// needs 1,228,800 bytes.
		final Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		frame.copyPixelsFromBuffer(ByteBuffer.wrap(imgData));
		imageVideo.post(new Runnable() {
			@Override
			public void run() {
				imageVideo.setImageBitmap(frame);
			}
		});
	}

	@Override
	public void raiseMessage(final String errorMessage, int statusCode) {
		// The text is posted so it changes on the view's thread, like the frames. statusCode is
		// not used.
		tvVideoStatus.post(new Runnable() {
			@Override
			public void run() {
				tvVideoStatus.setText(errorMessage);
			}
		});
	}
}
