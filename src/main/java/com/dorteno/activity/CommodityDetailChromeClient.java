/*
 * Mirrors web page loading progress onto the detail screen's progress bar. When loading starts,
 * the bar scales in; at completion it fades out, and the activity's handler is asked to hide it
 * shortly after.
 */
package com.dorteno.activity;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dorteno.zsqd61.R;

final class CommodityDetailChromeClient extends WebChromeClient {
	final CommodityDetailActivity activity;

	CommodityDetailChromeClient(CommodityDetailActivity paramCommodityDetailActivity) {
		this.activity = paramCommodityDetailActivity;
	}

	@Override
	public final void onProgressChanged(WebView paramWebView, int paramInt) {
		// Activity progress uses a 0 to 10000 scale, so a WebView value of 0 to 100 is multiplied
		// by 100; for example, 45 becomes 4500.
		this.activity.setProgress(paramInt * 100);
		ProgressBar localProgressBar = (ProgressBar) this.activity.findViewById(R.id.loadingProgress);
		if (paramInt == 100) {
			localProgressBar.setAnimation(CommodityDetailActivity.createFadeOutAnimation());
			Message localMessage = this.activity.handler.obtainMessage();
			localMessage.what = 1;
			localMessage.obj = localProgressBar;
			// The handler's code 1 sets the bar to GONE 995 ms later, so it is not removed the
			// instant its fade begins.
			this.activity.handler.sendMessageDelayed(localMessage, 995L);
		} else if (paramInt == 0) {
			// The bar is shown again at 0, so a new page load brings it back after an earlier one
			// hid it.
			localProgressBar.setAnimation(CommodityDetailActivity.createScaleInAnimation());
			localProgressBar.setVisibility(View.VISIBLE);
		}
		localProgressBar.setProgress(paramInt);
		super.onProgressChanged(paramWebView, paramInt);
	}
}
