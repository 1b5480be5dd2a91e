/*
 * Lists the products of one advert and opens a product's detail screen when the user taps it.
 * onCreate reads advertId and advertName from the intent. It then requests the whole list in a
 * single "productlist" call, handing ProductListCallback the activity and a message whose what is
 * 2. This class only reads products and productAdapter and never fills them itself. When a detail
 * screen reports success, this screen closes and MainActivity's tab host moves to tab 3.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorteno.DHotelApplication;
import com.dorteno.model.Product;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广专区
 */
public class SpreadActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/* 三大模块 */
	private TextView titleView;// 顶端标题
	private Button rightButton;// 顶端右边按钮
	LinearLayout loadingLayout;// 读取进度条的布局

	/* 正文部分 */
	ListView contentList;
	TextView emptyView;

	// 广告参数
	private int advertId = 0;
	/**
	 * Starts from the spread_tg string read through the application context at construction.
	 * onCreate replaces it with the advertName extra, which is null when that extra is absent.
	 */
	private String advertName = DHotelApplication.getContext().getResources()
			.getString(R.string.spread_tg);
	List products = new ArrayList();

	int pageIndex = 0;
	SpreadAdapter productAdapter;

	Handler handler = new SpreadHandler(this);

	/**
	 * 返回事件
	 * 
	 * @param v
	 */
	public void goHome(View v) {
		SpreadActivity.this.finish();
	}

	// 子页开启时返回操作
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK
				&& "success".equals(data.getExtras().getString("result"))) {
			finish();
			MainActivity.tabHost.setCurrentTab(3);
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* 隐藏标题 */
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		/* setContentView */
		this.setContentView(R.layout.category_content);

		/* 正文数据获取 */
		Bundle extras = getIntent().getExtras();
		// getExtras() must not be null, so the screen has to be started with extras; a missing
		// advertId falls back to 0.
		advertId = extras.getInt("advertId", 0);
		advertName = extras.getString("advertName");

		loadingLayout = (LinearLayout) findViewById(R.id.theme_loading_layout);

		/* 公共模块 */
		// 列表模块
		contentList = (ListView) findViewById(R.id.foodcate_content_list);
		// 数据为空时显示的提示TextView
		emptyView = (TextView) findViewById(R.id.empty_view);
		// The list shows emptyView while its adapter is absent or empty.
		contentList.setEmptyView(emptyView);

		// 注册事件
		contentList.setOnItemClickListener(this);

		// 标题
		titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText(advertName);

		// 隐藏标题右边按钮
		rightButton = (Button) findViewById(R.id.right_btn);
		rightButton.setVisibility(View.GONE);

		// 封装请求
		Message messageDeliver = new Message();
		messageDeliver.what = 2;
		DHotelRequestParams requestParams = new DHotelRequestParams();
		requestParams.addParam("advertid", advertId + "");
		requestParams.addParam("catid", "0");
		requestParams.addParam("ordertype", "0");
		requestParams.addParam("curpage", "1");
		// With curpage 1 and pagesize 10000 the call asks for all products in one page; catid and
		// ordertype are fixed at 0.
		requestParams.addParam("pagesize", "10000");
		Utils.log();
		// pass handler to callback
		ProductListCallback callback = new ProductListCallback(this,
				messageDeliver);
		if (Utils.isNetworkAvailable(this)) {
			ApiClient.sendRequest(this, "productlist", requestParams, callback);
		} else {
			// When offline no request is sent: the loading layout is hidden and the empty view
			// shows the no-network text instead.
			loadingLayout.setVisibility(View.GONE);
			// 提示网络加载失败
			emptyView.setText(R.string.no_network);
			emptyView.setVisibility(View.VISIBLE);
			contentList.setEmptyView(emptyView);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes products directly, so products must match the adapter's rows.
		int prodId = ((Product) products.get(position)).getId();

		Intent intent = new Intent(getApplicationContext(),
				CommodityActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("id", prodId);
		intent.putExtras(bundle);
		// Uses request code 100; a "success" result closes this screen in onActivityResult.
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter may not exist yet if no list has been set up.
		if (productAdapter != null) {
			productAdapter
					.notifyDataSetChanged();// listview更新数据
		}
	}

}
