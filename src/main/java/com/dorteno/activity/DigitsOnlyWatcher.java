/*
 * Keeps the postcode field numeric. After each edit the whole text is searched for a non-digit; if
 * one is found, the last character is dropped, the cursor is moved back and a short warning is
 * shown.
 */
package com.dorteno.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.zsqd61.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DigitsOnlyWatcher implements TextWatcher {
	final AddAddressActivity activity;
	
	DigitsOnlyWatcher(AddAddressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable arg0) {
		String digits = arg0.toString();  
        Pattern pattern=Pattern.compile("[^0-9]");  
        Matcher matcher = pattern.matcher(digits);  
        // find succeeds on a non-digit anywhere in the text, e.g. "12a" matches and becomes "12".
        // setText fires this watcher again, so the shortened text is checked in turn.
        boolean result=matcher.find();
		if (result) {
			activity.postcodeEdit.setText(arg0.toString().substring(0, arg0.length() - 1));
			activity.postcodeEdit.setSelection(arg0.length() - 1);
			Toast.makeText(DHotelApplication.getContext(), activity.getApplicationContext().getResources().getString(R.string.only_num), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}

}
