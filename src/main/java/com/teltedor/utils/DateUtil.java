package com.teltedor.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtil {

	/**
	 * Formats cal with a SimpleDateFormat pattern, for example "HH:mm".
	 */
	public static String getStringFromCal(String pattern, Calendar cal) {
		return new SimpleDateFormat(pattern).format(cal.getTime());
	}
}
