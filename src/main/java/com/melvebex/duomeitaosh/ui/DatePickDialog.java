/*
 * Builds and shows a dialog with a date picker and copies the picked date into a TextView as text.
 * datePicKDialog sets the picker's start date, then calls onDateChanged once so that dateTime
 * exists before it becomes the title. After that, every change in the picker runs onDateChanged
 * again, which reformats dateTime and retitles the dialog. The positive button reads the picker
 * one last time and writes dateTime into the TextView; cancel leaves the TextView untouched.
 */
package com.melvebex.duomeitaosh.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.TextView;

import com.melvebex.duomeitaosh.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Asks for a date in a dialog (R.layout.common_date, a DatePicker with id datepicker) and writes
 * it as "yyyy-MM-dd" into a TextView when "设置" is pressed. The picker starts on initDateTime
 * when given, else on the date the TextView already shows, else on today.
 */
public class DatePickDialog implements OnDateChangedListener {

	public static final String FORMAT = "yyyy-MM-dd";

	private Activity activity;
	private String initDateTime;
	private String dateTime;
	/**
	 * Stays null until the builder returns, so onDateChanged skips setting the title on its first
	 * call.
	 */
	private AlertDialog ad;

	public DatePickDialog(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog datePicKDialog(final TextView inputDate) {
		View dateLayout = activity.getLayoutInflater().inflate(R.layout.common_date, null);
		final DatePicker datePicker = (DatePicker) dateLayout.findViewById(R.id.datepicker);

		Calendar calendar = Calendar.getInstance();
		// A non-null initDateTime wins over any text already in the TextView.
		String start = initDateTime != null ? initDateTime : inputDate.getText().toString().trim();
		if (start.length() > 0) {
			try {
				// SimpleDateFormat is lenient by default, so an out-of-range value rolls over, and
				// month 13 becomes January of the next year; a failed parse leaves the calendar on
				// today.
				calendar.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(start));
			} catch (ParseException e) {
				// not a date: start on today
			}
		}
		// Calendar.MONTH is zero-based, as the picker expects: the third month is 2.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);

		// init does not fire the listener, so this call fills dateTime before setTitle reads it.
		onDateChanged(datePicker, datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth());

		ad = new AlertDialog.Builder(activity)
				.setTitle(dateTime)
				.setView(dateLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clearing focus makes the picker commit a value still being typed into
						// its fields before the value is read.
						datePicker.clearFocus();
						onDateChanged(datePicker, datePicker.getYear(), datePicker.getMonth(),
								datePicker.getDayOfMonth());
						inputDate.setText(dateTime);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		ad.show();
		return ad;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// clear drops the current time of day, so only the picked date reaches the formatter.
		calendar.clear();
		calendar.set(year, monthOfYear, dayOfMonth);
		dateTime = new SimpleDateFormat(FORMAT, Locale.CHINA).format(calendar.getTime());
		if (ad != null) {
			ad.setTitle(dateTime);
		}
	}
}
