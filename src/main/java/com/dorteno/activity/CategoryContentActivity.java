/*
 * Lists the products of one category ten per page. The category comes from either a nonzero "id"
 * extra or a serialized CategoryStat. onCreate resolves categoryId, catLevel and title, adds a
 * footer whose text starts further loads through CategoryContentLoadMoreListener, and calls
 * loadProducts(1). Responses go to a CategoryContentCallback that holds a message whose what is 2.
 * A tapped product opens CommodityActivity for a result. A "success" result is then passed on to
 * this screen's own caller, and this screen finishes.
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
import android.widget.ListView;
import android.widget.TextView;

import com.dorteno.model.CategoryStat;
import com.dorteno.model.Product;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.ConfigChecker;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryContentActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private Button rightButton;
	private CategoryStat category;
	private TextView titleView;	
	CategoryContentAdapter adapter;
	LinearLayout loadingLayout;
	ListView list;
	LinearLayout moreLayout;
	TextView emptyView;
	List products = new ArrayList();
	/**
	 * page starts at 1 and total at 0; neither is changed in this class.
	 */
	int total =0, page = 1;
	private String title;
	private String categoryId;
	private Button homeButton;
	private String catLevel;
	View footerView;
	LinearLayout moreLoading;
	Handler handler = new CategoryContentHandler(this);

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Sends requestPage as curpage, with advertid and ordertype fixed at "0" and ten products per
	 * page.
	 */
	final void loadProducts(int requestPage) {
		final Message msg = new Message();		
		msg.what = 2;
		
		DHotelRequestParams pkg = new DHotelRequestParams();
		pkg.addParam("advertid", "0");		
		pkg.addParam("catid", categoryId);
		pkg.addParam("catlevel", catLevel);
		pkg.addParam("ordertype", "0");
		pkg.addParam("curpage", new StringBuilder(String.valueOf(requestPage)).toString());
		pkg.addParam("pagesize", "10");
		
		String categoryLog = "Categoryid = "+ categoryId;
		Utils.log();
		
		CategoryContentCallback categoryContentCallback = new CategoryContentCallback(this,msg);
		
		if (Utils.isNetworkAvailable(this)) {
			ApiClient.sendRequest(this, "productlist", pkg, categoryContentCallback);
		} else {
			// With no network the loading layout is hidden and the empty view shows the no-network
			// text.
			loadingLayout.setVisibility(View.GONE);
			emptyView.setText(getResources().getString(R.string.no_network));
			emptyView.setVisibility(View.VISIBLE);
			list.setEmptyView(emptyView);
		}
		
	}
	
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.category_content);
		// This line is read outside the try, so the intent must carry extras or onCreate throws.
		category = (CategoryStat) getIntent().getExtras().getSerializable("category");
		// If anything in this block throws, the exception is swallowed and categoryId, catLevel
		// and title stay null. The title.length() call below then needs title to have been set.
		try{
			Intent preintent = getIntent();
			
			// getInt returns 0 when "id" is absent, so a nonzero id wins over the category object.
			// Example: id 42 and catlevel 2 give "42" and "2", unless ConfigChecker.versionFlag
			// forces the level to "0".
			if(preintent.getExtras().getInt("id")!=0){	
				categoryId = new StringBuilder(String.valueOf(preintent.getExtras().getInt("id"))).toString();
				if(ConfigChecker.versionFlag){
					catLevel = "0";
				}else{
					catLevel = new StringBuilder(String.valueOf(preintent.getExtras().getInt("catlevel"))).toString();
				}
				title = preintent.getExtras().getString("title");
			}else{
				// This check fails only when the text form of the category id is empty.
				if(new StringBuilder (String.valueOf(category.getCatId())).toString().length()!=0){
					categoryId = new StringBuilder(String.valueOf(category.getCatId())).toString();
					if(ConfigChecker.versionFlag){
						catLevel = "0";
					}else{
						catLevel = new StringBuilder(String.valueOf(category.getLevel())).toString();
					}
					title = category.getName();
				}
				
			}
				
				
		}catch(Exception ex){
			
		}
		
		 loadingLayout = (LinearLayout) findViewById(R.id.theme_loading_layout);
		 list = (ListView) findViewById(R.id.foodcate_content_list);
		 emptyView = (TextView) findViewById(R.id.empty_view);
		 list.setEmptyView(emptyView);
		 list.setOnItemClickListener(this);
		//底部点击加载更多
		 LayoutInflater mInflater = LayoutInflater.from(this);
		 // The footer's loading view and its more view are kept in fields, and only the footer's
		 // text view gets the click listener.
		 footerView = mInflater.inflate(R.layout.homepagefooter, null);
		  moreLoading= (LinearLayout)footerView.findViewById(R.id.more1_loading);
		 moreLayout = (LinearLayout) footerView.findViewById(R.id.more1);
		 list.addFooterView(footerView);
		 TextView clickMore = (TextView) footerView.findViewById(R.id.msg);
		 clickMore.setOnClickListener(new CategoryContentLoadMoreListener(this));

		
		

		 rightButton = (Button) this.findViewById(R.id.right_btn);
		 homeButton= (Button) this.findViewById(R.id.gohome_btn);		
		 titleView = (TextView) this.findViewById(R.id.title_name);
		 rightButton.setVisibility(View.GONE);
		 // An empty title falls back to the generic product-list string.
		 if(this.title.length()!=0){
			titleView.setText(title);
		 }else{
			 titleView.setText(getResources().getString(R.string.product_list));
		 }
	
		 			
		loadProducts(1); 
		
	}
	
	
	
	
	public void goHome(View v) {
		finish();
	}

		@Override
		public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
			// Positions at or past products.size() are the footer row and are ignored.
			if (position >= products.size())
				return;
			int productID = ((Product) products.get(position)).getId();
			Intent intentTip = new Intent(getApplicationContext(),
					CommodityActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("id", productID);
			intentTip.putExtras(bundle);

			// Request code 100 is not checked in onActivityResult, so any OK result is handled the
			// same way.
			startActivityForResult(intentTip,100);
		
			
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			// With RESULT_OK, data must carry extras. Only a "result" of "success" is copied into
			// a new intent, returned with the same code, and followed by finish.
			if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String string = bundle.getString("result");
			if("success".equals(string)){
				Intent intent = new Intent();
				intent.putExtra("result", string);
				setResult(resultCode, intent);
				finish();
			}
			}
		}
		@Override
		protected void onResume() {
			super.onResume();
			if(adapter!=null){
				// The adapter is redrawn on every resume once it exists, including after returning
				// from the product screen.
				adapter.notifyDataSetChanged();
			}
		}
		
		

}
