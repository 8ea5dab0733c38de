/*
 * Edits a time shown as "HHh:MMm" in a TextView owned by the caller, using a custom TimePicker
 * dialog. onCreateView reads the current text into the picker. The OK button writes the picked
 * hour and minute back in that same format, so the text must already have that shape when the
 * dialog opens. onTimeSet is a separate formatter that writes to tvTime, and to tvAMPM when it is
 * set. It uses AM/PM text or, with isSureview, the "h"/"m" form with enlarged unit letters.
 */
package com.teltedor.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.R;
import com.teltedor.utils.TimePicker;

public class TimePickerFragment extends DialogFragment {

	public TextView tvTime, tvAMPM;

	private boolean isSureview;

	private TimePicker timePicker;

	public TimePickerFragment() {
	}

	/**
	 * Both TextViews are kept by reference and written directly when the user confirms. The type
	 * argument sets isSureview.
	 */
	public TimePickerFragment(TextView tvTime, TextView tvAMPM, boolean type) {
		this.tvTime = tvTime;
		this.tvAMPM = tvAMPM;
		this.isSureview = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Recreated by the system through the empty constructor, the dialog has no text to edit.
		if (tvTime == null) {
			dismissAllowingStateLoss();
			return null;
		}
		View view = inflater.inflate(R.layout.timepicker_fragment_layout,
				container, false);

		timePicker = (TimePicker) view.findViewById(R.id.time_picker);

		ImageView btnCancel = (ImageView) view
				.findViewById(R.id.btn_text_cancel);

		Button btnOk = (Button) view.findViewById(R.id.btn_text_ok);

		// Strip the "h"/"m" unit letters, leaving "HH:MM"
		String timeData = tvTime.getText().toString().replaceAll("([a-z])", "");

		// Example: "07h:45m" becomes "07:45", giving hour 7 and minute 45. Text without a colon,
		// or with characters other than digits and lowercase letters, makes the index or parseInt
		// throw.
		int hour = Integer.parseInt(timeData.split(":")[0]);
		int minute = Integer.parseInt(timeData.split(":")[1]);

		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// padHour returns its input unchanged, so the hour stays on the 0–23 clock; for
				// example, 9 becomes "09".
				String hour = pad(padHour(timePicker.getCurrentHour()));
				tvTime.setText(hour + "h:"
						+ pad(timePicker.getCurrentMinute()) + "m");
				dismiss();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
		return view;
	}

	/**
	 * Example: 0:05 gives hour "00", which is shown as "12:05 AM". 14:30 keeps "14" and gets "PM",
	 * because padHour does no 12-hour conversion.
	 */
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		String AmPm = getAmOrPm(hourOfDay);
		String hour = pad(padHour(hourOfDay));
		if (tvAMPM == null) {
			tvTime.setText(new StringBuilder()
					.append(hour.equals("00") ? "12" : hour).append(":")
					.append(pad(minute)).append(" " + AmPm));
		} else {
			tvTime.setText(new StringBuilder()
					.append(hour.equals("00") ? "12" : hour).append(":")
					.append(pad(minute)));
			tvAMPM.setText(AmPm);
		}

		if (isSureview) {
			StringBuilder name = new StringBuilder().append(pad(hourOfDay))
					.append("h:").append(pad(minute)).append("m");
			SpannableString ss1 = new SpannableString(name);
			// In "HHh:MMm", index 2 is the "h" and index 6 is the "m". Each span covers just that
			// letter and sets it to 60 pixels.
			ss1.setSpan(new AbsoluteSizeSpan(60), 2, 3,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			ss1.setSpan(new AbsoluteSizeSpan(60), 6, 7,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);

			tvTime.setText(ss1);
			tvAMPM.setText("");
		}
	}

	/**
	 * Zero-pads 0–9 to two digits; values of 10 and above, including three-digit ones, pass
	 * through unchanged.
	 */
	private static String pad(int c) {
		if (c >= 10) {
			return String.valueOf(c);
		} else {
			return "0" + String.valueOf(c);
		}
	}

	private static String getAmOrPm(int hour) {
		String amPm;
		if (hour < 12) {
			amPm = "AM";
		} else {
			amPm = "PM";
		}
		return amPm;
	}

	private static int padHour(int stHour) {
		return stHour;
	}

}
