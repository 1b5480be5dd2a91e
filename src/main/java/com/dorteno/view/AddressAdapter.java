/*
 * Adapts any List to the WheelAdapter interface by index, turning each element into text with
 * String.valueOf.
 */
package com.dorteno.view;

import java.util.List;

/**
 * Wheel items from a list of names (provinces or cities); length is the maximum length reported
 * to the wheel.
 */
public class AddressAdapter implements WheelAdapter {
	private final List items;
	private final int length;

	public AddressAdapter(List items, int length) {
		// The list is held, not copied, so later changes to it show up in later calls.
		this.items = items;
		this.length = length;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.size()) {
			return String.valueOf(items.get(index));
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public int getMaximumLength() {
		return length;
	}
}
