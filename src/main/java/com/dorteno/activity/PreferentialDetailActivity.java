/*
 * Shows one promotion and its products. onCreate reads promotionsid, promotionstype and msg_type
 * from the launch intent, starts PreloadThread, binds the views, and sends "showpromotions"; the
 * reply goes through PromotionDetailCallback and PreferentialDetailHandler. items holds Product
 * entries, and tapping one opens CommodityActivity for a result. A RESULT_OK from a child finishes
 * this screen with "success", which PreferentialActivity passes further up in turn.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.model.Product;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PreferentialDetailActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	String promotionId;
	private String promotionType;
	TextView detailTitleView, contentView, timeView;
	
	ListView listView;
	List items = new ArrayList();
	DetailAdapter adapter;
	String unusedId, unusedType, unusedText;
	long unusedTime, unusedLong;
	int msgType;

	LinearLayout loadingLayout;
	TextView emptyView;
	String shopId, unusedTextOne, unusedTextTwo;
	int userId;
	private Button rightButton, backButton;
	private TextView titleView;
	Handler handler = new PreferentialDetailHandler(this);

	/**
	 * Takes seconds since the epoch (times 1000 gives milliseconds), formats the date in the
	 * default time zone and replaces the dashes with dots, e.g. 0 in UTC gives "1970.01.01". It
	 * returns an empty string if formatting throws.
	 */
	public static String formatDate(long long_time) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		String time = "";
		try {
			Date date = new Date(long_time * 1000);
			time = sf.format(date);
			String[] param = time.split("-");
			if (param.length == 3) {
				time = param[0] + "." + param[1] + "." + param[2];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/** 设置listview高度 */
	public static void setListViewHeight(ListView listView) {
			// Sums every row's measured height plus one divider between each pair of rows, then
			// fixes the list to that height so every row is laid out at once. measure(0, 0) passes
			// UNSPECIFIED specs, so rows report their natural size. Example: three 40px rows with
			// a 1px divider give 122.
			ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	/**
	 * On no network, the loading layout is hidden and a toast is shown, so loadingLayout must
	 * already be bound.
	 */
	private void loadPromotion(String promotionId, String promotionType) {
		DHotelRequestParams params = new DHotelRequestParams();

		params.addParam("promotionsid", promotionId);
		params.addParam("promotionstype", promotionType);

		PromotionDetailCallback callback = new PromotionDetailCallback(
				this);
		if (Utils.isNetworkAvailable(this)) {
			ApiClient.sendRequest(DHotelApplication.getContext(),
					"showpromotions", params, callback);
		} else {
			loadingLayout.setVisibility(View.GONE);
			Toast.makeText(DHotelApplication.getContext(),
					R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Static so other classes can clear the stored user id.
	 */
	static void resetUserId(PreferentialDetailActivity activity) {
		activity.userId = 0;
	}

	/**
	 * 返回事件
	 */
	public void goHome(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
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
			finish();
			break;
		case R.id.right_btn:
			loadingLayout.setVisibility(View.VISIBLE);
			Utils.log();

			items.clear();
			loadPromotion(promotionId, promotionType);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 隐藏手机当前窗口的标题 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Defaults to "0" when no shop id is stored.
		shopId = PreferenceStore.getString("shopid", "0");

		Intent intent = getIntent();
		promotionId = intent.getStringExtra("promotionsid");
		promotionType = intent.getStringExtra("promotionstype");
		msgType = intent.getIntExtra("msg_type", 0);
		// 获取userId
		userId = PreferenceStore.getInt("userid", 0);
		// Started before setContentView, so it runs at the same time as the view setup below.
		PreloadThread thread = new PreloadThread(this);
		thread.start();

		String tip = "msg_type=" + msgType;
		Utils.log();
		String log = "promotionsid = " + promotionId;
		Utils.log();
		String log1 = "promotionstype = " + promotionType;
		Utils.log();
		// setContentView runs after the intent and preference reads and before any findViewById;
		// the lookups below need the layout in place.
		setContentView(R.layout.predetail);
		timeView = (TextView) findViewById(R.id.time);

		contentView = (TextView) findViewById(R.id.content);

		detailTitleView = (TextView) findViewById(R.id.detailtitle);

		listView = (ListView) findViewById(R.id.list);
		loadingLayout = (LinearLayout) findViewById(R.id.theme_loading_layout);

		emptyView = (TextView) findViewById(R.id.empty_preferen);

		backButton = (Button) findViewById(R.id.gohome_btn);
		rightButton = (Button) findViewById(R.id.right_btn);
		titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText(R.string.payment_favorable);

		// Called only after the views are bound, since the no-network branch of loadPromotion uses
		// loadingLayout.
		loadPromotion(promotionId, promotionType);
		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		// arg2 is used directly as an index into items, which holds Product objects.
		int productId = ((Product) items.get(arg2)).getId();
		String log = productId + "";
		Utils.log();
		Intent intent = new Intent(getApplicationContext(),
				CommodityActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("id", productId);
		intent.putExtras(bundle);
		// Request code 100; a RESULT_OK coming back is handled in onActivityResult above.
		startActivityForResult(intent, 100);
	}

}
