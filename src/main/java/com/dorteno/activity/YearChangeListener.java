/*
 * Keeps ReceiveTimeActivity's day wheel in step with the year and month wheels. onItemChanged gets
 * the year wheel's new index and turns it into a year by adding startYear. It reads the month as
 * the month wheel's index plus one, as text such as "2". fillDayWheel then picks the day count by
 * looking that text up in the big and small month lists.
 */
package com.dorteno.activity;

import com.dorteno.view.NumericWheelAdapter;
import com.dorteno.view.PickListener;

import java.util.List;

/**
 * A new year refills the day wheel for the shown month (February has 29 days in leap years).
 */
final class YearChangeListener implements PickListener {
	final ReceiveTimeActivity activity;
	private final List<String> bigMonths;
	private final List<String> smallMonths;

	YearChangeListener(ReceiveTimeActivity activity, List<String> bigMonths, List<String> smallMonths) {
		this.activity = activity;
		this.bigMonths = bigMonths;
		this.smallMonths = smallMonths;
	}

	@Override
	public final void onItemChanged(int newItem) {
		fillDayWheel(activity, bigMonths, smallMonths, newItem + ReceiveTimeActivity.startYear,
				String.valueOf(activity.monthWheel.getCurrentItem() + 1));
	}

	/** Gives the day wheel the days of the month: 31, 30, or February's 28 or 29. */
	static void fillDayWheel(ReceiveTimeActivity activity, List<String> bigMonths, List<String> smallMonths, int year, String month) {
		// Months are matched as the unpadded text built from the wheel index, so a list entry such
		// as "01" never matches.
		if (bigMonths.contains(month)) {
			activity.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (smallMonths.contains(month)) {
			activity.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
			activity.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
		} else {
			activity.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
	}
}
