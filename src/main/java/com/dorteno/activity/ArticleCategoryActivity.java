/*
 * Shows one page of sub-categories for the category id passed in the intent, and loads further
 * pages as the list is scrolled to the bottom. onCreate reads the extras and requests page 1 with
 * resultWhat 1. onScrollStateChanged raises pageIndex and requests the next page with resultWhat
 * 2, guarded by loadingMore. The request outcome goes to ArticleCategoryCallback together with the
 * handler's message. Tapping a row opens ArticlesListActivity for a final category, or another
 * instance of this activity for a deeper level.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.model.Category;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.NetUtil;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.util.ArrayList;
import java.util.List;

public class ArticleCategoryActivity extends Activity
		implements
			View.OnClickListener,
			AbsListView.OnScrollListener,
			AdapterView.OnItemClickListener {

	private TextView titleText;
	private Button backButton;
	private Button rightButton;// 右按钮
	// 列表控件
	ListView listView;
	View emptyView;
	// 底部正在加载列表控件
	View footerView;
	// 正在加载控件
	LinearLayout loadingLayout;
	// 刷新控件
	Button refreshButton;
	// 设置网络连接
	Button setNetButton;
	// 无网络连接
	TextView noNetText;

	int showType;

	private String titleName;
	private int catLevel;
	ArticleCategoryAdapter categoryLoader;
	/**
	 * Null or empty means nothing is loaded yet: paging is then blocked, and onRestart may
	 * schedule a retry.
	 */
	List items = new ArrayList();
	/**
	 * Upper bound for paging: once the last visible position reaches this value (60 unless
	 * changed), the footer is dropped instead of loading more.
	 */
	int totalCount = 60;
	String categoryId = "";
	/**
	 * Set before each load-more request so that repeated idle scroll events at the bottom cannot
	 * start a second request for the next page; cleared by onLoad or when the network check fails.
	 */
	boolean loadingMore = false;
	private String scrollState = "";

	Handler handler = new ArticleCategoryHandler(this);
	/**
	 * Flipped when the wireless settings screen is opened, so that onRestart can tell a return
	 * from settings apart from other restarts.
	 */
	private boolean netSettingsOpened = false; // 判断是否打开网络设置界面
	/**
	 * One-based page number sent as curpage; it is raised before each load-more request.
	 */
	int pageIndex = 1;

	
	/**
	 * Builds a request for page pageIndex of 15 rows under catid cid. resultWhat is handed to the
	 * callback so that it can tell the first load (1) from a load-more (2). Without a network the
	 * request is skipped: the loading layout and footer are removed, loadingMore is cleared and
	 * the empty view is shown.
	 */
	final void loadCategoryList(String cid, int resultWhat) {
		DHotelRequestParams requestParams = new DHotelRequestParams();
		requestParams.addParam("curpage", pageIndex + "");
		requestParams.addParam("pagesize", "15");
		// A null cid is concatenated into the text "null".
		requestParams.addParam("catid", cid + "");
		requestParams.addParam("catlevel", catLevel + "");
		Message message = new Message();
		message.what = 3;
		ArticleCategoryCallback callback = new ArticleCategoryCallback(this,
				message, resultWhat);
		if (Utils.isNetworkAvailable(this)) {
			ApiClient.sendRequest(this, "getpagecategorylist", requestParams,
					callback);
		} else {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.xml_get_data_fail), Toast.LENGTH_SHORT)
					.show();
			listView.removeFooterView(footerView);
			loadingMore = false;
			loadingLayout.setVisibility(LinearLayout.GONE);
			emptyView.setVisibility(View.VISIBLE);
			listView.setEmptyView(emptyView);
		}

	}

	/** Ends the load-more state once a further page has been applied. */
	final void onLoad() {
		loadingMore = false;
	}

	/**
	 * The refresh button posts handler message 0 after one second, but only when a network is
	 * available. The set-network button opens the system wireless settings and marks
	 * netSettingsOpened for onRestart.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.refresh_net :
				if (Utils.isNetworkAvailable(getApplicationContext())) {
					loadingLayout.setVisibility(LinearLayout.VISIBLE);
					handler.sendEmptyMessageDelayed(0, 1000);
				} else {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_the_network_again), 1000)
							.show();
				}
				break;
			case R.id.set_net :
				netSettingsOpened = !netSettingsOpened;
				Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				startActivityForResult(intent, 0);
				break;
			case R.id.gohome_btn :
				finish();
				break;
			default :
				break;
		}
	}

	/**
	 * The footer is added before any adapter is attached to the list, which older ListView
	 * versions require. The first request is only sent after every view and listener is wired,
	 * because its failure path touches listView, footerView, loadingLayout and emptyView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.article_category);

		titleText = (TextView) findViewById(R.id.title_name);

		rightButton = (Button) findViewById(R.id.right_btn);
		rightButton.setVisibility(View.GONE);

		backButton = (Button) findViewById(R.id.gohome_btn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		this.listView = (ListView) findViewById(R.id.app_List);
		loadingLayout = (LinearLayout) findViewById(R.id.theme_loading_layout);
		footerView = LayoutInflater.from(this)
				.inflate(R.layout.list_footer, null);
		listView.addFooterView(footerView);
		listView.setOnItemClickListener(this);

		emptyView = findViewById(R.id.empty_view);
		refreshButton = (Button) findViewById(R.id.refresh_net);
		setNetButton = (Button) findViewById(R.id.set_net);
		this.noNetText = ((TextView) findViewById(R.id.nonet_text));

		loadingLayout.setVisibility(LinearLayout.VISIBLE);
		refreshButton.setOnClickListener(this);
		setNetButton.setOnClickListener(this);
		listView.setOnScrollListener(this);
		categoryLoader = new ArticleCategoryAdapter(this);

		Intent intent = getIntent();
		// Missing extras give clevel 0 and showtype 0, and a null cid.
		this.catLevel = intent.getIntExtra("clevel", 0);
		categoryId = intent.getStringExtra("cid");
		showType = getIntent().getIntExtra("showtype", 0);
		titleName = getIntent().getStringExtra("titlename");
		titleText.setText(this.titleName);
		loadCategoryList(categoryId, 1);
	}

	public void onItemClick(AdapterView parent, View container, int position,
			long id) {

		// The footer row is also a list position; its item is null, so a tap on it is ignored.
		Category category = (Category) listView.getAdapter().getItem(position);
		if (category == null)
			return;
		Intent intent = new Intent();
		// finalCat 1 marks a leaf category: the article list is opened and receives the level. Any
		// other value opens this same activity one level down, and only showtype is passed, so
		// that child starts with catLevel 0.
		if(category.finalCat == 1){
			intent.setClass(this, ArticlesListActivity.class);
			intent.putExtra("clevel", category.level);
		}else{
			intent.putExtra("showtype", category.showType);
			intent.setClass(this, ArticleCategoryActivity.class);
		}
		intent.putExtra("titlename", category.name);
		intent.putExtra("cid", category.catId);
		startActivity(intent);
		
	}

	/**
	 * Retries only when nothing was loaded and the user is back from network settings. The flag is
	 * consumed, and the retry is posted after 1 s if NetUtil.networkChanged was set (the flag is
	 * then cleared), otherwise after 5 s.
	 */
	protected void onRestart() {
		super.onRestart();
		if ((this.items == null || this.items.isEmpty())) {
			if (netSettingsOpened) {
				netSettingsOpened = !netSettingsOpened;
				loadingLayout.setVisibility(LinearLayout.VISIBLE);
				if (NetUtil.networkChanged) {
					NetUtil.networkChanged = !NetUtil.networkChanged;
					handler.sendEmptyMessageDelayed(0, 1000);
				} else {
					handler.sendEmptyMessageDelayed(0, 5000);
				}

			}
		}
	}

	/**
	 * 监听 listview 的滚动事件
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Reports "bottom" when the last visible row is the last adapter row, footer included. For
		// example, first 0 plus 16 visible with 16 in total gives bottom.
		if ((visibleItemCount + firstVisibleItem) == totalItemCount)
			scrollState = "bottom";
		else
			scrollState = "";
	}

	/**
	 * listview 滚动状态改变事件
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acts only after onScroll has reported the bottom. The footer is re-added if it was
		// removed. A load-more starts only when scrolling is idle (state 0), the footer is
		// present, the last visible row is the final one and no load is running. The other idle
		// cases at the bottom drop the footer and show the all-data toast.
		if (this.scrollState.equals("bottom")) {
			if (listView.getFooterViewsCount() == 0)
				listView.addFooterView(footerView);
			if (this.items == null || this.items.isEmpty()) {
				return;
			}
			if (view.getLastVisiblePosition() >= totalCount) {
				listView.removeFooterView(footerView);
			} else if (scrollState == 0) {
				if ((listView.getFooterViewsCount() > 0)
						&& (scrollState == 0)
						&& (view.getLastVisiblePosition() == view.getCount() - 1)) {
					if (!this.loadingMore) {
						pageIndex++;
						this.loadingMore = true;
						loadCategoryList(categoryId, 2);
					}
				} else {
					listView.removeFooterView(footerView);

					Toast.makeText(this.getApplicationContext(), getResources().getString(R.string.xml_get_all_data),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
