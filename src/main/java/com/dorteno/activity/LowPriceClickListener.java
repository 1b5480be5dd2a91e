/*
 * Opens HomePageActivity with the type extra "lowPrice" when clicked, using request code 100 so
 * the result returns to the standard first page.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.view.View;

import com.dorteno.DHotelApplication;

final class LowPriceClickListener implements View.OnClickListener {

	LowPriceClickListener(FirstPageActivityStandard owner) {
		standard = owner;
	}

	@Override
	public final void onClick(View v) {

		Intent intent = new Intent();
		intent.putExtra("type", "lowPrice");//用于首页跳转
		intent.setClass(DHotelApplication.getContext(), HomePageActivity.class);
		standard.startActivityForResult(intent, 100);
		
	}

	final FirstPageActivityStandard standard;

}
