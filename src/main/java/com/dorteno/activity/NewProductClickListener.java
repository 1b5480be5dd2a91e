/*
 * Opens HomePageActivity with the type extra "newProduct" when clicked, using request code 100 so
 * the result returns to the standard first page.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.view.View;

import com.dorteno.DHotelApplication;

final class NewProductClickListener implements View.OnClickListener {

	NewProductClickListener(FirstPageActivityStandard owner) {
		standard = owner;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("type", "newProduct");//用于首页跳转
		intent.setClass(DHotelApplication.getContext(), HomePageActivity.class);
		standard.startActivityForResult(intent, 100);
		
	}

	final FirstPageActivityStandard standard;

}
