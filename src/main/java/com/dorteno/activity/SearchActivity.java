/*
 * Keyword search screen that keeps a short search history in PreferenceStore and loads paged
 * product results from the getProductSearch API. A tap on the search button (search()) or on a
 * history row (onItemClick) sets keyword and calls saveSearchHistory to reorder or extend the
 * stored history. It then calls loadPage, which hides both lists, shows the loading panel and
 * gives ApiClient a SearchProductResponseCallback holding a what=2 Message. The search button
 * stays unclickable during a search and becomes clickable again in onResume. showHistory fills
 * historyItems newest-first from the same stored string and adds or removes the clear-history
 * footer.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索功能
 */
public class SearchActivity extends Activity implements
		AdapterView.OnItemClickListener {

	Button searchButton;
	private Button searchBtn;
	private Button rightButton;

	LinearLayout emptyView;
	ListView appList;
	View historyFooter;
	ListView proList;
	private ImageView deleteTextIcon;
	/**
	 * Scratch list used only inside saveSearchHistory, which fills it, stores it and clears it, so
	 * it is empty between calls.
	 */
	List historyList;
	/**
	 * Rows for the history list, filled newest-first by showHistory and emptied in onResume so a
	 * later refill does not duplicate entries.
	 */
	List historyItems;
	// 用于记录选中的历史索引值
	private int selectedHistoryIndex = -1;
	// 页面变量
	int firstPage = 0; // 刚开始是第一页
	/**
	 * Page passed to loadPage by both search() and onItemClick; it starts at 1.
	 */
	int curPage = 1; // 默认显示第1页
	// 搜索关键字
	EditText searchInput;
	// 加载等待panel
	LinearLayout loadingLayout;
	/**
	 * Current search term, set from the input box by saveSearchHistory or from the tapped row by
	 * onItemClick, and URL-encoded as UTF-8 by loadPage.
	 */
	private String keyword = ""; // 搜索关键词
	// 记录列表缓冲区
	List resultCache = new ArrayList();
	// if the keyword is from history
	private Boolean fromHistory = false;
	HistoryListAdapter historyAdapter;
	ProductListAdapter productAdapter;

	LinearLayout moreLayout;
	LinearLayout moreLoadingLayout;
	Handler handler = new SearchResultHandler(this);
	View moreFooter;
	private TextView titleView;

	// 从底部滑入的动画
	static Animation slideInFromBottomAnimation() {
		// Starts 800 px below its final position and moves up to it over 600 ms, speeding up as it
		// goes.
		Animation animation = new TranslateAnimation(0.0F, 0.0F, 800.0F, 0.0F);
		animation.setDuration(600L);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	// 根据页面，加载搜索结果
	final void loadPage(int pageIndex) {
		// Both lists stay hidden and only the loading panel shows while the request runs; with no
		// network the empty view replaces the panel.
		appList.setVisibility(View.GONE);
		proList.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);

		// The callback is built with this activity and this what = 2 message.
		Message msg = new Message();
		msg.what = 2;
		DHotelRequestParams reqp = new DHotelRequestParams();
		try {
			// If encoding throws, the error is only logged and the keyword parameter is left off
			// the request.
			reqp.addParam("keyword", URLEncoder.encode(this.keyword, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		reqp.addParam("curpage", pageIndex + "");
		// 默认单页数据为10条
		reqp.addParam("pagesize", "10");
		SearchProductResponseCallback apiCallback = new SearchProductResponseCallback(
				this, msg);

		if (Utils.isNetworkAvailable(this)) {
			ApiClient.sendRequest(this, "getProductSearch", reqp, apiCallback);
		} else {
			loadingLayout.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			// Registering emptyView as proList's empty view lets the list show it whenever its
			// adapter has no rows.
			proList.setEmptyView(emptyView);
		}
	}

	// 淡出动画
	static Animation fadeOutAnimation() {
		// Alpha goes from fully opaque to fully transparent over 600 ms, speeding up as it goes.
		Animation animation = new AlphaAnimation(1.0F, 0.0F);
		animation.setDuration(600L);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	// 保存搜索记录
	private void saveSearchHistory() {
		String searchKeyword = searchInput.getText().toString().trim();

		// A different term makes cached results stale, so the cache is emptied; repeating the same
		// term keeps it.
		if (searchKeyword.equals(this.keyword) == false) {
			resultCache.clear();
		}
		// A history tap has already set keyword, so in that case the input box text is ignored.
		if (fromHistory == false) {
			this.keyword = searchKeyword;
		}
		// An empty typed term is not recorded, but a term from a history tap always is.
		if (this.keyword.length() > 0 || fromHistory) {
			// History is stored as one string and read back by removing square brackets and
			// splitting on commas, with the oldest entry first and the newest last.
			String sHistory = PreferenceStore.getString("history", "");
			if (sHistory.length() > 0) {
				// record strings
				String record[] = sHistory.replace("[", "").replace("]", "")
						.split(",");
				selectedHistoryIndex = -1;
				for (int i = 0; i < record.length; i++) {
					if (record[i].trim().equals(this.keyword)) {
						selectedHistoryIndex = i;
						break;
					}
				}
				// Found: that entry is moved to the end so it becomes the newest, e.g. [a, b, c]
				// with b gives [a, c, b]; the count stays the same.
				if (selectedHistoryIndex != -1) {
					String tempStr = record[selectedHistoryIndex];
					for (int j = selectedHistoryIndex; j < record.length - 1; j++) {
						record[j] = record[j + 1];
					}
					record[record.length - 1] = tempStr;
					for (int i = 0; i < record.length; i++) {
						historyList.add(record[i].trim());
					}
				} else {

					// New term and more than five entries: only the last four are kept and the
					// term is appended. For seven entries a..g, difference is 2, record[0..4]
					// becomes c..g, tempArr takes d..g and then the term, giving [d, e, f, g,
					// term].
					if (record.length > 5) {
						int difference = record.length - 5;
						for (int i = 0; i < record.length - difference; i++) {
							record[i] = record[i + difference];
						}
						String[] tempArr = new String[5];
						for (int k = 0; k < 4; k++) {
							tempArr[k] = record[k + 1];
						}
						tempArr[4] = this.keyword;
						for (int i = 0; i < tempArr.length; i++) {
							historyList.add(tempArr[i].trim());
						}
					} else if (record.length < 5 && record.length > 0) {
						// Fewer than five entries: all are kept and the term is appended.
						for (int i = 0; i < record.length; i++) {
							historyList.add(record[i].trim());
						}
						historyList.add(this.keyword);
					} else if (record.length == 5) {
						// Exactly five entries: the oldest is dropped and the term appended, so
						// the count stays at five.
						for (int i = 0; i < record.length - 1; i++) {
							record[i] = record[i + 1];
						}
						record[record.length - 1] = this.keyword;

						for (int i = 0; i < record.length; i++) {

							historyList.add(record[i].trim());
						}
					}
				}
			} else if (sHistory.length() == 0) {
				// With nothing stored yet, the term becomes the only entry.
				historyList.add(this.keyword);
			}
			PreferenceStore.put("history", historyList);
			// historyList is cleared so the next save starts empty, and fromHistory is reset so
			// the next typed search reads the input box again.
			historyList.clear();
			fromHistory = false;
		}
	}

	// 读取历史记录（倒序），有记录时显示清除记录的footer
	static void showHistory(SearchActivity activity) {
		// Walking the stored order backwards puts the newest entry first; entries are not trimmed
		// here. The clear-history footer is attached only when something is stored.
		String sHistory = PreferenceStore.getString("history", "");
		if (sHistory.length() > 0) {
			String record[] = sHistory.replace("[", "").replace("]", "")
					.split(",");
			for (int i = record.length - 1; i >= 0; i--) {
				activity.historyItems.add(record[i]);
			}
			activity.appList.addFooterView(activity.historyFooter);
			return;
		}
		activity.appList.removeFooterView(activity.historyFooter);
	}

	// 定义返回按钮事件
	public void goHome(View v) {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The framework requires requestWindowFeature to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		setContentView(R.layout.search);

		historyList = new ArrayList();
		historyItems = new ArrayList();
		Log.i("SearchActivity", PreferenceStore.getString("history", ""));
		deleteTextIcon = (ImageView) findViewById(R.id.delete_text);
		emptyView = (LinearLayout) findViewById(R.id.empty_view);
		titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText(getApplicationContext().getResources().getString(
				R.string.xml_search));

		// 搜索文本框
		searchInput = (EditText) findViewById(R.id.search_key);
		// 搜索按钮
		searchButton = (Button) findViewById(R.id.search_bt);
		// 搜索历史记录列表
		appList = (ListView) findViewById(R.id.app_List);
		appList.setVisibility(View.VISIBLE);
		// 搜索结果列表
		proList = (ListView) findViewById(R.id.pro_List);

		// The header's search button and right button are hidden on this screen.
		searchBtn = (Button) findViewById(R.id.search_btn);
		searchBtn.setVisibility(View.GONE);
		rightButton = (Button) findViewById(R.id.right_btn);
		rightButton.setVisibility(View.GONE);
		// 历史记录列表
		appList.setOnItemClickListener(this);
		loadingLayout = (LinearLayout) findViewById(R.id.theme_loading_layout);
		appList.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);

		// Taps on the input box, the result rows, the clear-history text and the delete icon each
		// go to a separate listener class that is given this activity.
		searchInput.setOnClickListener(new SearchFocusClickListener(this));

		// 搜索结果列表
		proList.setOnItemClickListener(new SearchItemClickListener(this));

		// Inflated once here; showHistory attaches it to or detaches it from appList.
		historyFooter = LayoutInflater.from(this).inflate(
				R.layout.history_clean_footer, null);

		TextView clearText = (TextView) historyFooter.findViewById(R.id.msg);
		clearText.setOnClickListener(new ClearHistoryClickListener(this));

		deleteTextIcon.setOnClickListener(new ClearSearchTextListener(this));

		// for list loader footer
		moreFooter = LayoutInflater.from(this).inflate(
				R.layout.homepagefooter, null);
		// Load-more footer holding a loading view and a normal view; it is added to proList once,
		// and its text starts loading more through SearchLoadMoreClickListener.
		moreLoadingLayout = (LinearLayout) moreFooter
				.findViewById(R.id.more1_loading);
		moreLayout = (LinearLayout) moreFooter.findViewById(R.id.more1);
		proList.addFooterView(moreFooter);
		TextView moreText = (TextView) moreFooter.findViewById(R.id.msg);
		moreText.setOnClickListener(new SearchLoadMoreClickListener(this));
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions whose adapter item is null, such as a footer row, are ignored.
		if (appList.getAdapter().getItem(position) == null)
			return;
		String keyword = (String) appList.getAdapter().getItem(position)
				.toString().trim(); // 选中的历史搜索关键字
		// fromHistory must be set before saveSearchHistory, so that call keeps the tapped keyword
		// instead of reading the input box.
		this.fromHistory = true;
		this.keyword = keyword;
		Log.i("SearchActivity", keyword);
		saveSearchHistory();
		// Stays unclickable until onResume makes it clickable again.
		searchButton.setClickable(false);
		if (historyAdapter != null) {
			historyAdapter.notifyDataSetChanged();
		}
		loadPage(curPage); // 搜索当前页数据
		// 隐藏软键盘
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void onResume() {
		super.onResume();
		historyItems.clear();
		searchButton.setClickable(true);
	}

	// 搜索提交
	public void search(View v) {
		Log.i("SearchActivity", "ONCLICK");
		// Made unclickable at once to block repeat taps; it becomes clickable again only on empty
		// input or in onResume.
		searchButton.setClickable(false);
		String keyword = searchInput.getText().toString().trim();

		// Input that is blank or only whitespace shows the hint toast and starts no search.
		if (keyword.length() > 0) {
			// empty the cache
			resultCache.clear();
			// 搜索时保存搜索记录
			saveSearchHistory();
			Log.i("SearchActivity",
					PreferenceStore.getString("history", "") + " DO SEARCH");
			loadPage(curPage); // 搜索当前页数据
		} else {
			searchButton.setClickable(true);
			Toast.makeText(
					getApplicationContext(),
					getApplicationContext().getResources().getString(
							R.string.xml_search_hint), Toast.LENGTH_LONG)
					.show();
		}
		// 隐藏软盘
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
