/*
 * Confirms the phone number typed in OrderSubmittedActivity's dialog. It submits the payment with
 * that number, along with the tag and pay path id given at construction, then stores the number in
 * preferences under phoneNumberTFT.
 */
package com.dorteno.activity;

import android.view.View;
import android.widget.EditText;

import com.dorteno.util.PreferenceStore;
import com.dorteno.zsqd61.R;

/**
 * 手机号输入框确定
 */
final class PhoneNumberConfirmListener implements View.OnClickListener {
    private final String originalText;
    private final String tag;
    private final int payPathId;

    final OrderSubmittedActivity activity;

    PhoneNumberConfirmListener(OrderSubmittedActivity activity, String tag, int payPathId, String originalText) {
    	this.activity = activity;
        this.tag = tag;
        this.payPathId = payPathId;
        this.originalText = originalText;
    }

    @Override
    public final void onClick(View v) {
        EditText editText = (EditText)activity.dialog.findViewById(R.id.editText);
        OrderSubmittedActivity.submitPayment(activity, editText.getText().toString(), tag, this.payPathId);

        // Runs only after submitPayment has been called; the old preference entry is removed
        // before the new one is put.
        if (originalText != editText.getText().toString()) {
            PreferenceStore.remove("phoneNumberTFT");
            PreferenceStore.put("phoneNumberTFT", editText.getText().toString());
        }
    }
}
