/*
 * Handles the registration reply for RegistActivity. On "succeed" it stores the new user id and
 * token, shows a success toast and finishes with RESULT_OK. Any other result, or a parse error,
 * sends message 101 to activity.handler and shows a toast. Every path of onSuccess and onFailure
 * re-enables the submit button and dismisses the progress dialog.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.PreferenceStore;
import com.dorteno.zsqd61.R;

import org.json.JSONObject;

final class RegisterCallback extends JsonCallback
{
    final RegistActivity activity;

    RegisterCallback(RegistActivity registactivity)
    {
        super();
        activity = registactivity;
    }

    @Override
    public final void onFailure(Throwable throwable)
    {
        // Failure resets the same UI state that the finally block of onSuccess resets.
        activity.progressDialog.dismiss();
        activity.submitButton.setEnabled(true);
        Toast.makeText(DHotelApplication.getContext(), R.string.login_fail_commit, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(JSONObject jsonobject)
    {
        JSONObject jsonobject1;
        try{
            // Throws when "reguser" is absent, which lands in the catch.
            jsonobject1 = jsonobject.getJSONObject("reguser");
            if("succeed".equals(jsonobject1.get("result").toString()))
            {
                // The cast needs userid to be a JSON integer; a string there throws, and the
                // attempt is treated as a failed registration.
                PreferenceStore.put("userid", (Integer)jsonobject1.get("userid"));
                PreferenceStore.put("token", jsonobject1.get("token").toString());
                Toast.makeText(DHotelApplication.getContext(), R.string.register_success, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                // -1 is Activity.RESULT_OK, telling the caller the user is now registered.
                activity.setResult(-1, intent);
                activity.finish();
            } else
            {
                Message message1 = new Message();
                // 0x65 is 101, the code RegistHandler reports; every non-succeed result is shown
                // to the user as a taken user name.
                message1.what = 0x65;
                activity.handler.sendMessage(message1);
                Toast.makeText(DHotelApplication.getContext(), R.string.username_exist, Toast.LENGTH_SHORT).show();
            }
        }
        catch(Exception exception)
        {
               Toast.makeText(DHotelApplication.getContext(), R.string.reg_fail, Toast.LENGTH_SHORT).show();
               Message message = new Message();
               message.what = 0x65;
               activity.handler.sendMessage(message);
               exception.printStackTrace();
               // The finally block still runs after this return, so the button and dialog are
               // reset on error too.
               return;
        }finally{
            activity.submitButton.setEnabled(true);
            activity.progressDialog.dismiss();
        }
    }

	@Override
	public final void onJsonResult(JSONObject jsonobject)
	{
		onSuccess(jsonobject);
	}
}
