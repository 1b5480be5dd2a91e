/*
 * Does the same job as CharCounterLimitWatcher, but for the answer: activity.answerCount shows
 * "n/10" and activity.answerInput is cut back once it passes 10 characters.
 */
package com.dorteno.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.zsqd61.R;

final class CharCounterWatcher implements TextWatcher
{
    final RegistActivity activity;

    CharCounterWatcher(RegistActivity registactivity)
    {
        super();
        activity = registactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        TextView textview = activity.answerCount;
        // The count is the raw character length of the editable, updated on every change and
        // before any trim.
        StringBuilder stringbuilder = (new StringBuilder()).append(String.valueOf(editable.length())).append("/10");
        textview.setText(stringbuilder.toString());
        // Text longer than 10 loses just its last character and the cursor goes to the new end.
        // This one pass trims a pasted 15-character answer to 14.
        if(editable.length() > 10)
        {
            editable.toString();
            String s = editable.toString();
            activity.answerInput.setText(s.substring(0, editable.length() - 1));
            activity.answerInput.setSelection(editable.length() - 1);
            Toast.makeText(DHotelApplication.getContext(), R.string.input_10, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    { }

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{ }
};
