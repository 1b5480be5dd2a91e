/*
 * Both adapters here compute items on demand by index, from 0 to getItemsCount() - 1.
 */
package com.dorteno.view;

/**
 * Items of a WheelView.
 */
public interface WheelAdapter {
	/** Text of the item, or null when index is out of range. */
	String getItem(int index);

	int getItemsCount();

	/** Longest item text length, used to size the wheel; 0 or less lets the wheel measure its rows. */
	int getMaximumLength();
}
