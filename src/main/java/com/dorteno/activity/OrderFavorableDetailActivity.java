/*
 * Shows the read-only text passed in the "text" Intent extra under the favorable_detail title; the
 * right title button is hidden and goHome just closes the screen.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorteno.zsqd61.R;

public class OrderFavorableDetailActivity extends Activity {
    private Button homeButton;
    private Button rightButton;
    private TextView titleText;
    private TextView contentText;

    public void goHome(View v) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.order_favorable_detail);

        contentText = (TextView) findViewById(R.id.text);
        // A missing extra gives null, which TextView shows as empty text.
        contentText.setText(getIntent().getStringExtra("text"));

        rightButton = (Button) findViewById(R.id.right_btn);
        homeButton = (Button) findViewById(R.id.gohome_btn);
        titleText = (TextView) findViewById(R.id.title_name);

        rightButton.setVisibility(View.GONE);

        titleText.setText(getApplicationContext().getResources().getString(R.string.favorable_detail));
    }
}
