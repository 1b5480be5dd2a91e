/*
 * Shows a paged list of articles for one category named in the launching intent and opens
 * ArticleDetailActivity for a tapped row. onCreate reads the category level, id and title, adds a
 * footer row and requests page 1 as an initial load (kind 1). Each further page is a load-more
 * (kind 2), started either by the more button or by stopping a scroll at the bottom, and page is
 * incremented before each such call. Every request builds an ArticlesListCallback from this
 * activity, a message whose what is 3, and the request kind. The loading flag is set before a
 * scroll-triggered request and cleared by onLoadMoreFinished or on a network failure.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.dorteno.model.Article;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.util.ArrayList;
import java.util.List;

public class ArticlesListActivity extends Activity implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private Button rightButton;
	private Button goHomeButton;
	private TextView titleView;
	ListView articleList;
	TextView emptyView;
	LinearLayout loadingLayout;
	ArticlesListAdapter adapter;
	View footerView;
	private String title;
	/**
	 * Compared with the last visible position when scrolling stops: at or past it, the footer is
	 * removed and no request is made. Starts at 0.
	 */
	int lastItemIndex;
	/**
	 * Blocks a second scroll-triggered request until onLoadMoreFinished or a network failure
	 * clears it.
	 */
	boolean loading = false;
	List articles = new ArrayList();
	private int catLevel = 0;
	private String categoryId = "";
	/**
	 * Page number sent as curpage, starting at 1, so the first load-more asks for page 2.
	 */
	int page = 1;
	/**
	 * Holds "bottom" when onScroll last saw the final row in view, else empty. The int parameter
	 * of onScrollStateChanged has the same name, which is why this field is read through this.
	 */
	private String scrollState = "";
	Handler handler = new ArticlesListHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gohome_btn:
			this.finish();
			break;
		case R.id.more_btn:
			// The more button advances page and sends a load-more request (kind 2) without looking
			// at loading.
			page++;
			this.loadArticles(2);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.article_list);

		rightButton = (Button) this.findViewById(R.id.right_btn);
		rightButton.setVisibility(View.GONE);
		goHomeButton = (Button) this.findViewById(R.id.gohome_btn);
		goHomeButton.setOnClickListener(this);
		titleView = (TextView) this.findViewById(R.id.title_name);
		emptyView = (TextView) this.findViewById(R.id.empty_view);
		articleList = (ListView) this.findViewById(R.id.article_list);
		loadingLayout = (LinearLayout) this.findViewById(R.id.theme_loading_layout);
		LayoutInflater mInflater = LayoutInflater.from(this);
		// The footer is kept in a field so scrolling can remove it and add it back.
		footerView = mInflater.inflate(R.layout.list_footer, null);
		articleList.addFooterView(footerView);
		articleList.setOnScrollListener(this);

		// 读取传入的分类信息
		try{
			// If reading the extras throws, catLevel stays 0 and categoryId stays empty; a missing
			// "cid" gives null, which later becomes the text "null" in the request.
			catLevel = getIntent().getIntExtra("clevel", 0);
			categoryId = getIntent().getStringExtra("cid");			
			title= getIntent().getStringExtra("titlename");
		}catch(Exception ex){
			ex.printStackTrace();
		}
		titleView.setText(title);

		articleList.setOnItemClickListener(this);

		this.loadArticles(1);
	}

	final void loadArticles(int isMoreRequest) {
		DHotelRequestParams pkg = new DHotelRequestParams();
		// Example: after two load-more requests page is 3, so curpage is "3"; the page size is
		// always 10.
		pkg.addParam("curpage", new StringBuilder(String.valueOf(page)).toString());
		pkg.addParam("pagesize", "10");
		pkg.addParam("catid",
				new StringBuilder(String.valueOf(categoryId)).toString());
		pkg.addParam("catlevel",
				new StringBuilder(String.valueOf(catLevel)).toString());
		final Message msg = new Message();
		msg.what = 3;

		ArticlesListCallback articlesListCallback = new ArticlesListCallback(
				this, msg, isMoreRequest);
		if (Utils.isNetworkAvailable(this)) {
			ApiClient
					.sendRequest(this, "getpagelist", pkg, articlesListCallback);
		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.xml_get_data_fail),
					Toast.LENGTH_SHORT).show();
			// With no network the footer is removed, loading is cleared so a later scroll can try
			// again, and the empty view is shown.
			articleList.removeFooterView(footerView);
			loading = false;
			loadingLayout.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			articleList.setEmptyView(emptyView);
		}
	}

	/** Ends the load-more state once a further page has been applied. */
	final void onLoadMoreFinished() {
		loading = false;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position,
			long id) {
		// The footer sits after the last article, so positions at or past articles.size() are
		// ignored.
		if (position >= articles.size()) {
			return;
		}
		Intent intent = new Intent(ArticlesListActivity.this,
				ArticleDetailActivity.class);
		// The id goes into the intent as a string, made by appending "".
		intent.putExtra("id", ((Article) articles.get(position)).getId() + "");
		intent.putExtra("titlename",
				((Article) articles.get(position)).getTitle());
		startActivity(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first 3, visible 7, total 10 gives 10, which equals total, so the list is at
		// the bottom. The total counts the footer row.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
			scrollState = "bottom";
		} else {
			scrollState = "";
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Runs on every change of scroll state, but does nothing unless the last onScroll saw the
		// bottom.
		if (this.scrollState.equals("bottom")) {
			if (articleList.getFooterViewsCount() == 0) {
				// Adds the footer back if an earlier pass removed it, so the loading row can show
				// again.
				articleList.addFooterView(footerView);
			}

			// 如果是null,就不执行后面的代码
			if (articles == null || articles.isEmpty()) {
				return;
			}

			// 最后可见项到达lastItemIndex时说明已经加载完了全部内容，此时应该去掉加载中的提示
			if ((view.getLastVisiblePosition()) >= lastItemIndex) {

				// Example: lastItemIndex 9 and a last visible position of 10 remove the footer,
				// and no request follows.
				articleList.removeFooterView(footerView);

				// 只在ListView停止滑动时加载更多
			} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

				// This needs the footer to be attached, the list to be idle and the footer row to
				// be visible. Example: 10 articles plus the footer give a count of 11, so a last
				// visible position of 10 passes.
				if (articleList.getFooterViewsCount() > 0
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {

					String positionLog = "suc view.getLastVisiblePosition() = "
							+ view.getLastVisiblePosition();
					Utils.log();
					String countLog = "suc view.getCount() - 1 = " + (view.getCount() - 1);
					Utils.log();
					if (!loading) {
						// loading is set before page is advanced, so further scroll events skip
						// this block until loading is cleared.
						loading = true;
						page++;
						this.loadArticles(2);
					}

				} else {
					// Otherwise the footer is removed and a toast says all data has been fetched.
					articleList.removeFooterView(footerView);
					String positionLog = "fail view.getLastVisiblePosition() = " + view.getLastVisiblePosition();
					Utils.log();
					String countLog = "fail view.getCount() - 1 = " + (view.getCount() - 1);
					Utils.log();
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.xml_get_all_data),
							Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

}
