/*
 * Handler for the empty-order-list button: a tag equal to the string 0 opens LogInActivity, and
 * any other tag, such as the 1 set by the order callbacks, switches the main tab host to tab 1.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.view.View;

/**
 * 
 * 目的: 登录或者去购物的点击事件 
 */
final class LoginTabClickListener implements View.OnClickListener
{
	@Override
	public final void onClick(final View tag)
	{	
		if ("0".equals(tag.getTag())) {
			final Intent loginIntent = new Intent();
			loginIntent.setClass(activity, LogInActivity.class);
			activity.startActivity(loginIntent);			
		}else {
			MainActivity.tabHost.setCurrentTab(1);
		}
	}

	LoginTabClickListener(final OrderActivity activity) {
		this.activity = activity;
	}

	private final OrderActivity activity;
}
