/*
 * Shows the list of shops and lets the user pick one, which is then sent to the server. onCreate
 * reads canBack from the intent and calls loadShopList. That shows the loading layout, or
 * progressDialog for a refresh, and hands the reply to SubbranchListCallback. A pick runs
 * selectShop, which records the id in LogoActivity.shopId and sends "updateshopid" through
 * UpdateShopIdCallback; both paths need the progressDialog built in onCreate. The back key closes
 * the screen when canBack is set; otherwise a second press within five seconds exits the app.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分店列表界面
 * 
 */
public class SubbranchListActivity extends Activity {

	// 头标题
	private TextView titleView;
	private Button backButton;
	Button rightButton;

	// 正文部分
	ListView subbranchListView;
	SubbranchListAdapter subbranchAdapter;// 分店列表适配器
	LinearLayout loadingLayout;
	TextView emptyView; // 没有数据的信息
	// Progress Dialog
	ProgressDialog progressDialog;
	String fromMsg;

	// 选择分店列表的list
	List subbranchItems = new ArrayList();
	List<Map<String, Object>> shopItems = new ArrayList<Map<String, Object>>();
	private int pageNumber = 0;
	int pageSize = 15;
	int loadCount = 0;

	private final int flag = 1;

	/**
	 * Comes from the "canBack" intent extra; when false, back exits the app instead of returning.
	 */
	Boolean canBack = false;
	private Dialog alertDialog;
	final Message message = new Message();

	Handler handler = new SubbranchHandler(this);

	// 注册监听事件
	private AdapterView.OnItemClickListener itemClickListener = new SubbranchItemClickListener(
			this);

	/**
	 * Lets same-package helper classes start a load through the private loadShopList.
	 */
	static void requestShopList(SubbranchListActivity activity, Boolean isRefreshClicked) {
		activity.loadShopList(isRefreshClicked);
	}

	// 选择分店后，向服务器更新分店id
	static void selectShop(SubbranchListActivity activity, String shopId, String shopName, String shopInfo) {
		// Uses progressDialog with the loading text instead of the loading layout.
		activity.loadingLayout.setVisibility(View.GONE);
		activity.progressDialog.setMessage(activity.getString(R.string.loading));
		activity.progressDialog.show();
		DHotelRequestParams requestParams = new DHotelRequestParams();
		// The id is stored before the network check, so LogoActivity.shopId changes even when no
		// request is sent.
		LogoActivity.shopId = shopId;
		UpdateShopIdCallback callback = new UpdateShopIdCallback(activity, shopName, shopId, shopInfo);
		if (Utils.isNetworkAvailable(activity)) {
			// The request carries no parameters; the shop name, id and info travel in the callback
			// instead.
			ApiClient.sendRequest(DHotelApplication.getContext(),
					"updateshopid", requestParams, callback);
		} else {
			// When offline, the dialog is closed and a no-network toast is shown, with no retry.
			activity.progressDialog.cancel();
			activity.loadingLayout.setVisibility(View.GONE);
			Toast.makeText(DHotelApplication.getContext(), R.string.no_network,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void loadShopList(Boolean isRefreshClicked) {
		// A refresh uses the progress dialog with the refresh text, while a first load uses the
		// loading layout.
		if (isRefreshClicked) {
			// 刷新时，显示“加载中...”
			this.loadingLayout.setVisibility(View.GONE);
			progressDialog.setMessage(this.getString(R.string.refresh_ing));
			progressDialog.show();
		} else {
			this.loadingLayout.setVisibility(View.VISIBLE);
		}
		DHotelRequestParams requestParams = new DHotelRequestParams();
		requestParams.addParam("curpage", "1");
		// Asks for one page of up to 1000 shops, with an empty city name.
		requestParams.addParam("pagesize", "1000");
		requestParams.addParam("cityname", "");// 不传地域信息

		SubbranchListCallback callback = new SubbranchListCallback(this,
				isRefreshClicked);
		if (Utils.isNetworkAvailable(this)) {
			ApiClient.sendRequest(DHotelApplication.getContext(),
					"getshoplist", requestParams, callback);
		} else {
			// An offline refresh re-enables rightButton and closes the dialog that was just shown.
			if (isRefreshClicked) {
				rightButton.setEnabled(true);
				progressDialog.cancel();
			}
			loadingLayout.setVisibility(View.GONE);
			Toast.makeText(DHotelApplication.getContext(), R.string.no_network,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Setting the field to null makes repeated calls harmless; errors from dismiss are printed and
	 * then swallowed.
	 */
	final void dismissAlert() {
		try {
			if (null != alertDialog) {
				alertDialog.dismiss();
				alertDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final void showAlert(String str) {

		// The dialog is not cancelable, so it closes only through its one button, handled by
		// SubbranchDialogListener. The new dialog replaces any reference already held in
		// alertDialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str)
				.setCancelable(false)
				.setPositiveButton(R.string.i_konw, new SubbranchDialogListener(this));
		alertDialog = builder.create();
		alertDialog.show();

	}

	private long lastBackPressTime = 0;


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every back event, down or up, is consumed here.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (canBack) {
				finish();
			} else {
				// Only the first down event counts. A press more than 5000 ms after the last
				// recorded one shows the exit toast and records the time; a press inside that
				// window finishes and ends the process. The time starts at 0, so the first press
				// always toasts: presses at 0 s and 3 s exit, while a press at 6 s only toasts
				// again.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0) {
					if (System.currentTimeMillis() - lastBackPressTime > 5000L) {
						Toast.makeText(this, R.string.logo_exit,
								Toast.LENGTH_SHORT).show();
						lastBackPressTime = System.currentTimeMillis();
					} else {
						finish();
						System.exit(0);
					}
				}
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void finish() {

		super.finish();
	}

	public void goHome(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subbranch_list);

		loadingLayout = (LinearLayout) findViewById(R.id.theme_loading_layout);

		emptyView = (TextView) findViewById(R.id.tv_no_content);
		subbranchListView = (ListView) findViewById(R.id.subbranchList);
		subbranchListView.setOnItemClickListener(itemClickListener);

		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		rightButton = (Button) findViewById(R.id.right_btn);

		backButton = (Button) findViewById(R.id.gohome_btn);
		Intent intent = getIntent();
		try {
			// A missing extra gives false, and any exception is ignored and keeps the false
			// default.
			canBack = intent.getBooleanExtra("canBack", false);
		} catch (Exception e) {
		}

		if (canBack) {
			backButton.setVisibility(View.VISIBLE);
		} else {
			backButton.setVisibility(View.GONE);
		}

		titleView = (TextView) findViewById(R.id.title_name);

		// set click events
		rightButton.setOnClickListener(new SubbranchRefreshListener(this));

		titleView.setText(R.string.select_please);
		// The first load uses the loading layout, not the dialog.
		loadShopList(false);
		// fromMsg is read only after the load has been started.
		if (getIntent() != null)
			fromMsg = getIntent().getStringExtra("from_msg");
	}
}
