/*
 * Feeds a list of clips, one row per ClipsResponse. Each row is inflated and restyled once and
 * then recycled, and every bind looks up its two text views and fills them, the date through
 * Utils.formatDate.
 */
package com.teltedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltedor.R;
import com.teltedor.bo.ClipsResponse;
import com.teltedor.utils.FontUtility;
import com.teltedor.utils.Utils;

import java.util.List;

/**
 * Clip rows: the camera name and the formatted clip date.
 */
public class ClipsAdapter extends BaseAdapter {

	private List<ClipsResponse> clips;
	private Context context;

	public ClipsAdapter(List<ClipsResponse> clips, Context context) {
		this.clips = clips;
		this.context = context;
	}

	@Override
	public int getCount() {
		return clips.size();
	}

	@Override
	public Object getItem(int position) {
		return clips.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Fonts are set only on new rows; recycled rows keep theirs.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.clip_row, parent, false);
			FontUtility.getInstance(context).updateFont((ViewGroup) convertView, context);
		}
		// There is no view holder, so both views are looked up again on every bind.
		ClipsResponse clip = clips.get(position);
		((TextView) convertView.findViewById(R.id.tvClipName)).setText(clip.getCameraName());
		((TextView) convertView.findViewById(R.id.tvClipDate)).setText(Utils.formatDate(context, clip.getClipDate()));
		return convertView;
	}
}
