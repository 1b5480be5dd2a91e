/*
 * Lists promotions page by page. loadPage sends "promotionslist" with a page number and size, and
 * the reply goes through PromotionsCallback and PreferentialHandler into items and the list. The
 * static pageNo is shared across instances and set back to 1 on back and on refresh. Tapping a
 * promotion opens its detail screen for a result; a RESULT_OK from there makes this screen finish
 * with "success" as well.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.model.Promotion;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.util.ArrayList;
import java.util.List;

public class PreferentialActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	ListView listView;
	TextView emptyView;
	private TextView countView;
	PreferentialAdapter adapter;
	/**
	 * Holds Promotion objects; onItemClick casts its entries to Promotion.
	 */
	List items = new ArrayList();
	private Button rightButton, backButton;
	private TextView titleView;

	View footerView;
	int totalCount;
	LinearLayout loadingLayout;
	LinearLayout moreLayout, moreLoadingLayout;
	List pendingItems = new ArrayList();
	/**
	 * Static, so pageNo lasts beyond this instance; onCreate loads whatever page it holds, which
	 * is why each exit and refresh path sets it to 1.
	 */
	static int pageNo = 1, pageSize = 20;
	/**
	 * Set only through markEndReached, which other classes reach through the static method.
	 */
	boolean endReached = false;
	Handler handler = new PreferentialHandler(this);

	/**
	 * On no network, the loading layout is hidden and a toast is shown, and nothing is requested.
	 */
	final void loadPage(int page, int siez) {

		DHotelRequestParams params = new DHotelRequestParams();
		
		params.addParam("curpage", page+"");
		params.addParam("pagesize", siez+"");
		
		PromotionsCallback callback = new PromotionsCallback(this);
		if (Utils.isNetworkAvailable(this)) {
			com.dorteno.net.ApiClient.sendRequest(
					DHotelApplication.getContext(), "promotionslist", params,
					callback);
		} else {
			loadingLayout.setVisibility(View.GONE);
			Toast.makeText(DHotelApplication.getContext(),
					R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Keeps references to the "more" and "loading more" layouts so they can be switched later; a
	 * tap on the message view goes to LoadMoreClickListener.
	 */
	private void addFooter() {
		footerView = LayoutInflater.from(this).inflate(
				R.layout.homepagefooter, null);

		moreLayout = (LinearLayout) footerView.findViewById(R.id.more1);

		moreLoadingLayout = (LinearLayout) footerView
				.findViewById(R.id.more1_loading);

		TextView msgView = (TextView) footerView.findViewById(R.id.msg);
		listView.addFooterView(footerView);
		msgView.setOnClickListener(new LoadMoreClickListener(this));

	}

	static void markEndReached(PreferentialActivity activity) {
		activity.endReached = true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		boolean status = true;
		// Every back-key event is consumed: only the first ACTION_DOWN resets the page and
		// finishes, while key-ups and repeats return true and do nothing. Other keys go to the
		// default dispatch.
		if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
					&& keyEvent.getRepeatCount() == 0) {
				pageNo = 1;
				finish();
			}
		} else {
			status = super.dispatchKeyEvent(keyEvent);
		}
		return status;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any request code counts; e.g. a RESULT_OK from the detail screen (request 100) closes
		// this screen too, passing the success on.
		if (resultCode == RESULT_OK) {
			Intent intent = new Intent();
			intent.putExtra("result", "success");
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gohome_btn:
			items.clear();
			pageNo = 1;
			finish();
			break;
		case R.id.right_btn:
			loadingLayout.setVisibility(View.VISIBLE);
			Utils.log();
			items.clear();
			pageNo = 1;
			// The footer is added again only when none is attached, so repeated refreshes do not
			// stack footers.
			if (listView.getFooterViewsCount() == 0) {
				addFooter();
			}
			loadPage(pageNo,pageSize);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 隐藏手机当前窗口的标题 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/* 设置手机当前窗口的布局文件 */
		setContentView(R.layout.preferential);
		emptyView = (TextView) findViewById(R.id.empty_preferen);
		countView = (TextView) findViewById(R.id.preferenCount);
		listView = (ListView) findViewById(R.id.preferenList);
		loadingLayout = (LinearLayout) findViewById(R.id.theme_loading_layout);
		backButton = (Button) findViewById(R.id.gohome_btn);
		rightButton = (Button) findViewById(R.id.right_btn);
		titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText(R.string.payment_favorable);

		addFooter();
		loadPage(pageNo,pageSize);
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// No header is added, so positions match indexes into items; the footer row sits at
		// items.size() and is ignored by this check.
		if (position < items.size()) {
			Promotion p = (Promotion) items.get(position);
			String promotionsId = p.getPromotionsId();
			String promotionsType = p.getPromotionsType();
			Utils.log();
			Utils.log();
			Intent preDatailIntent = new Intent(PreferentialActivity.this,
					PreferentialDetailActivity.class);
			preDatailIntent.putExtra("promotionsid", promotionsId);
			preDatailIntent.putExtra("promotionstype", promotionsType);
			startActivityForResult(preDatailIntent, 100);
		}
	}

}
