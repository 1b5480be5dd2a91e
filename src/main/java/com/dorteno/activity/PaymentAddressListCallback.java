/*
 * Reads the order address list reply for PaymentActivity and stores the total count. It copies the
 * single default address into the activity's fields and reports what 3 (no addresses), 1 (default
 * loaded) or 6 (zero or several defaults) to the activity handler. The progress dialog is
 * dismissed on every path, including failure and parse errors. A reply without totalcount, or with
 * a nonzero count but no list, sends no message.
 */
package com.dorteno.activity;

import android.os.Message;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得订单地址列表回调
 */
final class PaymentAddressListCallback extends com.dorteno.net.JsonCallback {
    /**
     * Caller-supplied message; its what is set here just before it is sent.
     */
    private final Message message;
    
    final PaymentActivity activity;

    PaymentAddressListCallback(PaymentActivity activity, Message message) {
    	this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onFailure(Throwable error) {
        Toast.makeText(DHotelApplication.getContext(), R.string.payment_get_address_success, Toast.LENGTH_SHORT).show();
        activity.progressDialog.dismiss();
    }

    @Override
    public final void onSuccess(JSONObject response) {
        response.toString();
        Utils.log();

        try {
        	//返回总数
            if (response.has("totalcount")) {
            	//获得收货地址数
            	activity.addressSelected = response.optInt("totalcount", 0);

                if (activity.addressSelected == 0) {//收货地址等于0的处理
                	message.what = 3;
                    activity.handler.sendMessage(message);
                } else if (response.has("getorderaddresslist")) {//获得地址列表
                	 JSONArray addressArray = response.getJSONArray("getorderaddresslist");

                	 //统计默认收货地址数量
                     int haveAddress = 0;
                     // isdefault flags are summed to count defaults. Flags 0,1,0 give 1 and pick
                     // that row, while flags 1,1 give 2 and fall through to what 6.
                     for (int i = 0; i < addressArray.length(); i++) {
                         JSONObject address = (JSONObject)addressArray.get(i);
                         haveAddress += address.optInt("isdefault", 0);
                     }
                     
                     // Exactly one default is required. With none or several, the activity's
                     // address fields keep their previous values.
                     if (1 == haveAddress) {
                         for (int j = 0; j < addressArray.length(); j++) {
                             JSONObject address = (JSONObject)addressArray.get(j);

                            //如果是默认收货地址
                             if (1 == address.optInt("isdefault", 0)) {
                            	 // Missing fields fall back to empty strings and id 0, so none of
                            	 // these fields is set to null.
                            	 activity.address = address.optString("address", "");
                            	 activity.zipcode = address.optString("zipcode", "");
                            	 activity.receiveName = address.optString("receivename", "");
                            	 activity.mobile = address.optString("mobile", "");
                            	 activity.addressId = address.optInt("useraddressid", 0);
                            	 
                                 String value = "address = " + activity.address + "zipcode = " +
                                		 activity.zipcode + "receivename = " + activity.receiveName;

                                 Utils.log();
                             }
                         }

                         message.what = 1;
                         activity.handler.sendMessage(message);
                     } else {
                         message.what = 6;
                         activity.handler.sendMessage(message);
                     }
                }
            }
        } catch (JSONException ex) {
            // A parse error sends no message, so the handler's state stays as it was; only the
            // dialog is closed.
            ex.printStackTrace();
        } finally {
        	// Dismissing in finally closes the dialog whether the branches sent a message or not.
        	activity.progressDialog.dismiss();
        }
    }

    @Override
    public final void onJsonResult(JSONObject response) {
        // Plain JSON results are treated exactly like a successful request.
        onSuccess(response);
    }
}
