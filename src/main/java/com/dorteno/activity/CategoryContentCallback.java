/*
 * Appends products from a JSON reply's productlist to the activity's shared products list and
 * stores totalcount in total. The prepared message always goes to the activity's handler. Success
 * sets what to 1, and the failure callback sets it to 2. A JSONException leaves what as it was on
 * entry, while the products parsed before the error stay in the list.
 */
package com.dorteno.activity;

import android.os.Message;

import com.dorteno.model.Product;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CategoryContentCallback extends JsonCallback {
    final CategoryContentActivity activity;
    private final Message message;

    CategoryContentCallback(CategoryContentActivity activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onFailure(Throwable error) {
        Utils.log();
        message.what = 2;
        activity.handler.sendMessage(message);
    }

    @Override
    public final void onSuccess(JSONObject object) {
        object.toString();
        Utils.log();
        try {
            if(object.has("productlist")) {
                JSONArray jarray = object.getJSONArray("productlist");
                for(int i = 0;i < jarray.length(); i++) {
                    JSONObject jsonObj = jarray.getJSONObject(i);
                    Product product = new Product(jsonObj);
                    activity.products.add(product);
                }
            }
            if(object.has("totalcount"))
                activity.total = object.optInt("totalcount", 0);
            message.what = 1;
        } catch(JSONException e) {
            e.printStackTrace();
        } finally {
            activity.handler.sendMessage(message);
        }
    }

    @Override
    public final void onJsonResult(JSONObject object) {
        onSuccess(object);
    }

}
