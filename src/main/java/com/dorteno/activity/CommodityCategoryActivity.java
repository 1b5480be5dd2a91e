/*
 * Shows all product categories in one list and opens CategoryContentActivity for a tapped
 * category. onCreate requests page 1 through a CommodityCategoryCallback holding a message whose
 * what is 2. With no network, the empty view with its refresh and network-settings buttons is
 * shown instead. Both retry paths send an empty message 0 to CategoryActivityHandler after a
 * delay. Refresh waits 1 s when connected. Returning from system settings waits 1 s or 8 s,
 * depending on NetUtil.networkConnected. A "success" result from the content screen finishes this
 * screen and switches MainActivity's tab host to index 3.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dorteno.model.CategoryStat;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.NetUtil;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.util.ArrayList;
import java.util.List;

public class CommodityCategoryActivity extends Activity implements View.OnClickListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener{
	
	private Button refreshButton;
	private LinearLayout moreLoading;
	private View emptyView;
	/**
	 * This flag is static, so it is shared by all instances. Opening settings flips it on, and the
	 * next onRestart flips it off.
	 */
	private static boolean settingsOpened = false;
	private Button setNetButton;
    ListView categoryList;
    View noDataView;
    LinearLayout loadingLayout;
    int page =1;
    private int pageLimit =100000;
    CommodityCategoryAdapter adapter;
    List categories = new ArrayList();
    Handler handler = new CategoryActivityHandler(this);
    int lastPosition=0;
    int loadedCount = 0;
	
	
	final void loadCategories(int requestPage) {
		DHotelRequestParams pkg = new DHotelRequestParams();
		pkg.addParam("curpage",
				new StringBuilder(String.valueOf(requestPage)).toString());
		// A page size of 5000 lets one request bring back the whole category list.
		pkg.addParam("pagesize", "5000");
		final Message msg = new Message();
		msg.what = 2;
		CommodityCategoryCallback commodityCategoryCallback = new CommodityCategoryCallback(this,msg);
		if (Utils.isNetworkAvailable(this)) {
			ApiClient.sendRequest(this, "categorylist", pkg,
					commodityCategoryCallback);
		} else {
			// The loading layout is hidden and the empty view, with its retry buttons, becomes the
			// list's empty view.
			loadingLayout.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			categoryList.setEmptyView(emptyView);
		}

	}
	
	public void goHome(View v){
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// With RESULT_OK, data must carry extras. The settings screen is started with request code
		// 0, but its return is handled in onRestart instead.
		if (resultCode == RESULT_OK) {
		Bundle bundle = data.getExtras();
		String string = bundle.getString("result");
		if("success".equals(string)){
			finish();
			// finish does not stop this method, so the tab switch still runs, using MainActivity's
			// static tabHost.
			MainActivity.tabHost.setCurrentTab(3);
		}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.refresh_net:{
				if(Utils.isNetworkConnected(this.getApplicationContext())){
					loadingLayout.setVisibility(View.VISIBLE);
					// The list reloads only when CategoryActivityHandler handles message 0, one
					// second from now.
					handler.sendEmptyMessageDelayed(0, 1000);
				}else{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_the_network_again), Toast.LENGTH_SHORT).show();
				}
				
			}
			break;
			case R.id.set_net:
				settingsOpened = !settingsOpened;
				// The flag is flipped before leaving, so onRestart knows the user is coming back
				// from the settings screen.
				this.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS),0);
			break;
			
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.category);
        loadingLayout = (LinearLayout) findViewById(R.id.theme_loading_layout);   
        moreLoading = (LinearLayout) this.findViewById(R.id.more_loading);
        moreLoading.setVisibility(View.GONE);
        emptyView = findViewById(R.id.empty_view);
        noDataView = findViewById(R.id.no_data);
        categoryList = (ListView) findViewById(R.id.app_List5);
        // A BitmapDrawable with no bitmap draws nothing, so pressed rows show no highlight.
        categoryList.setSelector(new BitmapDrawable());
        
        refreshButton = (Button) findViewById(R.id.refresh_net);
        setNetButton = (Button) findViewById(R.id.set_net);
        refreshButton.setOnClickListener(this);
        setNetButton.setOnClickListener(this);
        categoryList.setOnItemClickListener(this);
        loadCategories(page);
	}


	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position,
			long id) {
		// No footer is added to this list, so a position maps straight onto an index in
		// categories. A null entry is ignored.
		CategoryStat category = (CategoryStat) categories.get(position);
		if (category != null) {
			Intent intent = new Intent();
			intent.setClass(this, CategoryContentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("category", category);
			intent.putExtras(bundle);
			startActivityForResult(intent, 100);
			
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		if(settingsOpened){
			settingsOpened = !settingsOpened;
			loadingLayout.setVisibility(View.VISIBLE);
			// When connected, the shared flag is cleared and the reload is queued after 1000 ms.
			// Otherwise the reload waits 8000 ms.
			if(NetUtil.networkConnected ){
				NetUtil.networkConnected = !NetUtil.networkConnected;
				handler.sendEmptyMessageDelayed(0, 1000);
			}else{
				handler.sendEmptyMessageDelayed(0, 8000);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		
		
	}
	
	
}
