/*
 * Reacts to a province pick by resetting the dependent city wheel to its first item and
 * recomputing the area text.
 */
package com.dorteno.activity;

import com.dorteno.view.AddressAdapter;
import com.dorteno.view.PickListener;

final class AddressPickListener implements PickListener {
	private final AddAddressActivity activity;

	AddressPickListener(AddAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemChanged(int provinceIndex) {
		AddAddressActivity.selectArea(activity, provinceIndex, 0);
		activity.cityWheel.setAdapter(new AddressAdapter(activity.cityNames, activity.cityNames.size()));
		activity.cityWheel.setCurrentItem(0);
		// Concatenates with no separator, so province "A" and first city "B" give "AB".
		activity.areaText = (String) activity.provinceNames.get(provinceIndex) + (String) activity.cityNames.get(0);
	}
}
