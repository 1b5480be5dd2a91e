/*
 * Receives the product list reply for SpreadActivity and reports the outcome to the activity's
 * handler through the Message it was built with. Parsed products are appended to
 * activity.products, so products already in the list stay there. onFailure and onSuccess each send
 * the message once.
 */
package com.dorteno.activity;

import android.os.Message;

import com.dorteno.model.Product;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ProductListCallback extends JsonCallback {
    final SpreadActivity activity;

    private final Message message;

    ProductListCallback(SpreadActivity activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onFailure(Throwable e) {
        Utils.log();
        // A what of 2 makes the handler hide the loading layout and show the empty view.
        message.what = 2;

        activity.handler.sendMessage(message);
    }

    @Override
    public final void onSuccess(JSONObject jsonObject) {
        jsonObject.toString();
        Utils.log();
        try {
            if (jsonObject.has("productlist")) {
                JSONArray productlist = jsonObject.getJSONArray("productlist");
                for (int i = 0; i < productlist.length(); i++) {
                    JSONObject json = productlist.getJSONObject(i);
                    Product productItem = new Product(json);
                    activity.products.add(productItem);
                }
            }

            if (jsonObject.has("totalcount")) {
                // A missing totalcount leaves pageIndex unchanged, while one that is present but
                // not an integer sets it to 0.
                activity.pageIndex = jsonObject.optInt("totalcount", 0);
            }

            // If parsing throws, what keeps its earlier value, and the finally block still sends
            // the message.
            message.what = 1;
        } catch (JSONException je) {
            je.printStackTrace();
        } finally {
            activity.handler.sendMessage(message);
        }
    }

    @Override
    public final void onJsonResult(JSONObject jsonObject) {
        onSuccess(jsonObject);
    }
}
