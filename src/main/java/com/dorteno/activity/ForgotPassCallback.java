/*
 * Handles the reply to the password-question lookup for ForgotPassActivity. If the
 * getpasswordquestion entry has a non-empty question, the question, user id and user name are
 * passed to GetPassActivity and this screen closes. An empty question shows the no_question_no_psd
 * toast instead. Every path, including network failures and parse errors, dismisses the progress
 * dialog and re-enables the submit button so the user can try again.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.zsqd61.R;
import com.dorteno.net.JsonCallback;

import org.json.JSONObject;

/**
 * Handles the response of the password question request.
 */
final class ForgotPassCallback extends JsonCallback {
    /**
     * the Activity that this ForgotPassCallback belongs to
     */
    final ForgotPassActivity activity;

    ForgotPassCallback(final ForgotPassActivity forgotpassactivity) {
        this.activity = forgotpassactivity;
    }

    @Override
    public void onFailure(Throwable e) {
        activity.progressDialog.dismiss();
        activity.submitButton.setEnabled(true);
        Toast.makeText(activity, activity.getResources().getString(R.string.validation_fails), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(JSONObject obj) {
        try {
            //if succeese, transfer to get pass page
            JSONObject object = obj.getJSONObject("getpasswordquestion");
            // JSONObject.get throws when a key is missing. A reply lacking question, userid or
            // username therefore lands in the catch and shows the validation_is_not_complete
            // toast.
            if (object.get("question").toString().length() != 0) {
                Intent intent = new Intent();
                intent.putExtra("question", object.get("question").toString());
                intent.putExtra("userid", object.get("userid").toString());
                intent.putExtra("username", object.get("username").toString());
                intent.setClass(DHotelApplication.getContext(),
                        GetPassActivity.class);
                activity.startActivityForResult(intent, 100);
                // The screen is finished right after GetPassActivity is started, so going back
                // skips this screen.
                activity.finish();
            } else {
                Toast.makeText(DHotelApplication.getContext(),
                        activity.getResources().getString(R.string.no_question_no_psd), Toast.LENGTH_SHORT)
                        .show();

            }
        } catch (Exception e) {
            Toast.makeText(DHotelApplication.getContext(),
                    activity.getResources().getString(R.string.validation_is_not_complete), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally {
            // The finally block also runs on the success path after finish, so the dialog is
            // dismissed there too.
            activity.submitButton.setEnabled(true);
            activity.progressDialog.dismiss();

        }
    }


    @Override
    public void onJsonResult(JSONObject jsonobject) {
        // A result delivered through onJsonResult gets exactly the same handling as onSuccess.
        onSuccess(jsonobject);
    }
}
