package com.teltedor.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picker of timepicker_fragment_layout: the platform TimePicker, always in 24-hour mode, since
 * it picks a duration.
 */
public class TimePicker extends android.widget.TimePicker {

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIs24HourView(true);
	}
}
