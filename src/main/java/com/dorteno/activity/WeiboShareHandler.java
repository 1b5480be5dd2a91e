/*
 * Turns share-status codes into UI on the handler's thread, with each case showing a long toast
 * through the application context. Only a successful send (1) closes the share screen, and every
 * other case leaves it open.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorteno.util.PreferenceStore;
import com.dorteno.zsqd61.R;

/**
 * Status messages from the share flow: 1 sent, 2 failed, 3 no Sina token (sign in again), 4 no
 * network, 5 no image, 6 authorization failed.
 */
final class WeiboShareHandler extends Handler {

	final WeiboShareActivity activity;

	WeiboShareHandler(WeiboShareActivity act) {
		activity = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {

		case 1: {
			activity.progressDialog.dismiss();

			Toast.makeText(activity.getApplicationContext(),
					R.string.send_success, Toast.LENGTH_LONG).show();
			activity.finish();
			break;
		}

		case 2: {
			activity.progressDialog.dismiss();

			Toast.makeText(activity.getApplicationContext(),
					R.string.send_fail, Toast.LENGTH_LONG).show();
			break;
		}

		case 3: {
			activity.progressDialog.dismiss();

			Toast.makeText(activity.getApplicationContext(),
					R.string.aouth_again, Toast.LENGTH_LONG).show();
			break;
		}

		// Unlike the other codes, 4 leaves progressDialog showing.
		case 4: {
			// 没有可用的网络
			Toast.makeText(activity.getApplicationContext(),
					R.string.check_the_network, Toast.LENGTH_LONG).show();
			break;
		}

		case 5:

			activity.progressDialog.dismiss();

			Toast.makeText(activity.getApplicationContext(),
					R.string.please_select_img, Toast.LENGTH_LONG).show();

			break;
		case 6:

			// Removing "tencent" clears the same key that LogOutClickListener clears on logout.
			activity.progressDialog.dismiss();
			// 清除保存的腾讯授权信息

			PreferenceStore.remove("tencent");
			Toast.makeText(activity.getApplicationContext(),
					R.string.sq_fail, Toast.LENGTH_LONG).show();
			break;
		}

	}
}
