/*
 * Handles the reply to the password-answer check for GetPassActivity. A getpasswordisright entry
 * whose result is succeed opens SetNewPassActivity with the returned user id and the activity's
 * own username, then finishes this screen. Any other result shows the answer_error toast. Network
 * failures and missing keys show their own toasts, and every path dismisses the progress dialog
 * and re-enables submit.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.zsqd61.R;
import com.dorteno.net.JsonCallback;

import org.json.JSONObject;

/**
 * Handles the response of the password answer check.
 */
final class GetPassCallback extends JsonCallback {
    /**
     * the Activity that this GetPassCallback belongs to
     */
    final GetPassActivity activity;

    GetPassCallback(final GetPassActivity getpassactivity) {
        this.activity = getpassactivity;
    }

    @Override
    public void onFailure(Throwable e) {
        activity.progressDialog.dismiss();
        activity.submitButton.setEnabled(true);
        Toast.makeText(DHotelApplication.getContext(),
                activity.getResources().getString(R.string.validation_fails), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(JSONObject obj) {
        try {
            JSONObject object = obj.getJSONObject("getpasswordisright");
            // The match is exact and case-sensitive. A missing result key still throws from get
            // and reaches the catch.
            if ("succeed".equals(object.get("result").toString())) {

                Intent intent = new Intent();
                intent.putExtra("userid", object.get("userid").toString());
                // The user name comes from the activity, not the reply; only result and userid are
                // read from getpasswordisright.
                intent.putExtra("username", activity.username);
                intent.setClass(DHotelApplication.getContext(),
                        SetNewPassActivity.class);
                activity.finish();
                activity.startActivityForResult(intent, 100);
            } else {
                Toast.makeText(DHotelApplication.getContext(), activity.getResources().getString(R.string.answer_error), Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
            Toast.makeText(DHotelApplication.getContext(),
                    activity.getResources().getString(R.string.validation_is_not_complete), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally {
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
