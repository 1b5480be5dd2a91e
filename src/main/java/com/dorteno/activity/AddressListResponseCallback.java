/*
 * Fills SelectAddressActivity's addressList from a server reply listing the user's saved
 * addresses, then asks the activity to render it. Each JSON entry becomes a raw Map with fixed
 * keys. Missing values default to 0 for isdefault, provinceid and cityid, and to an empty string
 * for the rest. A totalcount of "0" skips parsing and shows a toast, but the list is still
 * rendered, so an empty list can be shown. The progress dialog is dismissed on every path.
 */
package com.dorteno.activity;

import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.net.JsonCallback;
import com.dorteno.zsqd61.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class AddressListResponseCallback extends JsonCallback
{
	final SelectAddressActivity activity;

	AddressListResponseCallback(SelectAddressActivity activity)
	{
		super();
		this.activity = activity;
	}// end constructor

	@Override
	public final void onFailure(Throwable throwable)
	{
		activity.progressDialog.dismiss();
		Toast.makeText(DHotelApplication.getContext(), R.string.payment_get_address_success, Toast.LENGTH_SHORT).show();
	}// end method

	@Override
	public final void onSuccess(JSONObject response)
	{
		try
		{
			// totalcount is compared as text, so a numeric 0 and the string "0" both take the
			// empty branch. A reply without totalcount makes get throw into the catch.
			if (!"0".equals(response.get("totalcount").toString()))
			{
				JSONArray json = response.getJSONArray("getorderaddresslist");
				for (int i = 0; i < json.length(); i++)
				{
					JSONObject destination = (JSONObject) json.get(i);
					Map destinationMap = new HashMap();
					destinationMap.put("isdefault", destination.optInt("isdefault", 0));
					destinationMap.put("address", destination.optString("address", ""));
					destinationMap.put("zipcode", destination.optString("zipcode", ""));
					destinationMap.put("useraddressid", destination.optString("useraddressid", ""));
					destinationMap.put("receivename", destination.optString("receivename", ""));
					destinationMap.put("mobile", destination.optString("mobile", ""));
					destinationMap.put("provinceid", destination.optInt("provinceid", 0));
					destinationMap.put("cityid", destination.optInt("cityid", 0));
					// Entries are only appended, so the list must be cleared before a reload, as
					// DeleteAddressResponseCallback does.
					activity.addressList.add(destinationMap);
				}// end for
			}// end if
			else
			{
				Toast.makeText(DHotelApplication.getContext(), R.string.select_address_no_hand, Toast.LENGTH_SHORT).show();
			}// end else
			// Runs on both branches, so the activity renders whatever addressList holds, even
			// nothing.
			SelectAddressActivity.showAddressList(activity);
		}// end try
		catch (Exception e)
		{
			Toast.makeText(DHotelApplication.getContext(), R.string.select_address_get_error, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}// end catch
		finally
		{
			activity.progressDialog.dismiss();
		}// end finally
	}// end method

	@Override
	public final void onJsonResult(JSONObject response)
	{
		onSuccess(response);
	}// end method
}// end class
