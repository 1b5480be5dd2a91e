/*
 * Shows a usage-instructions page. It titles the screen with the passed name, hides the right and
 * order-number buttons, and prepares a transparent single-column WebView with its loading layout,
 * scroll view and image view. When the network is available it sends "getcorpInfodetail" with
 * infotypecode "1" and systype "android" and hands the reply to InstructionCallback; otherwise it
 * shows a check-the-network toast. InstructionHandler and InstructionCallback are both built with
 * this activity, so they can reach its package-visible views and detailInfo.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.image.SmartImageView;
import com.dorteno.model.InfoBrief;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

/**
 * 使用说明界面
 */
public class InstructionActivity extends Activity {
	public static String TAG = "InstructionActivity";
	/**
	 * Public, static and not final: the value in place when onCreate runs is the one sent as
	 * infotypecode.
	 */
	public static String infoTypeCode = "1"; // 信息类型
	public static String systemType = "android"; // H5系统类型
	private Button gohomeButton; // 返回首页Button
	TextView emptyView;

	private Button rightButton; // 右边按钮
	private TextView titleView; // title

    WebView contentWebView; // 帮助信息
    
    ScrollView scrollView;
    
    LinearLayout loadingLayout; // loading图片
    
    private Button orderNumButton;
    private static String orderNumber = "";
    private static String orderEmail = "";
    private static String orderStartDate = "";
    private static String orderEndDate = "";
    private static String orderQueryType = "";
    
    SmartImageView imageView;
    
    private String titleName = "";

	InfoBrief detailInfo = null;

	Handler handler = new InstructionHandler(this);

	/**
	 * 返回首页
	 * 
	 * @param view
	 */
	public void goHome(View view) {
		finish();
	}

	/**
	 * onCreate方法
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		setContentView(R.layout.instruction);
		try {
			// A missing "titlename" extra throws on trim and is caught, leaving the title empty.
			titleName = getIntent().getStringExtra("titlename").trim();
		} catch (Exception e) {
			e.printStackTrace();
		}

		gohomeButton = (Button) findViewById(R.id.gohome_btn);
		titleView = (TextView) findViewById(R.id.title_name);
		rightButton = (Button) findViewById(R.id.right_btn);
		orderNumButton = (Button) findViewById(R.id.myordernum_btn);
		contentWebView = (WebView) findViewById(R.id.content_wv);
		// 重新设置页面范围
		contentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 透明
		contentWebView.setBackgroundColor(0);
		loadingLayout = (LinearLayout) findViewById(R.id.theme_loading_layout);
		scrollView = (ScrollView) findViewById(R.id.myscroll);
		imageView = (SmartImageView) findViewById(R.id.img);
		
		orderNumButton.setVisibility(View.GONE);
		titleView.setText(titleName);
		emptyView = (TextView) findViewById(R.id.empty);
		rightButton.setVisibility(View.GONE);
		
		
		// The static values are read once here, so a later change to them does not affect this
		// request.
		final String t = infoTypeCode; // 信息类型
		final String s = systemType; // 系统类型

        DHotelRequestParams params = new DHotelRequestParams();
        params.addParam("infotypecode", t);
        params.addParam("systype", s);
        InstructionCallback Jcb = new InstructionCallback(InstructionActivity.this);
		// 如果网络可用
		if (Utils.isNetworkAvailable(InstructionActivity.this)) {
			
			ApiClient.sendRequest(InstructionActivity.this, "getcorpInfodetail",
					params, Jcb);
		} else {
			Toast.makeText(getApplicationContext(), R.string.check_the_network,
					Toast.LENGTH_SHORT).show();
			String tag = TAG;
			Utils.log();
		}
	
	}

}
