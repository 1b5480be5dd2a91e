/*
 * Runs the checkout screen. onCreate reads the payment method, product ids and price ids from the
 * launch extras, loads each Product through ProductDao into cartItems, totals the prices, and
 * builds a list with a header (address, invoice and memo inputs) and a footer (total and submit
 * button). It then requests the user's saved addresses, with replies going to callback objects and
 * PaymentHandler. Submitting either sends "saveorder" straight away when an address is selected,
 * or first sends the typed address with "saveaddress". onActivityResult takes in an address picked
 * on another screen or clears the selection.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.database.ProductDao;
import com.dorteno.model.Product;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PaymentActivity extends Activity implements View.OnClickListener {
	private View headerView, footerView;
	private ListView orderList;
	private CheckBox invoiceCheckBox, secondCheckBox;
	TextView footerPriceView, addressView, submitView;
	EditText invoiceTitleInput, remarkInput, memoInput;
	Button submitButton;
	ProgressDialog progressDialog;
	double totalPrice;
	/**
	 * Filled once in onCreate in the same order as the "ids" extra; each Product's getMaxNum is
	 * used as its quantity.
	 */
	List<Product> cartItems = new ArrayList<Product>(); // 获取所有的所选的item
	private final int minCount = 0;
	private final int maxCount = 100;
	private int curPage = 1;
	private String token;
	PaymentListAdapter orderAdapter;
	Utils utils;
	String orderResult;
	int userId, addressId, invoiceFlag = 0;
	/**
	 * addressSelected works as a flag: 1 after an address comes back through onActivityResult, 0
	 * after the reset path, and onClick branches on it being above 0.
	 */
	int addressSelected, paymentMethod;
	private SharedPreferences prefs;
	TextView phoneLabel, nameLabel, addressLabel;
	private EditText nameInput, phoneInput, zipcodeInput, addressInput;
	private TextView emptyTextView;
	TextView extraView;
	String address, zipcode, receiveName, mobile, orderPrice, createTime;

	String orderCode = "", tag = "";
	/**
	 * Built at field initialisation; onActivityResult posts what 2 to it after storing a chosen
	 * address.
	 */
	Handler handler = new PaymentHandler(this);

	List productIds, priceIds;

	/**
	 * 获取地址列表
	 */
	private void loadAddressList() {
		// Not cancelable; on the no-network branch below it is dismissed here.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.payment_get_address_ing),
				false, false);

		// Handed to the callback with what left at its default of 0.
		Message m = new Message();
		
		DHotelRequestParams params = new DHotelRequestParams();

		prefs = DHotelApplication.getContext().getSharedPreferences("DHotel",Context.MODE_PRIVATE);
		// userid falls back to 0 here, whereas submitOrder falls back to -1 through
		// PreferenceStore.
		userId = prefs.getInt("userid", 0);
		token = prefs.getString("token", "");
		// Asks only for the first page of up to 20 addresses.
		params.addParam("curpage", "1");
		params.addParam("pagesize", 20+"");
		params.addParam("userid", userId+"");
		params.addParam("token", token);
		
		PaymentAddressListCallback handler = new PaymentAddressListCallback(this, m);
		if (Utils.isNetworkAvailable(this)) {
			ApiClient.sendRequest(PaymentActivity.this,
					"getorderaddresslist", params, handler);
		} else {
			Toast.makeText(DHotelApplication.getContext(), R.string.payment_net_no, Toast.LENGTH_SHORT)
					.show();
			progressDialog.dismiss();
		}
	}

	/**
	 * Builds the "productids" value: "pid_count," for an item with no spec text, or
	 * "pid_count|a_b$c_d," with one pair per spec group. Groups are split on "|", and each group's
	 * "_" is turned into "," before splitting, so columns 2 and 3 are taken. Example: pid 7, count
	 * 2, subtitle "x_y_10_20|p_q_30_40" gives "7_2|10_20$30_40,". A trailing comma is kept after
	 * the last item, and each group needs at least four columns.
	 */
	final String buildProductIds() {
		StringBuffer localStringBuilder = new StringBuffer();

		for (int i = 0; i < cartItems.size(); i++) {
			int pid = cartItems.get(i).getId();
			int count = cartItems.get(i).getMaxNum();
			String str = cartItems.get(i).getSubtitle();

			if (!"".equals(str)) {
				String[] specStrArr = str.replace("_", ",").split("\\|");
				String items = "";

				for (int j3 = 0; j3 < specStrArr.length; j3++) {
					String[] columns = specStrArr[j3].split("\\,");
					items = items + columns[2] + "_" + columns[3] + "$";
				}

				// Drops the "$" appended after the last group.
				items = items.substring(0, items.lastIndexOf("$"));
				localStringBuilder.append(pid + "_" + count + "|" + items + ",");
			} else {
				localStringBuilder.append(pid + "_" + count + ",");
			}
		}

		String log = "productids = " + localStringBuilder.toString();
		Utils.log();
		return localStringBuilder.toString();

	}

	/** 提交订单 */
	static void submitOrder(PaymentActivity activity) {
		// Static and takes the activity, so callers outside the class can start the order once an
		// address exists.
		activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.is_submiting),
				false, false);
		String invoiceTitle = activity.invoiceTitleInput.getText().toString();
		String memo = activity.memoInput.getText().toString();
		try {
			// URL-encodes both free-text fields as UTF-8; if encoding throws, the raw text is
			// sent.
			invoiceTitle = URLEncoder.encode(invoiceTitle, "UTF-8");
			memo = URLEncoder.encode(memo, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Message message = new Message();
		// what 0 goes to OrderInfoCallback together with the request.
		message.what = 0;
		DHotelRequestParams params = new DHotelRequestParams();
		params.addParam("userid", PreferenceStore.getInt("userid", -1)+"");
		params.addParam("token", PreferenceStore.getString("token", ""));
		params.addParam("productids", activity.buildProductIds());
		// 0 after the reset path in onActivityResult; otherwise it holds the id from the last
		// chosen address.
		params.addParam("useraddressid", activity.addressId+"");
		params.addParam("invoice", activity.invoiceFlag+"");
		params.addParam("invoicetitle", invoiceTitle);
		params.addParam("memo", memo);
		params.addParam("paymentmethod", activity.paymentMethod+"");

		OrderInfoCallback callback = new OrderInfoCallback(activity, message);
		// When there is no network, the submit button is enabled again and the progress dialog
		// shown above is dismissed.
		if (Utils.isNetworkAvailable(activity)) {
			ApiClient.sendRequest(activity, "saveorder", params, callback);
		} else {
			activity.dismissProgress();
			activity.submitButton.setEnabled(true);
		}
	}

	/**
	 * Saves a typed address; unlike submitOrder, these fields are sent without URL encoding.
	 */
	private void submit(String name, String phone, String addr,
			String zipcode1) {
		progressDialog = ProgressDialog.show(this, null, getString(R.string.is_submiting),
				false, false);
		DHotelRequestParams params = new DHotelRequestParams();
		prefs = DHotelApplication.getContext().getSharedPreferences("DHotel",Context.MODE_PRIVATE);
		userId = prefs.getInt("userid", 0);
		token = prefs.getString("token", "");

		params.addParam("token", token);
		params.addParam("userid", userId+"");
		params.addParam("receivename", name);
		params.addParam("mobile", phone);
		params.addParam("address", addr);
		// The zipcode parameter is left out entirely when the field is empty.
		if (zipcode1.length() != 0) {
			params.addParam("zipcode", zipcode1);
		}

		String log = "&userid=" + userId + "&receivename=" + name + "&mobile="
				+ phone + "&address=" + addr + "&zipcode="+ zipcode1 + 
				"&token=" + token;

		Utils.log();
		OrderCreateCallback handler = new OrderCreateCallback(this);
		if (Utils.isNetworkAvailable(this)) {
			// Sends with the application context, while loadAddressList passes the activity
			// itself.
			ApiClient.sendRequest(DHotelApplication.getContext(),
					"saveaddress", params, handler);
		} else {
			dismissProgress();
			submitButton.setEnabled(true);
		}
	}

	/** 隐藏进度条 */
	final void dismissProgress() {
		// Safe to call twice: the field is nulled after the first dismiss, and exceptions are only
		// printed.
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Switches the header to editing mode: the address text and the name, phone and address labels
	 * are hidden, and all four inputs are shown.
	 */
	protected final void showInputFields() {
		addressView.setVisibility(View.GONE);
		nameInput.setVisibility(View.VISIBLE);
		nameLabel.setVisibility(View.GONE);

		phoneInput.setVisibility(View.VISIBLE);
		phoneLabel.setVisibility(View.GONE);

		zipcodeInput.setVisibility(View.VISIBLE);
		addressLabel.setVisibility(View.GONE);

		addressInput.setVisibility(View.VISIBLE);
	}

	/**
	 * The reverse of showInputFields: the labels and address text are shown and all four inputs
	 * are hidden.
	 */
	protected final void showDisplayFields() {
		addressView.setVisibility(View.VISIBLE);

		phoneLabel.setVisibility(View.VISIBLE);
		nameLabel.setVisibility(View.VISIBLE);
		addressLabel.setVisibility(View.VISIBLE);

		nameInput.setVisibility(View.GONE);
		phoneInput.setVisibility(View.GONE);
		zipcodeInput.setVisibility(View.GONE);
		addressInput.setVisibility(View.GONE);
	}

	/**
	 * 返回事件
	 */
	public void goHome(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// The switch is on resultCode, not requestCode. 300, or RESULT_OK with an empty id (every
		// address deleted), clears the chosen address and reloads the list, and 22 passes success
		// up to the caller.
		if (resultCode == RESULT_OK && "".equals(intent.getStringExtra("useraddressid"))) {
			resultCode = 300;
		}
		switch (resultCode) {
		case RESULT_OK:
			addressSelected = 1;
			Bundle bundle = intent.getExtras();
			receiveName = bundle.getString("receivename");
			// The id arrives as a String and is parsed to an int; a non-numeric value throws
			// NumberFormatException.
			addressId = new Integer(bundle.getString("useraddressid"));
			mobile = bundle.getString("mobile");
			address = bundle.getString("address");
			zipcode = bundle.getString("zipcode");
			Message message = new Message();
			// The stored fields are set before posting, so PaymentHandler sees them when it
			// handles what 2 later on the handler's thread.
			message.what = 2;
			handler.sendMessage(message);

			String log = "address = " + address + "zipcode = " + zipcode + "receivename = " + receiveName;
			Utils.log();
			break;
		case 300:
			addressSelected = 0;
			addressId = 0;
			loadAddressList();
			break;
		case 22:
			Intent intent1 = new Intent();
			intent1.putExtra("result", "success");
			setResult(RESULT_OK, intent1);
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The id is read but not used; only the submit button is registered with this listener.
		v.getId();
		// Disabled to block a second submit while a request is pending; both no-network paths
		// enable it again.
		submitButton.setEnabled(false);
		// A chosen address orders at once; a typed one is saved first (PaymentHandler what 4 then orders).
		if (addressSelected > 0) {
			submitOrder(this);
		} else {
			submit(nameInput.getText().toString(), phoneInput.getText().toString(),
					addressInput.getText().toString(), zipcodeInput.getText().toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 隐藏手机当前窗口的标题 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/* 设置手机当前窗口的布局文件 */
		setContentView(R.layout.buy);

		// 支付方式：0为货到付款 1为在线支付
		paymentMethod = (Integer) getIntent().getExtras().get("paymentmethod");

		// 获得的productIds形式为：id|id|

		productIds = Arrays.asList(getIntent().getExtras().get("ids").toString().replace(" ", "").split("\\|"));
		// Must run parallel to productIds, because the loop below reads priceIds.get(i) for every
		// i. Spaces are removed before splitting on "|", and String.split drops trailing empty
		// parts, so "3|5|" yields ["3", "5"].
		priceIds = Arrays.asList(getIntent().getExtras().get("priceid").toString().replace(" ", "").split("\\|"));
		tag = getIntent().getExtras().get("tag").toString().trim();

		// tag = commodityActivity，productIds中只有一个id
		if ("commodityActivity".equals(tag)) {

			// With more than one id under this tag, nothing is added and the cart stays empty.
			if (productIds.size() == 1) {

				Product product = ProductDao.getProduct(productIds.get(0)
						.toString(), priceIds.get(0).toString());
				// A product opened from a commodity page is always ordered as a quantity of 1.
				product.setMaxNum(1);
				cartItems.add(product);
			}
		} else {

			// Cart items keep the quantities stored by ProductDao.
			for (int i = 0; i < productIds.size(); i++) {
				Product product = ProductDao.getProduct(productIds.get(i)
						.toString(), priceIds.get(i).toString());
				cartItems.add(product);
			}
		}

		utils = new Utils();
		Button rightButton = (Button) findViewById(R.id.right_btn);
		TextView titleView = (TextView) findViewById(R.id.title_name);
		rightButton.setVisibility(View.GONE);

		// Any other payment method leaves the title from the layout unchanged.
		if (paymentMethod == 0)
			titleView.setText(R.string.cash_on_delivery);
		if (1 == paymentMethod)
			titleView.setText(R.string.online_payment);

		orderList = (ListView) findViewById(R.id.order_list);
		headerView = LayoutInflater.from(this).inflate(
				R.layout.buy_header, null);
		// Header and footer are both added before setAdapter, which older ListView versions
		// require.
		orderList.addHeaderView(headerView);

		addressView = (TextView) headerView.findViewById(R.id.buy_address);
		submitView = (TextView) headerView.findViewById(R.id.buy_select_address);
		nameLabel = (TextView) headerView.findViewById(R.id.buy_name_label);
		phoneLabel = (TextView) headerView.findViewById(R.id.buy_phone_label);
		addressLabel = (TextView) headerView.findViewById(R.id.buy_address_label);
		nameInput = (EditText) headerView.findViewById(R.id.buy_name);
		phoneInput = (EditText) headerView.findViewById(R.id.buy_phone);
		zipcodeInput = (EditText) headerView.findViewById(R.id.buy_zipcode);
		addressInput = (EditText) headerView.findViewById(R.id.buy_address_input);
		invoiceCheckBox = (CheckBox) headerView.findViewById(R.id.buy_invoice);
		invoiceTitleInput = (EditText) headerView.findViewById(R.id.buy_invoice_title);
		secondCheckBox = (CheckBox) headerView.findViewById(R.id.buy_memo_check);
		memoInput = (EditText) headerView.findViewById(R.id.buy_memo);
		remarkInput = memoInput; // one note box: the one Note shows is counted and sent
		extraView = (TextView) headerView.findViewById(R.id.buy_remark_count);
		footerView = LayoutInflater.from(this).inflate(R.layout.buy_footer, null);
		submitButton = (Button) footerView.findViewById(R.id.buy_submit);
		submitView.setOnClickListener(new SelectAddressClickListener(this));

		// The invoice checkbox appears only when the stored "FAPIAO" value is exactly "true".
		String enableInvoice = PreferenceStore.getString("FAPIAO", "");
		if ("true".equals(enableInvoice)) {
			invoiceCheckBox.setVisibility(View.VISIBLE);
		} else {
			invoiceCheckBox.setVisibility(View.GONE);
		}

		invoiceCheckBox.setOnCheckedChangeListener(new ToggleCheckedListener(
				this));
		secondCheckBox.setOnCheckedChangeListener(new ExtraFieldCheckedListener(
				this));

		loadAddressList();

		remarkInput.addTextChangedListener(new RemarkTextWatcher(this));
		footerPriceView = (TextView) footerView.findViewById(R.id.footer_price);

		submitButton.setOnClickListener(this);

		totalPrice = 0;
		// Each line is specialPrice times quantity, rounded to 2 decimals, then summed as a
		// double; the logged getPrice value plays no part. Example: "12.50" x 3 = 37.50 and "4.99"
		// x 2 = 9.98, total 47.48.
		for (int i = 0; i < cartItems.size(); i++) {
			String log = "价格:"
					+ cartItems.get(i).getPrice();
			Utils.log();
			double _price = Double.parseDouble(cartItems.get(i)
					.getSpecialPrice());
			int count = cartItems.get(i).getMaxNum();

			BigDecimal totalBd = new BigDecimal(_price * count);
			// Mode 4 is BigDecimal.ROUND_HALF_UP.
			totalBd = totalBd.setScale(2, 4);
			totalPrice += totalBd.doubleValue();
		}

		footerPriceView.setText(getResources().getString(R.string.xml_rmb)
				+ utils.formatPrice(totalPrice));
		orderList.addFooterView(footerView);

		orderAdapter = new PaymentListAdapter(this);
		orderList.setAdapter(orderAdapter);

		emptyTextView = (TextView) findViewById(R.id.empty_text);

		// The shared layout's info text and button row are hidden on this screen.
		TextView info = (TextView) findViewById(R.id.info);
		info.setVisibility(View.GONE);

		LinearLayout btnLayout = (LinearLayout) findViewById(R.id.btn_layout);
		btnLayout.setVisibility(View.GONE);

	}

	@Override
	protected void onResume() {
		// Adds nothing to the base behaviour; no reload happens on resume.
		super.onResume();
	}

}
