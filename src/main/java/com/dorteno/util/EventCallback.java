/*
 * Handles the JSON reply for one event request, keeping the event id it was created with. A JSON
 * result is routed through onSuccess, which reads an optional "result" field and calls
 * Utils.log(). Failures also call Utils.log(), and any exception raised while reading the reply is
 * caught and printed.
 */
package com.dorteno.util;

import com.dorteno.net.JsonCallback;

import org.json.JSONObject;

final class EventCallback extends JsonCallback
{
    private final String eventId;

    EventCallback(final String eventId)
    {
        this.eventId = eventId;
    }

    @Override
    public final void onSuccess(JSONObject json)
    {
        try
        {
            json.toString();
            Utils.log();
            // A reply without "result" skips this block, and a present but null value reads as the
            // empty default.
            if (json.has("result"))
            {
                String result = json.optString("result", "");
                String message = "eventid = " + this.eventId + " result = " + result;
                Utils.log();
            }
        }
        catch (Exception errors)
        {
            errors.printStackTrace();
        }
    }

    @Override
    public final void onJsonResult(JSONObject json)
    {
        // Both success paths share one handler, so a change to onSuccess covers either entry
        // point.
        onSuccess(json);
    }

    @Override
    public final void onFailure(Throwable throwable)
    {
        throwable.getMessage();
        Utils.log();
    }
}
