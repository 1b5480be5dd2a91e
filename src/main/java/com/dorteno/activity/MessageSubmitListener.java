/*
 * Returns the chosen text to the calling activity with the activity's viewId. For type "1" this is
 * the typed message; otherwise it is the company name or the localized "personal" label.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.view.View;

import com.dorteno.zsqd61.R;

final class MessageSubmitListener implements View.OnClickListener {
	private final LeaveMessageActivity activity;

	MessageSubmitListener(LeaveMessageActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if ("1".equals(activity.type)) {
			Intent data = new Intent();
			data.putExtra("text", activity.messageInput.getText().toString());
			data.putExtra("viewId", activity.viewId);
			// -1 is Activity.RESULT_OK.
			activity.setResult(-1, data);
			activity.finish();
		} else {
			Intent intent = new Intent();
			String companyName = activity.companyNameInput.getText().toString();
			// If the company option is selected with an empty name, a hint dialog shows and the
			// activity stays open.
			if (activity.companyRadio.isChecked() && companyName.length() == 0) {
				String companyHint = activity.getApplicationContext().getResources().getString(R.string.please_company_name);
				activity.showMessageDialog(companyHint);
				return;
			} else {
				if (activity.companyRadio.isChecked() && companyName.length() != 0) {
					intent.putExtra("text", activity.companyNameInput.getText().toString());
				} else {
					// Reached when the company option is not checked; any typed company name is
					// ignored.
					intent.putExtra("text", activity.getApplicationContext().getResources().getString(R.string.personal));
				}
				intent.putExtra("viewId", activity.viewId);
				activity.setResult(-1, intent);
				activity.finish();
				return;
			}
		}
	}
}
