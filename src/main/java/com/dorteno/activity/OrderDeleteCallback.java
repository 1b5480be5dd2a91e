/*
 * Handles the server reply to deleting one order from OrderActivity. On a succeed result the order
 * is removed from pendingOrders and the list is redrawn; if the list becomes empty, the empty
 * layout appears with a go-shopping button. Other results and exceptions show failure toasts, and
 * every reply ends by setting deleting and cancelling the progress dialog.
 */
package com.dorteno.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.model.Order;
import com.dorteno.net.JsonCallback;
import com.dorteno.zsqd61.R;

import org.json.JSONObject;

/**
 * 
 * 目的: 删除订单回调函数
 */
final class OrderDeleteCallback extends JsonCallback
{
	OrderDeleteCallback(final OrderActivity activity, final Order order) {
		this.activity = activity;
		this.order = order;
	}

	@Override
	public final void onFailure(final Throwable t) {
		Toast.makeText(DHotelApplication.getContext(), R.string.order_delete_fail, Toast.LENGTH_SHORT).show();		
	}

	@Override
	public final void onSuccess(final JSONObject jsonObject)
	{
		try {
			if ("succeed".equals(jsonObject.get("result").toString())) {
				// 删除数据列表中的此订单
				activity.pendingOrders.remove(order);
				activity.orderAdapter.notifyDataSetChanged();

				Toast.makeText(DHotelApplication.getContext(), R.string.order_delete_success, Toast.LENGTH_SHORT).show();

				// 如果删除订单数据之后列表为空，就去重新设置去购物按钮
				if (activity.pendingOrders.size() <= 0) {
					activity.emptyLayout.setVisibility(View.VISIBLE);

					final Resources res = activity.getResources();
					activity.goLookButton.setText(res.getString(R.string.util_to_shopping));
					// Tag 1 makes LoginTabClickListener switch to the shopping tab instead of
					// opening login.
					activity.goLookButton.setTag("1");
					activity.emptyText.setText(res.getText(R.string.util_no_order));
				}
			} else {
				Toast.makeText(DHotelApplication.getContext(), R.string.order_delete_fail, Toast.LENGTH_SHORT).show();
			}

		} catch (final Exception e) {
			Toast.makeText(DHotelApplication.getContext(), R.string.order_delete_fail_msg, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}finally {
			activity.deleting = true;
			activity.progressDialog.cancel();
		}
	}

	@Override
	public final void onJsonResult(final JSONObject jsonObject) {
		onSuccess(jsonObject);
	}
	private final OrderActivity activity;
	private final Order order;
}
