/*
 * Runs as PaymentActivity's handler and turns message codes from the network callbacks into UI
 * changes and next steps. Codes 1 and 2 show a chosen address, 3 and 6 switch to entering one, and
 * 0 reports a network error. Code 4 reports a created order and submits it, 5 clears the cart rows
 * and opens the order-submitted screen, and 100 updates the cart badge and closes the activity.
 * Codes 4, 5 and 100 rely on productIds, priceIds and cartItems having been filled beforehand.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dorteno.database.ProductDao;
import com.dorteno.util.EventReporter;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.net.URLEncoder;

final class PaymentHandler extends Handler {

	final PaymentActivity activity;

	PaymentHandler(PaymentActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes not listed in the switch are ignored.
        switch (msg.what) {
        case 0:
        	activity.dismissProgress();
        	activity.submitButton.setEnabled(true);
            Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
            break;

        case 1:
        	activity.dismissProgress();
            activity.submitView.setText(R.string.payment_select_address_info);
            activity.submitView.getPaint().setFlags(8);
            activity.submitView.setEnabled(true);
            // Case 1 differs from case 2 only in also resetting the submit link's text and paint
            // flags.
            activity.showDisplayFields();
            activity.addressView.setText(activity.receiveName);
            activity.phoneLabel.setText(activity.mobile);
            activity.nameLabel.setText(activity.address);
            activity.addressLabel.setText(activity.zipcode);
            break;

        case 2:
        	activity.dismissProgress();
            activity.showDisplayFields();
            activity.submitView.setEnabled(true);
            activity.addressView.setText(activity.receiveName);
            activity.phoneLabel.setText(activity.mobile);
            activity.nameLabel.setText(activity.address);
            activity.addressLabel.setText(activity.zipcode);
            break;

        case 3:
            activity.submitView.setText(R.string.payment_input_address_info);
            activity.submitView.setEnabled(false);
            activity.showInputFields();
            break;

        case 4:
        	activity.dismissProgress();
            activity.buildProductIds();
            String orderCartItemIds = "";
            // Joins cart item ids with commas: ids 5 and 7 give "5,7,", and the substring then
            // drops the last comma to leave "5,7". An empty cart leaves "" unchanged, because a
            // length of 0 is not greater than 1.
            for (int i = 0; i < activity.cartItems.size(); i++) {
                orderCartItemIds += new StringBuilder(String.valueOf(activity.cartItems.get(i).getId()))
                    .append(",");
            }
            orderCartItemIds = orderCartItemIds.substring(0,
                orderCartItemIds.length() > 1 ? orderCartItemIds.length() - 1
                    : orderCartItemIds.length());
            Utils.log();
            //建立订单成功
            EventReporter.report(
            	activity.getApplicationContext(),
                "mb",
                "PO02",
                activity.orderCode,
                orderCartItemIds,
                URLEncoder.encode(activity.getString(R.string.payment_order_commit)));
            // The order event is reported before submitOrder is called.
            PaymentActivity.submitOrder(activity);
            break;

        case 5:
        	activity.dismissProgress();
            // productIds and priceIds are read at the same index, so they must be the same length
            // with matching entries.
            for (int i = 0; i < activity.productIds.size(); i++) {
                ProductDao.removeFromCart(
                    activity.productIds.get(i).toString(),
                    activity.priceIds.get(i).toString());
            }
            orderCartItemIds = "";
            for (int i = 0; i < activity.cartItems.size(); i++) {
                orderCartItemIds += new StringBuilder(String.valueOf(activity.cartItems.get(i).getId()))
                    .append(",");
            }
            orderCartItemIds = orderCartItemIds.substring(0,
                orderCartItemIds.length() > 1 ? orderCartItemIds.length() - 1
                    : orderCartItemIds.length());
            Intent actIntent = new Intent(activity,
                OrderSubmittedActivity.class);
            actIntent.putExtra("amount", activity.orderPrice);
            actIntent.putExtra("orderCode", activity.orderCode);
            actIntent.putExtra("makeOrderTime", activity.createTime);
            actIntent.putExtra("proids", orderCartItemIds);
            actIntent.putExtra("pids", activity.buildProductIds());
            // Started for a result with request code 22; this case does not finish the current
            // activity.
            activity.startActivityForResult(actIntent, 22);
            break;

        case 6:
            activity.submitView.setText(R.string.payment_select_address_info);
            activity.submitView.setEnabled(true);
            activity.submitView.getPaint().setFlags(8);
            activity.showInputFields();
            Toast.makeText(activity, R.string.payment_nomal_address_no_msg, Toast.LENGTH_LONG)
                .show();
            // Clears both the selection and the address id, so a later SelectAddressClickListener
            // sends "0" as the addressId extra.
            activity.addressSelected = 0;
            activity.addressId = 0;
            break;

        case 100:
        	activity.dismissProgress();
            // A single product bought from the screen tagged "commodityActivity" is decremented in
            // the cart rather than removed; in every other case each product and price pair is
            // removed.
            if (activity.productIds.size() == 1
                && "commodityActivity".equals(activity.tag)) {
                String productId = activity.productIds.get(0).toString();
                String priceId = activity.priceIds.get(0).toString();
                activity.cartItems.get(0).getMaxNum();
                int index = ProductDao.decrementCart(productId, priceId);

                // The cart total is refreshed only when decrementCart returns a non-negative
                // index.
                if (index >= 0) {
                    MainActivity.cartCount = ProductDao.getCartTotal();
                }
            } else {
                for (int i = 0; i < activity.productIds.size(); i++) {
                    ProductDao.removeFromCart(
                    	activity.productIds.get(i).toString(),
                    	activity.priceIds.get(i).toString());
                }

                MainActivity.cartCount = ProductDao.getCartTotal();
            }
            // A total of zero or less is set to 0 and hides the badge; otherwise the badge is
            // shown with the count, so a total of 3 shows "3".
            if (MainActivity.cartCount <= 0) {
                MainActivity.cartCount = 0;
                MainActivity.cartBadge.setVisibility(View.GONE);

            } else {
               MainActivity.cartBadge.setVisibility(View.VISIBLE);
            }
            MainActivity.cartBadge.setText(new StringBuilder(String.valueOf(MainActivity.cartCount)).toString());
            Toast.makeText(activity, R.string.payment_order_commit_success, Toast.LENGTH_SHORT)
                .show();
            Intent data = new Intent();
            data.putExtra("result", "success");
            // Passes "result" = "success" back to the caller before finishing.
            activity.setResult(-1, data);
            activity.finish();
            break;
        }
    }
}
