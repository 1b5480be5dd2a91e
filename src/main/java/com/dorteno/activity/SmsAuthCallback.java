/*
 * Handles the reply to a request for an SMS code in SMSPublicGetAuthCodeActivity. On "succeed" it
 * opens SMSPublicInputActivity with the mobile number and type. Otherwise the activity's type and
 * the "errorcode" field choose which alert to show. Every reply, success or not, re-enables the
 * submit button and dismisses the progress.
 */
package com.dorteno.activity;

import android.app.AlertDialog;
import android.content.Intent;

import com.dorteno.net.JsonCallback;
import com.dorteno.zsqd61.R;

import org.json.JSONObject;

final class SmsAuthCallback extends JsonCallback
{
    final SMSPublicGetAuthCodeActivity activity;

    SmsAuthCallback(SMSPublicGetAuthCodeActivity smspublicgetauthcodeactivity)
    {
        super();
        activity = smspublicgetauthcodeactivity;
    }

    @Override
    public final void onFailure(Throwable throwable)
    {
        activity.dismissProgress();
        activity.submitButton.setEnabled(true);
        String s = activity.getString(R.string.login_fail_commit);
        activity.showAlert(s);
    }

    @Override
    public final void onSuccess(JSONObject jsonobject)
    {
    try
    {
        // A reply without "result" throws and ends in the catch with the generic failure alert.
        if("succeed".equals(jsonobject.get("result").toString()))
        {
            Intent intent = new Intent();
            String s = activity.mobileInput.getText().toString();
            intent.putExtra("mobile", s);
            int i = activity.type;
            intent.putExtra("type", i);
            intent.setClass(activity, SMSPublicInputActivity.class);
            // Request code 100 lets the activity match the result when the input screen returns.
            activity.startActivityForResult(intent, 100);
        } else
        {
            // Type 5 knows only codes 1 and 2; any other code, including a missing one read as 0,
            // shows nothing.
            if(activity.type == 5)
            {
                int j = jsonobject.optInt("errorcode", 0);
                if(j == 1)
                    activity.showAlert(activity.outLimitText);
                else
                if(j == 2)
                    activity.showAlert(activity.getString(R.string.get_auth_out_limit));
            } else
            if(activity.type == 4 || activity.type == 1 || activity.type == 3)
            {
                // Types 4, 1 and 3 share one code table: 1 asks the user to log in again, 2 means
                // the limit is reached, 3 is a server error and 4 means the number is already
                // registered. Other codes show nothing.
                int i1 = jsonobject.optInt("errorcode", 0);
                switch(i1)
                {
                default:
                    break;

                case 1: // '\001'
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    String s1 = activity.getString(R.string.uesr_state_unknow);
                    // The dialog cannot be cancelled, so the user must press the button, which
                    // clears the login through LoginRedirectListener.
                    builder.setMessage(s1).setCancelable(false).setPositiveButton(R.string.i_konw, new LoginRedirectListener(this));
                    android.app.AlertDialog alertdialog = builder.create();
                    alertdialog.show();
                    break;

                case 2: // '\002'
                    String s3 = activity.getString(R.string.get_auth_out_limit);
                    activity.showAlert(s3);
                    break;

                case 3: // '\003'
                    String s4 = activity.getString(R.string.net_server_error);
                    activity.showAlert(s4);
                    break;

                case 4: // '\004'
                    String s5 = activity.getString(R.string.number_already_exist);
                    activity.showAlert(s5);
                    break;
                }
            } else
            {
                // Every other type shows outLimitText whatever the error code.
                activity.showAlert(activity.outLimitText);
            }
        }
    } catch(Exception exception){
            String s2 = activity.getString(R.string.login_fail_commit);
            activity.showAlert(s2);
            // The finally block still re-enables the button and hides the progress after this
            // return.
            return;
    }finally{
            activity.submitButton.setEnabled(true);
            activity.dismissProgress();
    }

    }

	@Override
	public final void onJsonResult(JSONObject jsonobject) {
		onSuccess(jsonobject);
	}

}
