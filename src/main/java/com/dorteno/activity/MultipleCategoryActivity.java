/*
 * Lists categories under one catid. onCreate sets the title and requests the first page of
 * categorylist; the reply goes to MultipleCategoryCallback along with a Message tagged what = 2,
 * and without a network only the loading layout is hidden. When the static needRefresh flag is
 * set, onRestart clears it and schedules message 0 on the handler. onActivityResult closes the
 * screen and switches MainActivity's tab host to tab 3 when a child reports success.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.NetUtil;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.util.ArrayList;
import java.util.List;

public class MultipleCategoryActivity extends Activity {

	private TextView titleText;
	private Button rightButton;
	/**
	 * Static, so every instance shares it; onRestart clears it after acting on it.
	 */
	private static boolean needRefresh = false;
	LinearLayout bottomLayout;
	int curPage = 1;
	int unusedCounter = 0;
	private int pageLimit = 100000;
	List categories = new ArrayList();
	int unusedFlag = 0;
	/**
	 * Stays 0 when the screen is opened from the first page; otherwise a missing catid extra gives
	 * -1.
	 */
	int catId = 0;

	String categoryName = "";

	LinearLayout loadingLayout;

	View emptyView;

	Handler handler = new MultipleCategoryHandler(this);

	final void loadCategories(int page, int catId) {
		DHotelRequestParams params = new DHotelRequestParams();
		params.addParam("curpage",
				new StringBuilder(String.valueOf(page)).toString());
		// The page size is fixed at 5000, whatever page is requested.
		params.addParam("pagesize", "5000");
		params.addParam("catid", new StringBuilder(String
				.valueOf(catId)).toString());
		Message localMessage = new Message();
		localMessage.what = 2;
		MultipleCategoryCallback localMultipleCategoryCallback = new MultipleCategoryCallback(this,
				localMessage);
		if (Utils.isNetworkAvailable(this))
			ApiClient.sendRequest(this, "categorylist", params,

			localMultipleCategoryCallback);
		else
			this.loadingLayout.setVisibility(View.GONE);
	}

	public void goHome(View paramView) {
		finish();
	}

	/**
	 * A RESULT_OK reply must carry extras. The result string "success" closes this screen and
	 * selects tab 3.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == RESULT_OK) {
			Bundle localBundle = data.getExtras();
			if ("success".equals(localBundle.getString("result"))) {
				finish();
				MainActivity.tabHost.setCurrentTab(3);
			}
		}
	}

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		requestWindowFeature(1);
		setContentView(R.layout.category);
		this.titleText = ((TextView) findViewById(R.id.title_name));
		this.titleText.setText(getResources().getString(R.string.category));
		this.rightButton = ((Button) findViewById(R.id.right_btn));
		this.rightButton.setVisibility(View.GONE);
		this.loadingLayout = ((LinearLayout) findViewById(R.id.theme_loading_layout));
		this.bottomLayout = ((LinearLayout) findViewById(R.id.bottomLin));
		this.emptyView = findViewById(R.id.no_data);
		Intent localIntent = getIntent();
		if ((localIntent != null)
				&& (localIntent.getStringExtra("fromFirstPage") == null)
				&& (localIntent.getStringExtra("fromFirstPageStandard") == null))
			try {
				this.catId = localIntent.getIntExtra("catid", -1);
				this.categoryName = localIntent.getStringExtra("categoryname");
				this.titleText.setText(this.categoryName);
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		loadCategories(this.curPage, this.catId);
	}

	protected void onRestart() {
		boolean flag = true;
		super.onRestart();
		// Trace: with networkChanged true, flag becomes false, is stored back, and message 0 is
		// posted after 1000 ms; with it false, the message is posted after 8000 ms. The loading
		// layout shows meanwhile.
		if (needRefresh) {
			needRefresh = !needRefresh;
			this.loadingLayout.setVisibility(View.VISIBLE);
			if (NetUtil.networkChanged) {
				if (NetUtil.networkChanged)
					flag = false;
				NetUtil.networkChanged = flag;
				this.handler.sendEmptyMessageDelayed(0, 1000L);
			} else {
				this.handler.sendEmptyMessageDelayed(0, 8000L);
			}
		}
	}
}
