/*
 * Returns the tapped saved address to the activity that started SelectAddressActivity. The view's
 * tag selects an entry in addressList. Each field of that entry is copied as a string extra into a
 * RESULT_OK intent, and then the activity finishes.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

final class AddressSelectClickListener implements View.OnClickListener
{
	final SelectAddressActivity activity;
	private final TextView text;

	AddressSelectClickListener(SelectAddressActivity activity, TextView text)
	{
		super();
		this.activity = activity;
		this.text = text;
	}// end constructor

	@Override
	public final void onClick(View v)
	{
		// The tag must be an integer string inside addressList's bounds, or parsing or get throws.
		int position = Integer.valueOf(v.getTag().toString());
		Map activityMap = (Map) activity.addressList.get(position);
		Intent i = new Intent();
		i.putExtra("text", text.getText().toString());
		i.putExtra("viewId", activity.viewId);
		i.putExtra("useraddressid", activityMap.get("useraddressid").toString());
		i.putExtra("receivename", activityMap.get("receivename").toString());
		i.putExtra("mobile", activityMap.get("mobile").toString());
		i.putExtra("address", activityMap.get("address").toString());
		i.putExtra("zipcode", activityMap.get("zipcode").toString());
		// provinceid and cityid are held as ints in the map, so toString turns them into text
		// extras here.
		i.putExtra("provinceid", activityMap.get("provinceid").toString());
		i.putExtra("cityid", activityMap.get("cityid").toString());
		activity.setResult(-1, i);
		activity.finish();
	}// end method
}// end class
