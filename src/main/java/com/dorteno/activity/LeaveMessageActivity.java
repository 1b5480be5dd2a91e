/*
 * Shows one of two editing screens chosen by the "type" intent extra: with "1" a free-text note
 * editor whose changes go to a text watcher, otherwise a choice between a personal and a company
 * invoice title. onCreate reads the extras "type", "hintText", "text" and "viewId", loads the
 * matching layout, fills its fields and attaches the listeners, each given this activity.
 * Submitting is handled by the right title-bar button's listener. showMessageDialog and
 * dismissDialog share the dialog field.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorteno.zsqd61.R;

public class LeaveMessageActivity extends Activity {

	private Button rightButton,homeButton;
	private TextView titleView;
	String type = "";
	TextView numberView;
	EditText messageInput;
	
	RadioButton personalRadio,companyRadio;
	EditText companyNameInput;
	int viewId;
	private Dialog dialog;

    // Slides a view in from the left edge
    static Animation slideInFromLeft() {
        // Starts 500 pixels left of the view's place and ends on it, over 300 ms, speeding up as
        // it goes.
        Animation animation = new TranslateAnimation(-500.0F, 0.0F, 0.0F, 0.0F);
        animation.setDuration(300L);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    // Slides a view out to the left edge
    static Animation slideOutToLeft() {
        // Mirror of slideInFromLeft: moves from the view's place to 500 pixels left over 300 ms.
        Animation animation = new TranslateAnimation(0.0F, -500.0F, 0.0F, 0.0F);
        animation.setDuration(300L);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }
	
    /**
     * The field is cleared after dismissing, so a second call does nothing; exceptions from
     * dismiss are printed and swallowed.
     */
    final void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The dialog cannot be cancelled with back or an outside tap, so it closes through its
     * positive button, whose listener receives this activity; it is kept in the field so
     * dismissDialog can close it.
     */
    public final void showMessageDialog(String messageString) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(messageString).setCancelable(false)
    	.setPositiveButton(R.string.i_konw, new MessageDialogClickListener(this));
        dialog = builder.create();
        dialog.show();
    }

	/**
	 * 返回
	 */
	public void goHome(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// getExtras() must be non-null here; the string "1" selects the note editor and any other
		// value, null included, selects the invoice screen.
		type = this.getIntent().getExtras().getString("type");
		if("1".equals(type)){
			setContentView(R.layout.leave_message);
		}else{
			setContentView(R.layout.invoice_content);
		}
		if("1".equals(type)){
			numberView = (TextView) findViewById(R.id.tv_num);
			messageInput = (EditText) findViewById(R.id.editText);
			messageInput.setHint(this.getIntent().getExtras().getString("hintText"));
			messageInput.setText(this.getIntent().getExtras().getString("text"));//编辑上次留下的备注。
			messageInput.addTextChangedListener(new MessageLengthWatcher(this));
			
		}else{
			personalRadio = (RadioButton) findViewById(R.id.rbPersonal);
			companyRadio = (RadioButton) findViewById(R.id.rbCompany);
			companyNameInput = (EditText) findViewById(R.id.companyName);
			RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
			
			String fillText = this.getIntent().getExtras().getString("text");
			// Both "个人" and an empty string select the personal option; any other text, null
			// included, is treated as a company name and shown in the name field, which is made
			// visible.
			if("个人".equals(fillText) || "".equals(fillText)){
				personalRadio.setChecked(true);
			}else{
				companyRadio.setChecked(true);
				companyNameInput.setText(fillText);
				companyNameInput.setVisibility(View.VISIBLE);
			}
			
			radioGroup.setOnCheckedChangeListener(new MessageTypeListener(this));
		}
		
		// These ids are looked up after either layout is set, so both layouts must contain the
		// title bar.
		rightButton = (Button)findViewById(R.id.right_btn);
		homeButton = (Button)findViewById(R.id.gohome_btn);
		titleView = (TextView)findViewById(R.id.title_name);

		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.finish);

		if("1".equals(type)){
			// Colons are stripped from the label, so "Name:" would become "Name".
			titleView.setText(getApplicationContext().getResources().getString(R.string.orderer_info).replace(":", ""));
		}else{
			titleView.setText(getApplicationContext().getResources().getString(R.string.invoice_type).replace(":", ""));
		}
		rightButton.setOnClickListener(new MessageSubmitListener(this));
		// Bundle.getInt returns 0 when "viewId" is absent.
		viewId = this.getIntent().getExtras().getInt("viewId");
	}
}
