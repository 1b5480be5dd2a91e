/*
 * Fills MessageDetails from the reply. The loading view is hidden whatever happens, then the
 * "showmsginfo" object, when present, is turned into an InfoItem and shown through the activity's
 * static showDetails.
 */
package com.dorteno.activity;

import android.view.View;

import com.dorteno.model.InfoItem;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.Utils;

import org.json.JSONObject;

/**
 * Loads the message details ("showmsginfo") and shows the no-content view when the response lacks
 * them.
 */
final class MessageDetailsCallback extends JsonCallback
{
	final MessageDetails activity;

	MessageDetailsCallback(MessageDetails messagedetails)
	{
		super();
		activity = messagedetails;
	}

	@Override
	public final void onFailure(Throwable throwable)
	{
		// A failed request shows the same no-content text as a reply without details.
		activity.loadingLayout.setVisibility(View.GONE);
		activity.noContentText.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onSuccess(JSONObject jsonobject)
	{
	try
	{
		jsonobject.toString();
		Utils.log();
		activity.loadingLayout.setVisibility(View.GONE);
		if(jsonobject.has("showmsginfo"))
		{
			// Any exception from building or showing the item is caught below and only logged.
			InfoItem item = new InfoItem(jsonobject.optJSONObject("showmsginfo"));
			MessageDetails.showDetails(activity, item);
		} else
		{
			activity.noContentText.setVisibility(View.VISIBLE);
		}
	}
	catch(Exception exception)
	{
		exception.printStackTrace();
	}
	}

	@Override
	public final void onJsonResult(JSONObject jsonobject)
	{
		// Every JSON result goes through the success path.
		onSuccess(jsonobject);
	}
}
