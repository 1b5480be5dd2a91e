/*
 * Shows a paged product list sorted by one of three tabs, fetched from the "productlist" API.
 * onCreate picks the starting tab from the intent's "type" extra and starts the first load, and
 * onResume builds the adapter over displayedProducts and fills the title bar. Tapping a tab marks
 * it selected, clears the list with resetList and reloads page 1. Each request carries a what = 0
 * message from the shared handler into HomePageDataCallback. Tapping a row opens the detail screen
 * for a result, and a "success" result closes this screen and switches MainActivity's tab host to
 * index 3.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorteno.image.ImageRequest;
import com.dorteno.image.SmartImageView;
import com.dorteno.model.Product;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.view.MainListView;
import com.dorteno.zsqd61.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页商品列表界面
 */
public class HomePageActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Button rightButton; // 全部分类Button	
	
	private Button gohomeButton; // 返回首页Button	
	private TextView titleView;
	private SmartImageView appLogoImage; // 店标圖标Image
	
	private Button lowerPriceButton; // 最低价
	private Button newProductsButton; // 新品
	private Button hotSellingButton; // 热销
	
	MainListView goodsList; // 商品List	
	
	View footerView;
	TextView emptyText;
	LinearLayout loadingLayout;
	LinearLayout moreLayout;
	LinearLayout moreLoadingLayout;
	
	HomeProductAdapter adapter; // 商品Adapter
	
	
	private String pageType; // 界面类型
	
	
	/**
	 * Page number sent as curpage; onCreate loads with its initial 1 and resetList sets it back to
	 * 1 for every tab change.
	 */
	int currentPage = 1; 
	int listOffset = 0;

	/**
	 * Sent as pagesize on every request, so each page asks for at most 20 products.
	 */
	private int pageSize = 20; // 每页显示数
	/**
	 * The tab constants double as the ordertype request value, because loadProducts is always
	 * called with currentTab: low price sends "1", new products "2", hot selling "3".
	 */
	private final int TAB_LOW_PRICE = 1; // 最低价
	private final int TAB_NEW_PRODUCT = 2; // 新品
	private final int TAB_HOT_SELLING = 3; // 热销
	int currentTab = TAB_LOW_PRICE;
	private final int defaultTab = 0;
	private final int detailRequestCode = 100;

	boolean refreshed = false;
	
	/**
	 * products is emptied at the start of every load, while displayedProducts is the list the
	 * adapter shows and onItemClick indexes into.
	 */
	List products = new ArrayList(); // 商品List
	List displayedProducts = new ArrayList(); // 显示List
	
	Handler handler = new HomePageMessageHandler(this);

	/**
	 * Needs goodsList, footerView and loadingLayout from onCreate. The footer is added only when
	 * none is attached, so repeated resets never stack footers. Re-setting the adapter makes the
	 * list redraw from the emptied data, and the list stays hidden behind the loading layout until
	 * a response arrives.
	 */
	void resetList() {
		if (products != null && products.size() > 0) {
			products.clear();
		}
		if (displayedProducts != null && displayedProducts.size() > 0) {
			displayedProducts.clear();
		}
		if (goodsList.getFooterViewsCount() == 0) {
			goodsList.addFooterView(footerView);
		}
		if (adapter != null) {
			goodsList.setAdapter(adapter);
		}
		loadingLayout.setVisibility(View.VISIBLE);
		goodsList.setVisibility(View.GONE);
		currentPage = 1;
	}

	/**
	 * 商品列表加载方法
	 * 
	 * @param ordertype
	 * @param page
	 */
	final void loadProducts(int ordertype, int page) {
	
		// The message is taken from this screen's handler, so HomePageMessageHandler is its
		// target; what = 0 is the code it carries into HomePageDataCallback.
		Message message = handler.obtainMessage();
		message.what = 0;

		String logMessage = "getCommodityList page = " + page;
		Utils.log();
		products.clear(); // 清空商品List
		// advertid and catid are always "0". Example: the hot-selling tab asking for page 2 sends
		// ordertype=3, curpage=2, pagesize=20.
		DHotelRequestParams params = new DHotelRequestParams();
		params.addParam("advertid", "0");
		params.addParam("catid", "0");
		params.addParam("ordertype", ordertype + "");
		params.addParam("curpage", page + "");
		params.addParam("pagesize", pageSize + "");
		ApiClient.sendRequest(this, "productlist", params, new HomePageDataCallback(this, message));
	}
	
	/**
	 * 返回首页
	 * 
	 * @param view
	 */
	public void goHome(View view) {
		finish();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The request code is not checked, so any child returning RESULT_OK with result "success"
		// closes this screen and selects tab 3.
		if (resultCode == RESULT_OK) {
			String result = data.getExtras().getString("result");
			
			if ("success".equals(result)) {
				finish();
				MainActivity.tabHost.setCurrentTab(3);
			}

		}
	}

	/**
	 * ClickListener
	 */
	@Override
	public void onClick(View v) {
		// Every tab case follows the same order: select only its own button, store the tab, reset
		// the list, then load page 1 with the new order type. Other ids are ignored.
		switch (v.getId()) {
		case R.id.lowerprice: // 最低价
			lowerPriceButton.setSelected(true);
			newProductsButton.setSelected(false);
			hotSellingButton.setSelected(false);
			currentTab = TAB_LOW_PRICE;
			resetList();
			loadProducts(currentTab, 1);
			break;
		case R.id.newproducts: // 新品
			lowerPriceButton.setSelected(false);
			newProductsButton.setSelected(true);
			hotSellingButton.setSelected(false);
			currentTab = TAB_NEW_PRODUCT;
			resetList();
			loadProducts(currentTab, 1);
			break;
		case R.id.hotselling: // 热销
			lowerPriceButton.setSelected(false);
			newProductsButton.setSelected(false);
			hotSellingButton.setSelected(true);
			currentTab = TAB_HOT_SELLING;
			resetList();
			loadProducts(currentTab, 1);
			break;

		default:
			break;
		}
	}

	/**
	 * onCreate方法
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		setContentView(R.layout.homepage); // 加载视图
		lowerPriceButton = (Button) findViewById(R.id.lowerprice);
		lowerPriceButton.setOnClickListener(this);
		newProductsButton = (Button) findViewById(R.id.newproducts);
		newProductsButton.setOnClickListener(this);
		hotSellingButton = (Button) findViewById(R.id.hotselling);
		hotSellingButton.setOnClickListener(this);
		goodsList = (MainListView) findViewById(R.id.goods_list);
		// A missing extras bundle throws inside the try and is swallowed, leaving currentTab at
		// TAB_LOW_PRICE with no button marked selected; an unknown "type" value selects the
		// low-price tab.
		try {
			Bundle bundle = getIntent().getExtras();
			pageType = bundle.getString("type"); // 获取界面类型
			
			if ("lowPrice".equals(pageType)) {
				lowerPriceButton.setSelected(true);
				currentTab = TAB_LOW_PRICE;
			} else if ("newProduct".equals(pageType)) {
				newProductsButton.setSelected(true);
				currentTab = TAB_NEW_PRODUCT;
			} else if ("hotSell".equals(pageType)) {
				hotSellingButton.setSelected(true);
				currentTab = TAB_HOT_SELLING;
			} else {
				lowerPriceButton.setSelected(true);
				currentTab = TAB_LOW_PRICE;
			}
		} catch (Exception e) {
		}

		// The footer carries the "more" and "more loading" rows plus a retry text. It is added
		// here, before onResume gives the list its adapter.
		footerView = LayoutInflater.from(this).inflate(R.layout.homepagefooter, null);

		moreLayout = (LinearLayout) footerView.findViewById(R.id.more1);
		moreLoadingLayout = (LinearLayout) footerView.findViewById(R.id.more1_loading);
		goodsList.addFooterView(footerView); // 添加底部

		TextView retryText = (TextView) footerView.findViewById(R.id.msg);
		retryText.setOnClickListener(new HomePageRetryClickListener(this));

		emptyText = (TextView) findViewById(R.id.empty_text1);
		emptyText.setVisibility(View.GONE);

		goodsList.setOnItemClickListener(this);
		
		loadingLayout = (LinearLayout) findViewById(R.id.theme_loading_layout);

		// The first load uses the tab chosen above and page 1.
		loadProducts(currentTab, currentPage);
	}

	/**
	 * OnItemClickListener
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions at or beyond the shown products, such as the footer row, are ignored. The
		// product id string is parsed to an int and passed as the "id" extra, with request code
		// 100.
		if (position < displayedProducts.size()) {
			int commodityID = Integer.valueOf(((Product) displayedProducts.get(position)).getId());
			Intent i = new Intent(getApplicationContext(),
					CommodityActivity.class);

			Bundle bundle = new Bundle();
			bundle.putInt("id", commodityID);
			i.putExtras(bundle);
			startActivityForResult(i, detailRequestCode);
		}
	}

	/**
	 * onResume方法
	 */
	@Override
	protected void onResume() {
		super.onResume();
		

		
		// The first resume creates the adapter over displayedProducts and shows the list. Later
		// resumes only notify it, so changes made while another screen was on top are drawn.
		if (adapter == null) {
			adapter = new HomeProductAdapter(this, this, displayedProducts);
			goodsList.setVisibility(View.VISIBLE);
			goodsList.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		rightButton = (Button) findViewById(R.id.right_btn); // 全部分类Button
		gohomeButton = (Button) findViewById(R.id.gohome_btn); // 返回首页Button	
		titleView = (TextView) findViewById(R.id.title_name);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.category_btn);
		titleView.setVisibility(View.VISIBLE);
		appLogoImage = (SmartImageView) findViewById(R.id.applogo_image);
		// A non-empty stored logo URL replaces the text title with the logo image, using the idian
		// drawable as placeholder while it loads.
		if (!"".equals(PreferenceStore.getString("applogourl", ""))) {
			titleView.setVisibility(View.GONE);
			appLogoImage.setVisibility(View.VISIBLE);
			Integer loadingResId = R.drawable.idian;
			appLogoImage.loadWithPlaceholder(new ImageRequest(PreferenceStore.getString("applogourl","")), loadingResId);
		}
		gohomeButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new HomePageCategoryClickListener(this));
	}

	
}
