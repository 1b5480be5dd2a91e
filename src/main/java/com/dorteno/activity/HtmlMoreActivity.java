/*
 * Shows a remote HTML "more" page in a WebView and routes the page's item taps to other screens or
 * an update check. onCreate reads the server base from shared preferences, builds the page URL
 * from it plus tenant and client ids, then loads that URL. The page reaches back through the
 * JavaScript object "more": more() dispatches at once through onItemClick, while getMores() posts
 * a runnable to the handler. Type 3 shows a toast and sends an "updateversion" request.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

/**
 * 更多界面（H5）
 */
public class HtmlMoreActivity extends Activity {
	protected static final String TAG = "HtmlMoreActivity";
	
	WebView mWebview; // WebView
	LinearLayout satr_loading_layout;
	SharedPreferences mPreferences = null;
	/**
	 * Base address read in onCreate from the "server" preference; getUrl appends a path to it
	 * directly, so it needs a trailing slash, as the default has.
	 */
	String server;
	
	/**
	 * Created along with the activity; getMores posts its runnables here.
	 */
	private Handler mHandler = new HtmlMoreMessageHandler(this);
	
	/**
	 * Set on the WebView by initWebView; its behaviour is in HtmlMoreWebViewClient.
	 */
	private WebViewClient client = new HtmlMoreWebViewClient(this);
	
	/**
	 * 隐藏和显示的对象
	 */
	private void initUI() {
		mWebview = (WebView) findViewById(R.id.webview_details);
		mWebview.setVisibility(View.VISIBLE);
		
		TextView titleName = ((TextView) findViewById(R.id.title_name));
		titleName.setText(R.string.more);// 设置名称
		((Button) findViewById(R.id.gohome_btn)).setVisibility(View.GONE);// 隐藏返回首页按钮
		satr_loading_layout = (LinearLayout) findViewById(R.id.satr_loading_layout);
		findViewById(R.id.right_btn);
		((Button) findViewById(R.id.right_btn)).setOnClickListener(new HtmlMoreRetryClickListener(this));

	}
	
	/**
	 * 点击事件
	 * 
	 * @param type
	 * @param infoid
	 * @param titlename
	 */
	private void onItemClick(String type, String infoid, String titlename) {
		Intent i;
		// The type string must be numeric: null or non-digit text makes parseInt throw
		// NumberFormatException, while an unknown number such as 7 falls to default and does
		// nothing.
		switch (Integer.parseInt(type)) {
		case 1: // 使用说明
			i = new Intent(HtmlMoreActivity.this, InstructionActivity.class);
			i.putExtra("titlename", titlename);
			startActivity(i);
			break;
		case 2: // 服务条款
			i = new Intent(HtmlMoreActivity.this, ContentServiceActivity.class);
			i.putExtra("titlename", titlename);
			startActivity(i);
			break;
		case 3: // 检查更新
			// Check update: passes no view, since update ignores its argument.
			update(null);
			break;
		case 4: // 浏览历史
			i = new Intent(HtmlMoreActivity.this, Recentlyactivity.class);
			i.putExtra("titlename", titlename);
			startActivity(i);
			break;
		case 5: // 我的收藏
			i = new Intent(HtmlMoreActivity.this, CacheFoodsActivity.class);
			i.putExtra("titlename", titlename);
			startActivity(i);
			break;
		// Codes 11 to 15 all open the same screen and, unlike 1, 2, 4 and 5, also pass infoid so
		// that screen can tell the entries apart.
		case 11:
			i = new Intent(HtmlMoreActivity.this, AboutdydActivity.class);
			i.putExtra("titlename", titlename);
			i.putExtra("infoid", infoid);
			startActivity(i);
			break;
		case 12: 
			i = new Intent(HtmlMoreActivity.this, AboutdydActivity.class);
			i.putExtra("titlename", titlename);
			i.putExtra("infoid", infoid);
			startActivity(i);
			break;
		case 13:
			i = new Intent(HtmlMoreActivity.this, AboutdydActivity.class);
			i.putExtra("titlename", titlename);
			i.putExtra("infoid", infoid);
			startActivity(i);
			break;
		case 14: 
			i = new Intent(HtmlMoreActivity.this, AboutdydActivity.class);
			i.putExtra("titlename", titlename);
			i.putExtra("infoid", infoid);
			startActivity(i);
			break;
		case 15: 
			i = new Intent(HtmlMoreActivity.this, AboutdydActivity.class);
			i.putExtra("titlename", titlename);
			i.putExtra("infoid", infoid);
			startActivity(i);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 应用更新
	 */
	public void AppUpdate() {
		// Sends no parameters; the reply is handled by AppUpdateCallback, which is given this
		// activity.
		ApiClient.sendRequest(this, 
				"updateversion", 
				new DHotelRequestParams(), 
				new AppUpdateCallback(this));
	}
		
	/**
	 * 根据类型，执行相应的动作（在UI线程中执行）
	 */
	@JavascriptInterface
	public void getMores(final String type, final String infoid, final String titlename) {
		// Does not act on the call itself but defers the work to the handler.
		mHandler.post(new HtmlMoreLoadRunnable(this, type, infoid, titlename));

	}
	
	/**
	 * 拼装URL
	 * 
	 * @return
	 */
	String getUrl() {
		StringBuilder buf = new StringBuilder();
		buf.append(server);
		buf.append("app/v2.3/getMroeHtml5.do");

		// Tenant and client ids are appended without URL encoding.
		buf.append("?tenantid=" + LogoActivity.tenantId);//租户ID
		buf.append("&systype=android");
		buf.append("&clientid=" + Utils.uid);

		String string1 = buf.toString();
		Utils.log();
		return buf.toString();
	}

	/**
	 * 初始化 
	 */
	public void initWebView() {
		// 设置VIEW
		WebSettings webSettings = mWebview.getSettings();
		//设置启动JavaScript
		webSettings.setJavaScriptEnabled(true);
		//重新设置页面范围
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// JS html
		if(mWebview != null) {
			mWebview.setWebViewClient(client);
		}
		// JS外部调用
		mWebview.addJavascriptInterface(this, "more");
	}

	/**
	 * JS更多项按钮调用
	 */
	@JavascriptInterface
	public void more(String type, String infoid, String titlename) {
		// JS调用
		onItemClick(type, infoid, titlename);

	}

	/**
	 * OnCreate
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initUI, whose findViewById calls need this layout.
		setContentView(R.layout.more_info);
		// 获取SharedPreferences对象
		
		mPreferences = getSharedPreferences("DHotelService", Context.MODE_PRIVATE);
		// 读文件获得服务器文件
		server = mPreferences.getString("server", "http://m.mb.shop-service.example/");
		// initUI assigns mWebview, which initWebView dereferences at once, so this order is
		// required.
		initUI(); // 初始对象化的UI
		initWebView(); // WebView初始化

		// Loaded only after the "more" interface is registered, so the page can call it as soon as
		// it runs.
		mWebview.loadUrl(getUrl()); // 访问地址

	}
	
	/**
	 * 应用更新
	 * 
	 * @param view
	 */
	public void update(View view) {
		// Uses the application context, not the activity, for the toast.
		Toast.makeText(DHotelApplication.getContext(), R.string.more_update_ing, Toast.LENGTH_SHORT).show();
		AppUpdate(); // 应用更新
	}
	
}
