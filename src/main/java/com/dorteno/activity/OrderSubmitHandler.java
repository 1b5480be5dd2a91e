/*
 * On what 1, drops any further queued what 1 messages from the activity's handler; every other
 * message is ignored.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;

final class OrderSubmitHandler extends Handler {
	final OrderSubmitActivity activity;
	
	OrderSubmitHandler(OrderSubmitActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				activity.handler.removeMessages(1);
	        	break;
			default:
				break;
		}
		
	}
}
