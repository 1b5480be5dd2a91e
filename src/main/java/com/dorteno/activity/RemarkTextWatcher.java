/*
 * Shows a remaining-characters counter for the remark text in extraView and cuts back any text
 * longer than 100 characters.
 */
package com.dorteno.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.zsqd61.R;

/**
 * 字符数量统计
 */
final class RemarkTextWatcher implements TextWatcher {
	final PaymentActivity activity;

	RemarkTextWatcher(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void afterTextChanged(Editable s) {
		// Shows the remaining count: 30 characters give "70/100", and 101 give "-1/100" until the
		// text is cut.
		activity.extraView.setText((new StringBuilder(String.valueOf(100 - s.length())))
            .append("/100").toString());

        if (s.length() > 100) {
            s.toString();
            // Replaces the text with its first 99 characters, puts the cursor at position 99 and
            // shows a toast; the counter is recomputed on the next text change.
            activity.remarkInput.setText(s.toString().substring(0, 99));
            activity.remarkInput.setSelection(99);
        	Toast.makeText(DHotelApplication.getContext(), R.string.payment_input_100, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
        int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
        int count) {}
}
