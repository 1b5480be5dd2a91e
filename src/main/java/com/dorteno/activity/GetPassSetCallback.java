/*
 * Handles the reply to the updatepasswordset request for GetPassSetActivity. A succeed result
 * shows the password_question_reset_success toast and closes the screen. Any other result shows
 * the server's errormsg text as sent. A network failure shows check_the_network and a parse error
 * shows reg_fail. Every path ends with the progress dialog dismissed and the submit button
 * enabled.
 */
package com.dorteno.activity;

import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.zsqd61.R;
import com.dorteno.net.JsonCallback;

import org.json.JSONObject;

final class GetPassSetCallback extends JsonCallback {
    /**
     * the Activity that this GetPassSetCallback belongs to
     */
    final GetPassSetActivity activity;

    GetPassSetCallback(final GetPassSetActivity getpassactivity) {
        this.activity = getpassactivity;
    }

    @Override
    public void onFailure(Throwable e) {
        activity.progressDialog.dismiss();
        activity.submitButton.setEnabled(true);
        Toast.makeText(
                DHotelApplication.getContext(),
                activity.getResources()
                        .getString(R.string.check_the_network),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(JSONObject obj) {

        try {
            JSONObject object = obj.getJSONObject("updatepasswordset");
            if ("succeed"
                    .equals(object.get("result").toString())) {
                Toast.makeText(
                        DHotelApplication.getContext(),
                        activity.getResources().getString(
                                R.string.password_question_reset_success),
                        Toast.LENGTH_SHORT).show();
                activity.finish();
            } else {
                // If errormsg is missing, get throws, so the reg_fail toast appears instead of a
                // server message.
                Toast.makeText(DHotelApplication.getContext(),
                        object.get("errormsg")
                                .toString(),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(DHotelApplication.getContext(), activity.getResources().getString(R.string.reg_fail),
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally {
            // This runs on the success path as well, after finish has been called.
            activity.submitButton.setEnabled(true);
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onJsonResult(JSONObject jsonobject) {
        // Routes onJsonResult through the same handling as onSuccess.
        onSuccess(jsonobject);
    }

}
