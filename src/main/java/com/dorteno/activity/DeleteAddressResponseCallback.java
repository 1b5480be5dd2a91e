/*
 * Handles the server reply to deleting a saved address in SelectAddressActivity. On a "succeed"
 * result it clears both the address data and the rendered rows, then calls loadAddresses so the
 * list is fetched again from empty. Any other result, a parse error or a network failure shows a
 * toast and keeps the current list. The progress dialog is dismissed on every path.
 */
package com.dorteno.activity;

import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.net.JsonCallback;
import com.dorteno.zsqd61.R;

import org.json.JSONObject;

final class DeleteAddressResponseCallback extends JsonCallback
{
	final SelectAddressActivity activity;

	DeleteAddressResponseCallback(SelectAddressActivity activity)
	{
		super();
		this.activity = activity;
	}// end constructor

	@Override
	public final void onFailure(Throwable throwable)
	{
		activity.progressDialog.dismiss();
		Toast.makeText(DHotelApplication.getContext(), R.string.select_address_mod_fail, Toast.LENGTH_SHORT).show();
	}// end method

	@Override
	public final void onSuccess(JSONObject response)
	{
		try
		{
			if ("succeed".equals(response.get("result").toString()))
			{
				activity.progressDialog.dismiss();
				// Clearing first matters because AddressListResponseCallback only appends; without
				// it the reloaded entries would follow the old ones.
				activity.addressList.clear();
				activity.addressListLayout.removeAllViews();
				activity.loadAddresses();
				Toast.makeText(DHotelApplication.getContext(), R.string.select_address_delete_success, Toast.LENGTH_SHORT).show();
			}// end if
			else
			{
				Toast.makeText(DHotelApplication.getContext(), R.string.select_address_delete_fail, Toast.LENGTH_SHORT).show();
			}// end else
		}// end try
		catch (Exception e)
		{
			Toast.makeText(DHotelApplication.getContext(), R.string.select_address_delete_fail_msg, Toast.LENGTH_SHORT).show();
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
