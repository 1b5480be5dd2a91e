/*
 * Shows the shopping cart stored through ProductDao, keeps the total price current and sends the
 * checked items on to order submission. loadCartData reloads cartItems and appends one true flag
 * per item to checkedStates. The pay handler reads those flags by index alongside cartItems, so
 * both lists must be cleared together before each reload, as onResume does. onCreate wires the
 * views and loads once, and onResume resets the buttons, reloads and recomputes the total. A
 * successful order result switches MainActivity's tab host to tab 3.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.database.ProductDao;
import com.dorteno.model.Product;
import com.dorteno.util.EventReporter;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ShoppingTrolleyActivity extends Activity implements
		View.OnClickListener {

	ListView productListView;
	ShoppingTrolleyAdapter cartAdapter;
	List cartItems = new ArrayList();
	int selectedIndex = 0;
	/**
	 * Runs parallel to cartItems: entry i tells whether cartItems item i is selected for payment.
	 */
	List<Boolean> checkedStates = new ArrayList<Boolean>();
	Utils utils;
	TextView orderCodeView;
	Button payButton;
	Button rightButton;

	private TextView titleView;
	private Button homeButton;
	TextView totalPriceView;
	LinearLayout emptyLayout;
	// 在方法calculateTotal()中赋值
	double totalPrice;

	private Boolean sinaFlag = false;
	private Boolean tencentFlag = false;
	private Boolean weixinFlag = false;
	private Handler handler = new ShoppingTrolleyHandler(this);
	// 列表项事件
	AdapterView.OnItemClickListener itemClickListener = new CartItemClickListener(
			this);

	// 计算购物车中所有商品的总价
	private double calculateTotal() {
		// Each line is price times getMaxNum, rounded half-up to two decimals before it is added,
		// and the sum is kept as a double. For example, 12.5 × 3 = 37.50 plus 9.99 × 2 = 19.98
		// gives 57.48. An empty cart returns 0.
		double total = 0;
		double price = 0;
		int num = 0;
		for (int i = 0; i < cartItems.size(); i++) {
			// getSpecialPrice returns text; a non-numeric value throws NumberFormatException here.
			price = Double
					.parseDouble(((Product) cartItems.get(i)).getSpecialPrice());
			num = ((Product) cartItems.get(i)).getMaxNum();
			BigDecimal bigDecimal = new BigDecimal(price * num);
			bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
			total += bigDecimal.doubleValue();
		}
		return total;
	}

	// 读取cartItems数据
	private void loadCartData() {
		// Replaces cartItems with the DAO's list for argument 0. The views used below must already
		// be looked up, which onCreate does before calling this.
		cartItems = ProductDao
				.listProducts(0);

		// The edit button and the empty-cart layout depend on getCartTotal, not on the size of the
		// list.
		if (ProductDao.getCartTotal() == 0) {
			rightButton.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
		orderCodeView.setText(String.format(getString(R.string.shop_count),
				ProductDao.getCartTotal()));
		// Flags are appended, not reset, so checkedStates must be cleared before this runs; every
		// freshly loaded item starts checked.
		for (int i = 0; i < cartItems.size(); i++) {
			checkedStates.add(true);
		}
		// Message 1 is queued to handler rather than handled inside this call.
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	public void goToLook(View v) // 到首页看看
	{
		// Relies on MainActivity.tabHost already being set; it shows tab 1.
		MainActivity.tabHost.setCurrentTab(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a RESULT_OK whose extras carry result "success" switches to tab 3; in that case
		// data and its extras must be non-null.
		if (resultCode == RESULT_OK
				&& "success".equals(data.getExtras().getString("result"))) {
			MainActivity.tabHost.setCurrentTab(3);
		}
	}

	@Override
	public void onClick(View v) {
		// An empty or blank token means the user is not logged in.
		String token = PreferenceStore.getString("token", "");
		int id = v.getId();
		String ids = "";
		String priceids = "";
		switch (id) {
		case R.id.pay1:
			// The pay button stays disabled after a submission and is enabled again in onResume,
			// when nothing is checked or when not logged in.
			payButton.setEnabled(false);
			if (!"".equals(token.trim())) {
				if (checkedStates.contains(true)) {
					Intent intent = new Intent(ShoppingTrolleyActivity.this,
							OrderSubmitActivity.class);
					// Builds "|"-terminated lists: checked ids 12 and 15 give "12|15|", and the
					// intent gets "12|15" after the last character is cut. priceids holds the
					// getUnit values in the same order. At least one item is checked on this path,
					// so neither string is empty before the cut.
					for (int i = 0; i < checkedStates.size(); i++) {
						if (checkedStates.get(i)) {
							ids += ((Product) cartItems
									.get(i)).getId() + "|";
							priceids += ((Product) cartItems
									.get(i)).getUnit() + "|";
						}
					}
					ids.replace("|", ",").substring(0,
							ids.length() > 1 ? ids.length() - 1 : ids.length());
					Utils.log();
					intent.putExtra("ids", ids.substring(0, ids.length() - 1));
					intent.putExtra("priceid",
							priceids.substring(0, priceids.length() - 1));
					intent.putExtra("tag", "shoppingTrolley");
					// Uses request code 101; the outcome arrives in onActivityResult.
					startActivityForResult(intent, 101);

				} else {
					Toast.makeText(DHotelApplication.getContext(),
							R.string.shop_commit_nobuy, Toast.LENGTH_SHORT)
							.show();
					ids = "";
					payButton.setEnabled(true);
				}

			} else {
				Utils.showLoginPrompt(this,
						getString(R.string.shop_nologin));
				payButton.setEnabled(true);
				return;
			}

			// Reached after a submission or after the nothing-checked toast; the not-logged-in
			// path has already returned. The event reports the ids comma-separated with the
			// trailing separator cut, such as "12,15", or "" when nothing was checked.
			String name = URLEncoder
					.encode(getString(R.string.shop_many_goods));
			EventReporter.report(getApplicationContext(), "mb", "PO01", "", ids
					.replace("|", ",").substring(0,
							ids.length() > 1 ? ids.length() - 1 : ids.length()), name);
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_car);

		// 标题各个组件
		rightButton = (Button) findViewById(R.id.right_btn);
		homeButton = (Button) findViewById(R.id.gohome_btn);
		titleView = (TextView) findViewById(R.id.title_name);

		rightButton.setVisibility(View.VISIBLE);
		titleView.setText(R.string.main_car);
		homeButton.setVisibility(View.GONE);
		rightButton.setBackgroundResource(R.drawable.edit);
		rightButton.setText(R.string.edit);
		rightButton.setOnClickListener(new CartRightClickListener(this));
		// This instance is needed for the formatPrice calls.
		utils = new Utils();

		// 根据id找到所需组件
		productListView = (ListView) findViewById(R.id.productList);
		payButton = (Button) findViewById(R.id.pay1);
		// 注册事件
		payButton.setOnClickListener(this);

		orderCodeView = (TextView) findViewById(R.id.orderCode);
		emptyLayout = (LinearLayout) findViewById(R.id.nothingLayout);

		// 结算总值
		totalPriceView = (TextView) findViewById(R.id.totalPrices);
		// cartItems is still empty here, so this gives 0 and the label starts at the currency text
		// plus a formatted zero.
		totalPrice = calculateTotal();

		// 默认初始化为总价0.00
		totalPriceView.setText(getResources().getString(R.string.xml_rmb)
				+ utils.formatPrice(totalPrice));

		// 注册列表事件
		productListView.setOnItemClickListener(itemClickListener);
		// Runs before cartAdapter exists; the adapter is created right after, and onResume is what
		// notifies it.
		loadCartData();
		cartAdapter = new ShoppingTrolleyAdapter(this);
		productListView.setAdapter(cartAdapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		rightButton.setBackgroundResource(R.drawable.edit);
		rightButton.setText(R.string.edit);
		// Each resume resets the edit label, the selection index and the pay button, so a pay
		// button disabled by a submission becomes usable again.
		selectedIndex = 0;
		payButton.setEnabled(true);
		payButton.setTextColor(Color.parseColor("#ffffff"));
		payButton.setVisibility(View.VISIBLE);
		// Both lists are cleared together so that loadCartData rebuilds checkedStates at the same
		// length as cartItems.
		cartItems.clear();
		checkedStates.clear();
		loadCartData();// 内部有一次handler的跳转
		cartAdapter.notifyDataSetChanged();
		totalPrice = calculateTotal();

		String rmb = getResources().getString(R.string.xml_rmb)
				+ utils.formatPrice(calculateTotal());

		// The first character of the label is drawn at an absolute size of 25 pixels, and the rest
		// keeps the view's text size.
		SpannableString msp = new SpannableString(rmb);
		msp.setSpan(new AbsoluteSizeSpan(25), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		totalPriceView.setText(msp);
	}
}
