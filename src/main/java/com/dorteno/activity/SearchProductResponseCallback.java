/*
 * Parses one page of product search results into SearchActivity's resultCache and reports the
 * outcome to the activity's handler through the given Message. Products are appended to the cache.
 * The reply's totalcount goes into firstPage, which SearchResultHandler compares with the cache
 * size to decide when to drop the load-more footer. A network failure sends what 2, and a parsed
 * reply sends what 1.
 */
package com.dorteno.activity;

import android.os.Message;
import android.util.Log;

import com.dorteno.model.Product;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SearchProductResponseCallback extends JsonCallback
{
	final SearchActivity activity;
	private final Message message;

	SearchProductResponseCallback(SearchActivity activity, Message message)
	{
		super();
		this.activity = activity;
		this.message = message;
	}// end constructor

	@Override
	public final void onFailure(Throwable exception)
	{
		Utils.log();
		message.what = 2;
		activity.handler.sendMessage(message);
	}// end method

	@Override
	public final void onSuccess(JSONObject response)
	{
		try
		{
			if (response.has("productlist"))
			{
				Log.i("SearchActivity", response.toString());
				JSONArray productArray = response.getJSONArray("productlist");
				for (int i = 0; i < productArray.length(); i++)
				{
					Product product = new Product(productArray.getJSONObject(i));
					activity.resultCache.add(product);
				}// end for
			}// end if
			if (response.has("totalcount"))
			{
				activity.firstPage = response.optInt("totalcount", 0);
			}// end if
			// Set only after parsing succeeds. After a JSONException the finally block still sends
			// the message, with its earlier what value.
			message.what = 1;
		}// end try
		catch (JSONException e)
		{
			e.printStackTrace();
		}// end catch
		finally
		{
			activity.handler.sendMessage(message);
		}// end finally
	}// end method

	@Override
	public final void onJsonResult(JSONObject response)
	{
		onSuccess(response);
	}// end method
}// end class
