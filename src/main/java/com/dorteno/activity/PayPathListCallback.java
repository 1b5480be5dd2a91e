/*
 * Reads the list of payment methods for OrderSubmittedActivity and hides the buttons of methods
 * that are not open. Each entry with isopen "1" sets one flag by its paypathid: 1 sets
 * isProcessing, 2 sets isSubmitting and 3 sets isTftEnabled. After the loop, each flag that is
 * still false hides one button: isProcessing the Alipay button, isTftEnabled the yijifu button and
 * isSubmitting the TFT button. This code only ever sets the flags to true, so values left from an
 * earlier load remain.
 */
package com.dorteno.activity;

import android.view.View;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.zsqd61.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获得支付方式列表的回调
 */
final class PayPathListCallback extends com.dorteno.net.JsonCallback {

	final OrderSubmittedActivity activity;

	PayPathListCallback(OrderSubmittedActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onFailure(Throwable error) {
    	activity.loadingLayout.setVisibility(View.GONE);
        Toast.makeText(DHotelApplication.getContext(), R.string.login_fail_commit, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(JSONObject response) {
        try {
            // A missing getpaypathlist gives null and the loop throws. The catch then shows a
            // toast and the empty text, and no button is hidden.
            JSONArray payPathList = response.optJSONArray("getpaypathlist");
            for (int i = 0; i < payPathList.length(); i++) {
                JSONObject item = payPathList.getJSONObject(i);

                //支付方式是否开启
                if ("1".equals(item.optString("isopen", "0"))) {
                    if ("1".equals(item.optString("paypathid", "0"))) {
                        activity.isProcessing = true;
                    }
                    else if ("2".equals(item.optString("paypathid", "0"))) {
                        activity.isSubmitting = true;
                    }
                    else if ("3".equals(item.optString("paypathid", "0"))) {
                    	activity.isTftEnabled = true;
                    }
                }
            }
            if (!activity.isProcessing) {
            	activity.alipayButton.setVisibility(View.GONE);
            }
            if (!activity.isTftEnabled) {
            	activity.yijifuButton.setVisibility(View.GONE);
            }
            if (!activity.isSubmitting) {
            	activity.tftButton.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            Toast.makeText(DHotelApplication.getContext(), R.string.login_fail_commit, Toast.LENGTH_SHORT).show();
            activity.emptyText.setVisibility(View.VISIBLE);
            ex.printStackTrace();
        } finally {
        	// initViews and hiding the loading layout run in finally, so the screen is still built
        	// after a failed or unreadable reply.
        	activity.initViews();
        	activity.loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onJsonResult(JSONObject response) {
        onSuccess(response);
    }
}
