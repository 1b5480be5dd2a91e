/*
 * Shows a live "n/10" count for RegistActivity's question field and cuts the text back when it
 * grows past 10 characters.
 */
package com.dorteno.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.zsqd61.R;

final class CharCounterLimitWatcher implements TextWatcher
{
    final RegistActivity activity;

    CharCounterLimitWatcher(RegistActivity registactivity)
    {
        super();
        activity = registactivity;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {

        TextView textview = activity.questionCount;
        // The counter is written before the trim, so typing an 11th character first shows "11/10".
        StringBuilder stringbuilder = (new StringBuilder()).append(String.valueOf(s.length())).append("/10");
        textview.setText(stringbuilder.toString());
        // Only one character is dropped, from the end: "abcdefghijk" (11) becomes "abcdefghij"
        // with the cursor at 10, followed by an input_10 toast.
        if(s.length() > 10)
        {
            s.toString();
            String s1 = s.toString();
            activity.questionInput.setText(s1.substring(0, s.length() - 1));
            activity.questionInput.setSelection(s.length() - 1);
            Toast.makeText(DHotelApplication.getContext(), R.string.input_10, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    { }

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{ }
}
