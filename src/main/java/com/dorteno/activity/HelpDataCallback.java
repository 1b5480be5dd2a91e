/*
 * Turns the showdydinfo reply into an InfoBrief and reports to the activity's messageHandler
 * through a Message supplied by the caller. The message carries what 1 with the InfoBrief as obj
 * when a client id is present, and what 2 when the id is empty, parsing throws or the request
 * fails.
 */
package com.dorteno.activity;

import android.os.Message;
import android.view.View;

import com.dorteno.util.Utils;
import com.dorteno.model.InfoBrief;
import com.dorteno.net.JsonCallback;

import org.json.JSONObject;

/**
 * Parses the help article response and forwards it to the activity handler.
 */
final class HelpDataCallback extends JsonCallback {
    /**
     * the Activity that this HelpDataCallback belongs to
     */
    final HelpActivity activity;
    /**
     * Supplied by HelpActivity and sent once per callback, either from onFailure or from the
     * finally block. The handler reads its what and obj.
     */
    private final Message message;

    HelpDataCallback(final HelpActivity helpactivity, final Message msg) {
        this.activity = helpactivity;
        this.message = msg;
    }

    @Override
    public void onFailure(Throwable e) {
        Utils.log();
        message.what = 2;
        activity.messageHandler.sendMessage(message);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        jsonObject.toString();
        Utils.log();
        InfoBrief briefInfo;
        try {
            // Without showdydinfo, what keeps whatever value the caller set, and the message is
            // still sent from finally.
            if (jsonObject.has("showdydinfo")) {
                JSONObject subObject = jsonObject.optJSONObject("showdydinfo");
                briefInfo = new InfoBrief(subObject);
                // An empty client id is taken as no article and gives what 2.
                if (!briefInfo.getClientId().equals("")) {
                    message.obj = briefInfo;
                    message.what = 1;
                } else {
                    message.what = 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.what = 2;
            activity.loadingLayout.setVisibility(View.GONE);
        } finally {
            activity.messageHandler.sendMessage(message);
        }
    }

    @Override
    public void onJsonResult(JSONObject jsonobject) {
        onSuccess(jsonobject);
    }
}
