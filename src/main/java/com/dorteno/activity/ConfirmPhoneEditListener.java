/*
 * Confirm handler of the phone input dialog. It reads the number typed into the dialog's editText
 * and starts the TFT payment with that number and with the order codes and pay type given at
 * construction. It then saves the number under phoneNumberTFT, the key that OrderDetailHandler
 * reloads into tftPhoneNumber on every message.
 */
package com.dorteno.activity;

import android.view.View;
import android.widget.EditText;

import com.dorteno.util.PreferenceStore;
import com.dorteno.zsqd61.R;

/**
 * 
 * 目的: 充值后确定修改充值号码
 */
final class ConfirmPhoneEditListener implements View.OnClickListener
{
	ConfirmPhoneEditListener(final OrderDetailActivity activity,
			final String codes, final int payType, final String aOriginPhone) {
		this.activity = activity;
		this.codes = codes;
		this.payType = payType;
		this.originalPhone = aOriginPhone;
	}

	@Override
	public final void onClick(final View arg0) {
		// 确定的点击事件处理
		final EditText reiceiverEdit = (EditText) activity.dialog.findViewById(R.id.editText);
		OrderDetailActivity.startTftPay(activity, reiceiverEdit.getText().toString(), codes, payType);
		if (originalPhone != reiceiverEdit.getText().toString()) {
			PreferenceStore.remove("phoneNumberTFT");
			PreferenceStore.put("phoneNumberTFT",
					reiceiverEdit.getText().toString());
		}
	}
	private final OrderDetailActivity activity;
	private final String originalPhone;
	private final String codes;
	private final int payType;

}
