/*
 * Stand-in for the vendor HTTP library's JSON response handler (outside code that can't be had).
 * Runs the handler's methods on the main thread: start, then success (the reply parsed as JSON)
 * or failure, then finish.
 */
package com.vendor.lib.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonResponseHandler extends Handler {
    static final int SUCCESS = 0, FAILURE = 1, START = 2, FINISH = 3;

    public JsonResponseHandler() {
        super(Looper.getMainLooper());
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onSuccess(JSONObject json) {
    }

    public void onSuccess(JSONArray json) {
    }

    public void onFailure(Throwable error) {
    }

    public void onSuccess(String body) {
        Object parsed;
        try {
            parsed = parseResponse(body);
        } catch (JSONException e) {
            onFailure(e);
            return;
        }
        if (parsed instanceof JSONObject) {
            onSuccess((JSONObject) parsed);
        } else if (parsed instanceof JSONArray) {
            onSuccess((JSONArray) parsed);
        } else {
            onFailure(new JSONException("Unexpected reply: " + body));
        }
    }

    public Object parseResponse(String body) throws JSONException {
        String text = body == null ? "" : body.trim();
        if (text.isEmpty()) {
            return null;
        }
        return new JSONTokener(text).nextValue();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case START:
            onStart();
            break;
        case SUCCESS:
            onSuccess((String) msg.obj);
            break;
        case FAILURE:
            onFailure((Throwable) msg.obj);
            break;
        case FINISH:
            onFinish();
            break;
        default:
            break;
        }
    }
}
