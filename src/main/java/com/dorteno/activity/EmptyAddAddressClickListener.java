/*
 * Adds no behaviour of its own; a click runs the inherited handler with the given
 * SelectAddressActivity.
 */
package com.dorteno.activity;

/**
 * The empty list's add link: opens the add-address form as AddNewAddressClickListener does.
 */
final class EmptyAddAddressClickListener extends AddNewAddressClickListener {
	EmptyAddAddressClickListener(SelectAddressActivity activity) {
		super(activity);
	}
}
