/*
 * Builds a "statevent" request from an event's industry, id, mid, pid and memo plus the stored
 * user id, and hands it to ApiClient with an EventCallback for that event id.
 */
package com.dorteno.util;

import android.content.Context;

import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;

public final class EventReporter
{
    /**
     * The request is sent only when the network is up; otherwise the event is dropped, not queued.
     */
    public static void report(final Context context, final String industry, final String eventId, final String mid, final String pid, final String memo)
    {
        DHotelRequestParams requestParams = new DHotelRequestParams();
        // Each value is added as given; a null argument reaches addParam unchanged.
        requestParams.addParam("industry", industry);
        requestParams.addParam("eventid", eventId);
        requestParams.addParam("mid", mid);
        requestParams.addParam("pid", pid);
        requestParams.addParam("memo", memo);
        // username is always sent empty, so only userid identifies the user.
        requestParams.addParam("username", "");
        // A stored userid of 0 or an absent one means no user, so it is sent as an empty string.
        String userId = new StringBuilder().append(PreferenceStore.getInt("userid", 0)).toString();
        if ("0".equals(userId))
        {
            userId = "";
        }

        requestParams.addParam("userid", userId);
        String message = "industry = " + industry + " eventid = " + eventId + " mid = " + mid + " pid = " + pid + " memo = " + memo + " username = "+" userid" + "=" + userId;
        Utils.log();

        EventCallback callback = new EventCallback(eventId);

        // The network check comes after every parameter is built, so an offline call still reads
        // PreferenceStore.
        if (Utils.isNetworkAvailable(context))
        {
            ApiClient.sendRequest(context, "statevent", requestParams, callback);
        }
    }
}
