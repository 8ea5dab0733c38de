/*
 * Picks a clock time with the platform TimePickerDialog and writes it back to TextViews owned by
 * the caller. onCreateDialog parses the shown 12-hour text into a 24-hour hour for the dialog, and
 * falls back to the current time. The AM/PM marker is read either from tvTime after a space or
 * from tvAMPM. onTimeSet runs when the dialog confirms and writes 12-hour text back, or "HHh:MMm"
 * when isSureview is set. isSureview also switches the dialog to 24-hour view.
 */
package com.teltedor.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimePickerFragment_old extends DialogFragment implements
		TimePickerDialog.OnTimeSetListener {

	public TextView tvTime, tvAMPM;

	private boolean isSureview;

	public TimePickerFragment_old() {
	}

	public TimePickerFragment_old(TextView tvTime, TextView tvAMPM, boolean type) {
		this.tvTime = tvTime;
		this.tvAMPM = tvAMPM;
		this.isSureview = type;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the current time as the default values for the picker
		final Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);

		int h;
		// A parse failure is caught and logged, and values assigned before it stay. So hour may
		// already be replaced while minute still holds the current time.
		try {
			String timeString = "";

			String ampm;
			if (tvAMPM == null) {
				timeString = tvTime.getText().toString();
				ampm = timeString.split(" ")[1];
			} else {

				ampm = tvAMPM.getText().toString();
				timeString = tvTime.getText().toString();
			}
			// Example: "07:45 PM" with tvAMPM null gives ampm "PM", h 7, and minute 45 from "45
			// PM". PM with h below 12 turns h into 19, while "12:10 AM" turns h into 0.
			h = Integer.parseInt(timeString.split(":")[0].substring(0, 2));
			hour = h;
			minute = Integer.parseInt(timeString.split(":")[1].substring(0, 2));
			if (h == 12 && ampm.equalsIgnoreCase("am")) {
				h = 0;
			} else if (ampm != null) {
				if (ampm.equalsIgnoreCase("PM") && h < 12)
					h = (h + 12);
			}
			hour = h;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Create a new instance of TimePickerDialog and return it
		return new TimePickerDialog(getActivity(), this, hour, minute,
				isSureview);
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Recreated by the system through the empty constructor, the dialog has no text to set.
		if (tvTime == null)
			return;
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

		// Replaces the 12-hour text just written with the 24-hour hourOfDay; for example, 15:05
		// becomes "15h:05m".
		if (isSureview) {
			StringBuilder name = new StringBuilder().append(pad(hourOfDay))
					.append("h:").append(pad(minute)).append("m");
			SpannableString ss1 = new SpannableString(name);
			ss1.setSpan(new AbsoluteSizeSpan(60), 2, 3,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			ss1.setSpan(new AbsoluteSizeSpan(60), 6, 7,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);

			tvTime.setText(ss1);
			tvAMPM.setText("");
		}
	}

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

	/**
	 * Maps 0–23 to 1–12: 0 becomes 12, 13–23 drop by 12, and 1–12 pass through, so 15 becomes 3.
	 */
	private static int padHour(int stHour) {
		if (stHour == 0)
			stHour = 12;
		if (stHour <= 12)
			return stHour;
		else
			return stHour - 12;
	}

}
