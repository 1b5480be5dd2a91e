/*
 * A single-method interface, so one anonymous class or lambda can implement it.
 */
package com.dorteno.view;

/**
 * Told when a WheelView's current item changes.
 */
public interface PickListener {
	void onItemChanged(int newItem);
}
