/*
 * Limits the message input to 400 characters and shows the remaining count as "remaining/400".
 */
package com.dorteno.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.zsqd61.R;

final class MessageLengthWatcher implements TextWatcher {
	private final LeaveMessageActivity activity;

	MessageLengthWatcher(LeaveMessageActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s) {
		int maxLength = 400;
		// The count can go negative: 405 characters show "-5/400" until the truncation below cuts
		// the text to 400, which calls this watcher again and shows "0/400".
		int length = maxLength - s.length();
		activity.numberView.setText(String.valueOf(length) + "/" + maxLength);
		if (s.length() > maxLength) {
			s.toString();
			activity.messageInput.setText(s.toString().substring(0, maxLength));
			// Moves the cursor to the end of the truncated text.
			activity.messageInput.setSelection(maxLength);
			Toast.makeText(DHotelApplication.getContext(), R.string.payment_input_100, Toast.LENGTH_SHORT).show();
			return;
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
