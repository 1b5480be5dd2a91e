/*
 * Receives the price for the chosen attribute combination and then completes the pending action.
 * type 1 buys now and type 2 adds to cart. On a valid reply it updates the price views, the
 * product's prices and its inventory, stores priceId, and then calls buyNow or addToCart. Every
 * outcome re-enables both purchase buttons and dismisses the progress dialog.
 */
package com.dorteno.activity;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.Toast;

import com.dorteno.net.JsonCallback;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import org.json.JSONObject;

final class PriceCallback extends JsonCallback {
	final CommodityActivity activity;
	/**
	 * 1 means buy now and 2 means add to cart; any other value makes the request without a
	 * follow-up action or toast.
	 */
	private final int type;
	
	PriceCallback(CommodityActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public final void onFailure(Throwable e) {
		activity.dismissProgress();
		activity.add_shoppingcart.setEnabled(true);
		activity.buy_goods.setEnabled(true);
		if (type == 1) {//buyNow
			Toast.makeText(activity, activity.getResources().getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
		} else if (type == 2) {//addToCart
			Toast.makeText(activity, activity.getResources().getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onSuccess(JSONObject json) {
			try {
				json.toString();
				Utils.log();
				if (json.has("attrprice")) {
					JSONObject value = json.getJSONObject("attrprice");
						// With an empty "price", the views and product keep their earlier values,
						// but the check below still runs on the old text.
						if (value.optString("price").length() > 0) {
							Spannable WordtoSpannable = new SpannableString(activity.getResources().getString(R.string.xml_rmb) + value.optString("price"));
							// Size 28 is applied to the first character and the last two. For a
							// displayed text of length 6, the spans cover index 0 and indices 4 to
							// 5.
							WordtoSpannable.setSpan(new AbsoluteSizeSpan(28), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							WordtoSpannable.setSpan(new AbsoluteSizeSpan(28), WordtoSpannable.length() - 2, WordtoSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							activity.specialprice.setText(WordtoSpannable);
							// The view fields and the product setters are swapped: "price" goes to
							// the specialprice view and setSpecialPrice, while "specialprice" goes to
							// the price view and setPrice.
							activity.price.setText(activity.getResources().getString(R.string.xml_rmb)+ value.optString("specialprice"));
							activity.product.setSpecialPrice(value.optString("price"));
							activity.product.setPrice(value.optString("specialprice"));
							activity.product.setInventory(value.optInt("inventory", 0));
							activity.inventory.setText(" " + activity.product.getInventory() + activity.getApplicationContext().getResources().getString(R.string.a_piece));
						} 
						// A missing "id" defaults to "-3", which is not treated as an error.
						activity.priceId = value.optString("id", "-3");
						// The action is refused when the server gives id "-1" or the shown price
						// contains a minus sign.
						if ("-1".equals(activity.priceId) || activity.specialprice.getText().toString().contains("-")) {
							if (type == 1) {
								Toast.makeText(activity, activity.getResources().getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
							} else if (type == 2) {
								Toast.makeText(activity, activity.getResources().getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
							}
						} else {
							if (type == 1) {//buyNow
								activity.buyNow();
							} else if (type == 2) {//addToCart
								activity.addToCart();
							}
						}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (type == 1) {
					Toast.makeText(activity, activity.getResources().getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
				} else if (type == 2) {
					Toast.makeText(activity, activity.getResources().getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
				}
			} finally {
				// Runs after success, refusal, an exception, or a reply without "attrprice".
				activity.add_shoppingcart.setEnabled(true);
				activity.buy_goods.setEnabled(true);
				activity.dismissProgress();
			}
	}

	@Override
	public final void onJsonResult(JSONObject json) {
		onSuccess(json);
	}
}
