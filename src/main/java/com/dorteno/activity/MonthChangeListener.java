/*
 * Rebuilds the day wheel whenever the month wheel settles on a new item. It passes
 * YearChangeListener.fillDayWheel the year and month it needs to count the days.
 */
package com.dorteno.activity;

import com.dorteno.view.PickListener;

import java.util.List;

/**
 * A new month refills the day wheel with that month's days (February has 29 in leap years).
 */
final class MonthChangeListener implements PickListener {
	final ReceiveTimeActivity activity;
	private final List<String> bigMonths;
	private final List<String> smallMonths;

	MonthChangeListener(ReceiveTimeActivity activity, List<String> bigMonths, List<String> smallMonths) {
		this.activity = activity;
		this.bigMonths = bigMonths;
		this.smallMonths = smallMonths;
	}

	@Override
	public final void onItemChanged(int newItem) {
		// Wheel items are zero-based, so item 1 becomes month "2". The year is the year wheel's
		// item added to startYear, so item 3 gives startYear + 3.
		YearChangeListener.fillDayWheel(activity, bigMonths, smallMonths,
				activity.yearWheel.getCurrentItem() + ReceiveTimeActivity.startYear, String.valueOf(newItem + 1));
	}
}
