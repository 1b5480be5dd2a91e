/*
 * Keeps the address form's phone field numeric. After every edit, if the text contains any
 * non-digit, the last character is removed, the cursor moves to the new end, and a toast asks for
 * digits only.
 */
package com.dorteno.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.zsqd61.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class NumericOnlyTextWatcher implements TextWatcher
{
	NumericOnlyTextWatcher(final AddAddressActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public final void afterTextChanged(final Editable arg0) {
		final String editStr = arg0.toString();
		final Pattern sPattern = Pattern.compile("[^0-9]");//^ 匹配非数字  
		final Matcher isNum = sPattern.matcher(editStr);
		if (isNum.find()) { 
			// 去掉最后输入的字符
			activity.phoneEdit.setText(arg0.toString().substring(0, arg0.length() - 1));
			activity.phoneEdit.setSelection(arg0.length() - 1);
			Toast.makeText(
					DHotelApplication.getContext(), activity.getApplicationContext().getResources().getString
					(R.string.only_num), Toast.LENGTH_SHORT)
					.show();       
		}  
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
	}
	private final AddAddressActivity activity;
}
