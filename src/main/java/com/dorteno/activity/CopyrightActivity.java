package com.dorteno.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.image.SmartImageView;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

/**
 * 关于我们
 * 版权页面
 */
public class CopyrightActivity extends Activity {
	public static String tagName = "InstructionActivity";
	/**
	 * Because this field is static, it keeps the last id read, even from an earlier launch of the
	 * screen.
	 */
	public static String infoId = "";
	public static String systemType = "android";
	public static String platformCode = "mb";
    private static String spareTextF="";
    private static String spareTextG="";
    private static String spareTextH="";
    private static String spareTextI="";
    private static String spareTextJ="";
	LinearLayout loadingLayout;
	SmartImageView image;
	ScrollView scrollView;
	private String titleName = "";
	TextView contentView;
	TextView emptyView;
	private Button orderNumButton,gohomeButton,rightButton;
	private TextView titleView;
	Handler handler = new CopyrightHandler(this);
	public void goHome(View v) {
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.instruction);
		try {
			
			titleName = getIntent().getStringExtra("titlename").trim();
			// If "titlename" is missing, the exception thrown on the line above skips this read,
			// and infoId keeps its previous static value.
			infoId = getIntent().getStringExtra("infoid").trim();
		
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		gohomeButton = (Button) findViewById(R.id.gohome_btn);
		titleView = (TextView) findViewById(R.id.title_name);	
		rightButton = (Button) findViewById(R.id.right_btn);
		orderNumButton = (Button) findViewById(R.id.myordernum_btn);
		contentView = (TextView) findViewById(R.id.tv_about_content);
		loadingLayout=(LinearLayout) findViewById(R.id.theme_loading_layout);
		scrollView=(ScrollView) findViewById(R.id.myscroll);
		orderNumButton.setVisibility(View.GONE);
		titleView.setText(titleName);
		image=(SmartImageView) findViewById(R.id.img);
		emptyView = (TextView) findViewById(R.id.empty);
		rightButton.setVisibility(View.GONE);
		String infoid = infoId;
		String systype = systemType;
		String platformcode = platformCode;

		// 服务器取数据
		Message msg = handler.obtainMessage();
		msg.what = 2;

		DHotelRequestParams params = new DHotelRequestParams();
		// infoid is the only parameter in the request.
		params.addParam("infoid", infoId);
	
		// The callback receives a message (what = 2) already targeted at this activity's handler.
		CopyrightCallback callback = new CopyrightCallback(this, msg);
		 if(Utils.isNetworkAvailable(this)){
			ApiClient.sendRequest(this, "getDydInfo", params, callback);
	    }else{
	    	// When offline, a toast asks the user to check the network, and no request is made.
	    	Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_the_network), Toast.LENGTH_SHORT).show();
	    	Utils.log();
	    }
	}
}
