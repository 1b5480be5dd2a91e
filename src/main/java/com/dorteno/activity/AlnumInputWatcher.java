/*
 * Keeps a RegistActivity text field to the characters the pattern allows by dropping the last
 * character whenever the pattern finds a match, then warns with a toast. Only afterTextChanged
 * does any work.
 */
package com.dorteno.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.zsqd61.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AlnumInputWatcher implements TextWatcher
{
    final RegistActivity activity;

    AlnumInputWatcher(RegistActivity registactivity)
    {
        super();
        activity = registactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // The pattern is compiled on every change; find() succeeds as soon as any part of the text
        // matches it.
        Pattern pattern = Pattern.compile("[^[0-9a-zA-Z]]");
        String s = editable.toString();
        Pattern pattern1 = pattern;
        String s1 = s;
        Matcher matcher = pattern1.matcher(s1);
        boolean flag = matcher.find();
        if(flag)
        {
            EditText edittext = activity.confirmInput;
            String s2 = editable.toString();
            int i = 0;
            int j = editable.length() - 1;
            // Treats the last character as the offending one: it keeps characters 0 through
            // length-2 and writes them into activity.confirmInput rather than into the editable
            // passed in. For example, "ab#" becomes "ab".
            String s3 = s2.substring(i, j);
            edittext.setText(s3);
            EditText edittext1 = activity.confirmInput;
            int k = editable.length() - 1;
            // length()-1 equals the trimmed text's length, so the cursor lands at its end.
            edittext1.setSelection(k);
            Toast.makeText(DHotelApplication.getContext(), R.string.input_only, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    { }

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{ }
}
