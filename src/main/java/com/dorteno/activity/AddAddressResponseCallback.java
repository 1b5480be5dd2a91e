/*
 * Handles the server reply to an add-address request from AddAddressActivity, reading and writing
 * that activity's fields directly. A reply whose result is "succeed" sends the caller a RESULT_OK
 * intent and closes the activity. That intent carries the entered address text, the view id, the
 * new address id and the chosen province and city ids. Every other outcome shows a toast and keeps
 * the activity open. The submit dialog is dismissed and the right button re-enabled on every path,
 * so the user can submit again.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.net.JsonCallback;
import com.dorteno.zsqd61.R;

import org.json.JSONObject;

final class AddAddressResponseCallback extends JsonCallback
{
	final AddAddressActivity activity;

	AddAddressResponseCallback(AddAddressActivity activity)
	{
		super();
		this.activity = activity;
	}// end constructor

	@Override
	public final void onFailure(Throwable throwable)
	{
		// The failure path does the same cleanup as the finally block of onSuccess, so the user
		// can retry.
		activity.submitDialog.dismiss();
		activity.rightButton.setEnabled(true);
		Toast.makeText(DHotelApplication.getContext(), activity.getApplicationContext().getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
	}// end method

	@Override
	public final void onSuccess(JSONObject response)
	{
		try
		{
			if ("succeed".equals(response.get("result").toString()))
			{
				Toast.makeText(DHotelApplication.getContext(), activity.getApplicationContext().getResources().getString(R.string.add_address_success), Toast.LENGTH_SHORT).show();

				Intent i = new Intent();
				i.putExtra("text", activity.addressEdit.getText().toString());
				i.putExtra("viewId", activity.viewId);
				// Sends "0" when the reply has no useraddressid; areaid below is always sent as
				// "0".
				i.putExtra("useraddressid", response.optString("useraddressid", "0"));
				i.putExtra("provinceid", activity.provinceId);
				i.putExtra("cityid", activity.cityId);
				i.putExtra("areaid", "0");
				// -1 is Activity.RESULT_OK. The finally block still runs after finish and
				// dismisses the dialog.
				activity.setResult(-1, i);
				activity.finish();
			}// end if
			else
			{
				Toast.makeText(DHotelApplication.getContext(), activity.getApplicationContext().getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}// end else
		}// end try
		catch (Exception e)
		{
			Toast.makeText(DHotelApplication.getContext(), activity.getApplicationContext().getResources().getString(R.string.inside_error), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}// end catch
		finally
		{
			activity.rightButton.setEnabled(true);
			activity.submitDialog.dismiss();
		}// end finally
	}// end method

	@Override
	public final void onJsonResult(JSONObject response)
	{
		onSuccess(response);
	}// end method
}// end class
