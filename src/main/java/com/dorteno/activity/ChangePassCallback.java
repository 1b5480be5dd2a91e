/*
 * Completes a password-change request, dismissing the progress dialog and re-enabling submit in
 * every path. A reply whose updatepassword result is "succeed" shows a success toast and finishes
 * the activity. Any other result shows the server's errormsg. Any exception, such as a missing
 * key, shows the inside_error toast.
 */
package com.dorteno.activity;

import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.net.JsonCallback;
import com.dorteno.zsqd61.R;

import org.json.JSONObject;

final class ChangePassCallback extends JsonCallback {
    private final ChangePassActivity activity;

    ChangePassCallback(ChangePassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Throwable error) {
        activity.progressDialog.dismiss();
        activity.submitButton.setEnabled(true);
        Toast.makeText(DHotelApplication.getContext(), activity.getResources().getString(R.string.validation_fails), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onSuccess(JSONObject object) {
        try {
            JSONObject jsonobj = object.getJSONObject("updatepassword");
            if("succeed".equals(jsonobj.get("result").toString())) {
                Toast.makeText(DHotelApplication.getContext(), activity.getResources().getString(R.string.password_reset_successfully), Toast.LENGTH_SHORT).show();
                activity.finish();
            } else {
                // A missing errormsg throws, and the catch turns that into the generic error
                // toast.
                Toast.makeText(DHotelApplication.getContext(), jsonobj.get("errormsg").toString(), Toast.LENGTH_SHORT).show();
            }
        } catch(Exception e) {
            Toast.makeText(DHotelApplication.getContext(), activity.getResources().getString(R.string.inside_error), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally {
            // Runs after either branch and after the catch, so the button is re-enabled even when
            // finish() was called.
            activity.submitButton.setEnabled(true);
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public final void onJsonResult(JSONObject object) {
        onSuccess(object);
    }

}
