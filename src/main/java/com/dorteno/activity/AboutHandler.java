/*
 * Shows the result of an about-info load on the about screen, on the thread that owns this
 * handler. Message 1 carries an InfoBrief: its HTML intro goes to the web view, and its picture
 * goes to the image view. Views are then hidden depending on which of the two is empty. Message 2
 * switches the screen to the no-data text. The handler writes straight into the activity's
 * package-visible view fields.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorteno.image.ImageRequest;
import com.dorteno.model.InfoBrief;
import com.dorteno.zsqd61.R;

final class AboutHandler extends Handler{
	
	final AboutdydActivity activity;
	
	AboutHandler(AboutdydActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			InfoBrief info = new InfoBrief();
			// msg.obj must be an InfoBrief or the cast throws. Both getters must return non-null
			// strings, or the equals checks below throw.
			info = (InfoBrief) msg.obj;
			activity.contentWebView.loadDataWithBaseURL(null, info.getInfoIntro(), "text/html", "utf-8", null);
			Integer defaultIcon = R.drawable.def_icon;
			activity.imageView.loadWithPlaceholder(new ImageRequest(info.getShowPic()),defaultIcon );
			
			// When both the intro and the picture are empty, all content views are replaced by the
			// empty view. When only one is empty, only its view is hidden.
			if (info.getInfoIntro().equals("") && info.getShowPic().equals("")) {
				activity.imageView.setVisibility(View.GONE);
				activity.scrollView.setVisibility(View.GONE);
				activity.contentWebView.setVisibility(View.GONE);
				activity.emptyView.setVisibility(View.VISIBLE);
			}else if(info.getInfoIntro().equals("") && !info.getShowPic().equals("")){
				activity.contentWebView.setVisibility(View.GONE);
			}else if(!info.getInfoIntro().equals("") && info.getShowPic().equals("")){
				activity.imageView.setVisibility(View.GONE);
			}
			
			// Runs for every message 1, whichever branch was taken.
			activity.loadingLayout.setVisibility(View.GONE);
			break;
		case 2:
			// no data
			activity.loadingLayout.setVisibility(View.GONE);
			activity.scrollView.setVisibility(View.GONE);
			activity.emptyView.setText(activity.getApplicationContext().getResources().getString(R.string.nodata));
			activity.emptyView.setVisibility(View.VISIBLE);
			break;
		}
	}
}
