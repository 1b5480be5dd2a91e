package com.dorteno.activity;

import com.dorteno.view.NumericWheelAdapter;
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
		String month = String.valueOf(newItem + 1);
		int year = activity.yearWheel.getCurrentItem() + ReceiveTimeActivity.startYear;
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
