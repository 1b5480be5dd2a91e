/*
 * Login choice of the no-account dialog from OrderDetailHandler: closes it and reopens the phone
 * input dialog with 0, an empty string and the saved number.
 */
package com.dorteno.activity;

import android.view.View;

/**
 * 
 * 目的: 重试登录点击事件 
 */
final class RetryLoginClickListener implements View.OnClickListener
{
	RetryLoginClickListener(final OrderDetailHandler aDetailHandler) {
		this.handler = aDetailHandler;
	}

	@Override
	public final void onClick(final View arg0) {
		handler.activity.dismissDialog();
		OrderDetailActivity.showPhoneInputDialog(handler.activity, 0, "", handler.activity.tftPhoneNumber);			
	}
	private final OrderDetailHandler handler;
}
