/*
 * Shows the company name field with a slide-in when the company option is checked, and hides it
 * with a slide-out when the personal option is checked; other ids are ignored.
 */
package com.dorteno.activity;

import android.view.View;
import android.widget.RadioGroup;

final class MessageTypeListener implements RadioGroup.OnCheckedChangeListener {
	private final LeaveMessageActivity activity;

	MessageTypeListener(LeaveMessageActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == activity.companyRadio.getId()) {
			activity.companyNameInput.setVisibility(View.VISIBLE);
			activity.companyNameInput.setAnimation(LeaveMessageActivity.slideInFromLeft());
		} else if (checkedId == activity.personalRadio.getId()) {
			activity.companyNameInput.setAnimation(LeaveMessageActivity.slideOutToLeft());
			activity.companyNameInput.setVisibility(View.GONE);
		}
	}
}
