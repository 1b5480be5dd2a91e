/*
 * Create-account choice of the no-account dialog built by OrderDetailHandler: closes that dialog
 * and opens the phone input dialog with 0, an empty string and the saved number.
 */
package com.dorteno.activity;

import android.view.View;

/**
 * 
 * 目的: 创建新账号点击事件
 */
final class CreateNumberClickListener implements View.OnClickListener
{
	CreateNumberClickListener(final OrderDetailHandler aDetailHandler) {
		this.handler = aDetailHandler;
	}

	@Override
	public final void onClick(final View arg0) {
		handler.activity.dismissDialog();

		/** 创建新账号功能 */
		OrderDetailActivity.showPhoneInputDialog(handler.activity, 0, "", handler.activity.tftPhoneNumber);	
	}
	private final OrderDetailHandler handler;
}
