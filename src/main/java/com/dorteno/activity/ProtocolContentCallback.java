/*
 * Parses the protocol response for RegisterProtocolActivity and reports the outcome through the
 * Message it was given, sent to activity.handler. A what of 1 carries an InfoBrief in obj, and a
 * what of 2 means there is nothing to show. All UI changes except one loading-layout hide are left
 * to the handler.
 */
package com.dorteno.activity;

import android.os.Message;
import android.view.View;

import com.dorteno.model.InfoBrief;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.Utils;

import org.json.JSONObject;

final class ProtocolContentCallback extends JsonCallback
{
	final RegisterProtocolActivity activity;
	private final Message message;

	ProtocolContentCallback(RegisterProtocolActivity registerprotocolactivity, Message message1)
	{
		super();
		activity = registerprotocolactivity;
		message = message1;
	}

	@Override
	public final void onFailure(Throwable throwable)
	{
		String tag = RegisterProtocolActivity.SERVICE_NAME;
		Utils.log();
		// A network failure uses the same code 2 as an empty result.
		message.what = 2;
		activity.handler.sendMessage(message);
	}

	@Override
	public final void onSuccess(JSONObject jsonobject)
	{
		String tag = RegisterProtocolActivity.SERVICE_NAME;
		String state = "onSuccess()..." + jsonobject.toString();
		Utils.log();
		try
		{
			// If "showdydinfo" is missing, what keeps whatever value the caller set, and the
			// message is still sent.
			if(jsonobject.has("showdydinfo"))
			{
				JSONObject jsonobject1 = jsonobject.optJSONObject("showdydinfo");
				InfoBrief infobrief = new InfoBrief(jsonobject1);
				// A blank client id counts as no data, so the handler will show the empty view.
				if(infobrief.getClientId().equals(""))
				{
					message.what = 2;
				} else
				{
					message.obj = infobrief;
					message.what = 1;
				}
			}
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
			message.what = 2;
			// Also hides the loading layout here. The return still runs the finally block, so the
			// message with what 2 is sent.
			activity.loadingLayout.setVisibility(View.GONE);
			return;
		}
		finally
		{
			// Reached on every path, so each onSuccess call sends the message exactly once.
			activity.handler.sendMessage(message);
		}
	}

	@Override
	public final void onJsonResult(JSONObject jsonobject)
	{
		onSuccess(jsonobject);
	}
};
