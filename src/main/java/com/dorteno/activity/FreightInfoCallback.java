/*
 * Applies the freight quote to the order form. It shows any promotion title, adds the freight to
 * the goods total and shows both amounts, stores the promotion text and period as the promotion
 * layout's tag, and keeps the quota id. The loading overlay and progress are cleared in finally
 * and in onFailure, so either outcome unblocks the screen.
 */
package com.dorteno.activity;

import android.view.View;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.net.JsonCallback;
import com.dorteno.zsqd61.R;

import java.text.DecimalFormat;

import org.json.JSONObject;

final class FreightInfoCallback extends JsonCallback {

	final OrderSubmitActivity activity;
	private final DecimalFormat priceFormatter;

	FreightInfoCallback(OrderSubmitActivity activity, DecimalFormat priceFormatter) {
		this.activity = activity;
		this.priceFormatter = priceFormatter;
	}

	@Override
	public final void onSuccess(JSONObject obj) {
		try {
			int freight = obj.optInt("freightprice", 0);
			// A negative freight leaves the form untouched apart from clearing the loading state.
			if ( freight >= 0) { //运费不能为负
				if (obj.optString("atitle","").length() > 0) {
					activity.favorableLayout.setVisibility(View.VISIBLE);
				}
				//先赋值 优惠方式标题
				activity.favorableText.setText(obj.optString("atitle", ""));
				//再计算
				Double total;
				// Example: a goods total of 88.5 and freightprice "12" give 100.5, formatted by
				// priceFormatter. A missing freightprice reads as 0 in the check above, but makes
				// Double.valueOf("") throw here and ends in the error toast.
				total = activity.getTotalPrice() + Double.valueOf(obj.optString("freightprice", ""));
				activity.totalAmountText.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.xml_rmb))).append(priceFormatter.format(total)).toString());
				activity.freightText.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.xml_rmb))).append(obj.optString("freightprice", "")).toString());
				// begintime and endtime must parse as longs; if either is missing the code throws
				// before quotaId is set.
				activity.favorableLayout.setTag(new StringBuilder(String.valueOf(obj.optString("ruledesc", ""))).append(
					"活动时间：").append(OrderSubmitActivity.getShortTime(Long.valueOf(obj.optString("begintime", "")).longValue()))
					.append("——").append(OrderSubmitActivity.getShortTime(Long.valueOf(obj.optString("endtime", "")).longValue())).toString());
				activity.quotaId = obj.optString("quotaid", "");
			}
		} catch (Exception e) {
			Toast.makeText(DHotelApplication.getContext(), R.string.select_address_get_error, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} finally {
			activity.loadingLayout.setVisibility(View.GONE);
			activity.dismissProgress();
		}
	}

	@Override
	public final void onFailure(Throwable t) {
		activity.loadingLayout.setVisibility(View.GONE);
		activity.dismissProgress();
		Toast.makeText(DHotelApplication.getContext(), R.string.payment_get_address_success, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onJsonResult(JSONObject json) {
		onSuccess(json);
	}

}
