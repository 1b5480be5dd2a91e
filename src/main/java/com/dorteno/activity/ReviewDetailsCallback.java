/*
 * Handles the reply that fills ReviewDetails. On success the "showleaveword" object goes to
 * ReviewDetails.showLeaveWord, while a failed request or a missing object shows the no-content
 * view. The loading layout is hidden on every path except an exception before it.
 */
package com.dorteno.activity;

import android.view.View;

import com.dorteno.net.JsonCallback;
import com.dorteno.util.Utils;

import org.json.JSONObject;

final class ReviewDetailsCallback extends JsonCallback
{
	final ReviewDetails activity;

	ReviewDetailsCallback(ReviewDetails reviewdetails)
	{
		super();
		activity = reviewdetails;
	}

	@Override
	public final void onFailure(Throwable throwable)
	{
		activity.loadingLayout.setVisibility(View.GONE);
		activity.noContentView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onSuccess(JSONObject jsonobject)
	{
	try
	{
		jsonobject.toString();
		Utils.log();
		// Hidden before parsing, so an exception further down does not leave the loading layout
		// up.
		activity.loadingLayout.setVisibility(View.GONE);
		if(jsonobject.has("showleaveword"))
		{
			JSONObject jsonobject1 = jsonobject.optJSONObject("showleaveword");
			ReviewDetails.showLeaveWord(activity, jsonobject1);
		} else
		{
			activity.noContentView.setVisibility(View.VISIBLE);
		}
	}
	catch(Exception exception)
	{
		// Errors are only printed; noContentView is not shown on this path.
		exception.printStackTrace();
	}
	}

	@Override
	public final void onJsonResult(JSONObject jsonobject)
	{
		onSuccess(jsonobject);
	}
}
