/*
 * Toggles the login state from a first-page button: with no stored token it opens the login
 * screen, otherwise it logs out by clearing the cart, the stored token and user id, relabelling
 * the button and showing a toast.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.database.ProductDao;
import com.dorteno.util.PreferenceStore;
import com.dorteno.zsqd61.R;

final class LoginToggleClickListener implements View.OnClickListener {

	LoginToggleClickListener(FirstPageActivityStandard owner) {
		standard = owner;
	}

	@Override
	public final void onClick(View v) {
		// The token is read fresh on each click and cached on the activity; an empty string, the
		// default when none is stored, means not logged in.
		standard.token = PreferenceStore.getString("token", "");
		
		if (standard.token.length() == 0) {//未登录，进入登录页面
			Intent intent = new Intent(standard, LogInActivity.class);
			// The intent is started from the activity with FLAG_ACTIVITY_NEW_TASK added, so the
			// login screen opens as a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			standard.startActivity(intent);
			
		} else {//已登录，退出登录
			standard.homeButton.setText(standard.getApplicationContext().getResources().getString(R.string.login_in));
			ProductDao.clearCart();
			PreferenceStore.remove("token");
			PreferenceStore.remove("userid");
			
			//退出登录成功
			Toast.makeText(DHotelApplication.getContext(), standard.getApplicationContext().getResources().getString(R.string.login_out_success), Toast.LENGTH_SHORT).show();
		}
		
	}

	final FirstPageActivityStandard standard;

}
