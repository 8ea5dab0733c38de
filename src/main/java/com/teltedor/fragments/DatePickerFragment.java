package com.teltedor.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Dialog that writes the picked date into tvDate as "yyyy-MM-dd".
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	private TextView tvDate;

	public DatePickerFragment() {
	}

	public DatePickerFragment(TextView tvDate) {
		this.tvDate = tvDate;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar c = Calendar.getInstance();
		return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		// Recreated by the system through the empty constructor, the dialog has no text to set.
		if (tvDate != null)
			tvDate.setText(String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth));
	}
}
