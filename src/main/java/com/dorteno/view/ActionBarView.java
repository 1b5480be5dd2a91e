/*
 * A LinearLayout whose counters are static, so every action bar instance shares one badge count,
 * one notice count and one loading count.
 */
package com.dorteno.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar with a badge, a notice mark and a loading state shared by all requests.
 */
public class ActionBarView extends LinearLayout {
	public static int badgeCount = 0;
	public static int noticeCount = 0;
	/** Requests running now: started by JsonCallback.onStart and ended by its onFinish. */
	public static int loadingCount = 0;

	View badgeLayout;
	TextView badgeView;
	View noticeView;

	public ActionBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void startLoading() {
		loadingCount++;
	}

	/**
	 * The count never goes below 0, so a stop without a matching start is ignored.
	 */
	public static void stopLoading() {
		if (loadingCount > 0) {
			loadingCount--;
		}
	}
}
