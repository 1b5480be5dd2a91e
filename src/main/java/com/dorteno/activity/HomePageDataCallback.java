/*
 * Parses one page of the home product list. totalcount is stored in activity.listOffset, and each
 * productlist entry is appended as a Product to activity.products. The caller's Message is then
 * sent to activity.handler with what 100 on success or 0 on failure, and HomePageMessageHandler
 * acts on it.
 */
package com.dorteno.activity;

import android.os.Message;

import com.dorteno.util.Utils;
import com.dorteno.model.Product;
import com.dorteno.net.JsonCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the home page product list response and forwards the result to the activity handler.
 */
final class HomePageDataCallback extends JsonCallback {
    /**
     * the Activity that this HomePageDataCallback belongs to
     */
    final HomePageActivity activity;
    private final Message message;

    HomePageDataCallback(final HomePageActivity homeactivity, final Message msg) {
        this.activity = homeactivity;
        this.message = msg;
    }

    @Override
    public void onFailure(Throwable e) {
        e.toString();
        Utils.log();
        message.what = 0;
        activity.handler.sendMessage(message);
    }


    @Override
    public void onSuccess(JSONObject jsonObject) {
        jsonObject.toString();
        Utils.log();
        Product product;
        try {
            // This is stored before the list is read, so a reply that later fails parsing still
            // updates listOffset. A missing totalcount gives 0.
            activity.listOffset = jsonObject.optInt("totalcount", 0);
            if (jsonObject.has("productlist")) {
                JSONArray array = jsonObject
                        .getJSONArray("productlist");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject subObject = array.getJSONObject(i);
                        product = new Product(subObject);
                        // Products are appended to the shared list, never replaced here.
                        activity.products.add(product);
                    }
                }
            }
            // A reply without productlist still counts as success, with nothing added.
            message.what = 100;
        } catch (Exception e) {
            e.printStackTrace();
            message.what = 0;
        } finally {
            activity.handler.sendMessage(message);
        }
    }


    @Override
    public void onJsonResult(JSONObject jsonobject) {
        onSuccess(jsonobject);
    }

}
