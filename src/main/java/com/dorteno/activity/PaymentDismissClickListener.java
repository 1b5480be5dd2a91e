/*
 * Closes the notice that OrderDetailHandler shows when the payment signature check returns 1, by
 * dismissing the activity's dialog directly.
 */
package com.dorteno.activity;

import android.view.View;

/**
 * 
 * 目的: 关闭支付结果提示框
 */
final class PaymentDismissClickListener implements View.OnClickListener
{
	PaymentDismissClickListener(final OrderDetailHandler aDetailHandler) {
		this.handler = aDetailHandler;
	}

	@Override
	public final void onClick(final View arg0) {
		handler.activity.dialog.dismiss();
	}
	private final OrderDetailHandler handler;
}
