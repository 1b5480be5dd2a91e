/*
 * Runs an order confirmation screen. onCreate reads pipe-separated product and price ids from the
 * launching intent, loads each Product from the local store, shows their subtotal, and then
 * requests the order settings from the server into orderConfig. Tapping a row either opens a
 * picker dialog or starts a child activity with request code 100. onActivityResult writes each
 * returned text into the view whose id was sent as "viewId", updates the address, region and
 * mobile fields, and reloads freight when a city comes back. submit checks the required fields and
 * sends an inventory check, and saveOrder builds the full order request from the shown texts and
 * fields. Network replies go to separate callback objects that are given this activity.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.database.ProductDao;
import com.dorteno.model.Product;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.EventReporter;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public	 class	OrderSubmitActivity 	extends Activity implements View.OnClickListener{
	private ProgressDialog progressDialog;
	/**
	 * Set to the receive-date or pay-way text id just before showOptionDialog opens, so the choice
	 * has a target view.
	 */
	int pendingViewId;
	Button submitButton,phoneConfirmButton;
	TextView ordererInfoText,receiveInfoText,receiveDateText,payWayText,leaveMessageText,invoiceContentText,favorableText,freightText,totalAmountText;
	RelativeLayout ordererInfoLayout,receiveInfoLayout,receiveDateLayout,phoneConfirmLayout,payWayLayout,invoiceContentLayout,
					favorableLayout;
	/**
	 * An empty userAddressId means no address has been chosen, and submit refuses to go on while
	 * it is empty; buyerMobile is filled from the "ordererMobile" result extra.
	 */
	String userAddressId = "", buyerMobile = "";
	String productIdString;
	private String priceIdString;
	/**
	 * cityId and provinceId are filled from address results and sent with the freight request;
	 * both stay empty until such a result arrives.
	 */
	String cityId ="";
	String provinceId ="";
	String quotaId ="";
	/**
	 * The value "commodityActivity" marks a single product bought directly, whose quantity comes
	 * from the intent's "count" rather than from the store.
	 */
	String tag = "";
	int selectedIndex =0 ;
	private Button rightButton ,gohomeButton;
	private TextView titleText;
	/**
	 * Parallel lists: index i of productIdList pairs with index i of priceIdList, and onCreate and
	 * updateCartCount read both with the same index.
	 */
	List productIdList ,priceIdList;
	List<Product> products = new ArrayList<Product>();
	private AlertDialog alertDialog;
	private final String zeroValue = "0";
	/**
	 * Reused for both the receive-date choices and the payment choices; it is cleared before each
	 * fill.
	 */
	private List timeOptions = new ArrayList();
	/**
	 * Captured once when the activity is built, so the receive-date bounds use that moment's date
	 * and clock time, not the time of the tap.
	 */
	private Calendar calendar = Calendar.getInstance();
	private ListView listView;
	private RelativeLayout receiveTimeLayout, settlementLayout, leaveMessageLayout, totalAmountLayout, freightLayout;
	private TextView receiveTimeText, settlementText;
	LinearLayout loadingLayout ;
	TextView noContentText ;
	/**
	 * joinProductIds appends to this string, so every caller resets it to "" after use.
	 */
	String productIdsJoined = "";
	private int count = 0;
	/**
	 * Starts empty; the config-driven rows in onClick and submit return early while the key they
	 * read is missing.
	 */
	Map orderConfig = new HashMap();
	private final int initialCount = 0;
	final Message message = new Message();
	Handler handler = new OrderSubmitHandler(this);
	/**
	 * Installed on the list of every option dialog.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new PaymentTypeClickListener(this);
	
	// Formats a timestamp given in seconds as a Chinese calendar date
	static String getShortTime(long seconds) {
		// The seconds are multiplied by 1000L, so the product is a long and cannot overflow an
		// int; the date uses the device's default time zone.
		return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(1000L * seconds));
	}
	
	/**
	 * Sends "mbconfig" with no parameters; with no network nothing is sent, orderConfig stays
	 * empty, and the config-driven rows and submit do nothing.
	 */
	private void loadOrderInfo() {
		DHotelRequestParams params = new DHotelRequestParams();
		SubmitConfigCallback callback = new SubmitConfigCallback(this);
		if(Utils.isNetworkAvailable(this)){
			ApiClient.sendRequest(
					DHotelApplication.getContext(),
					"mbconfig",
					params, callback);
		}
	}
	
	/**
	 * requestType 1 shows a progress dialog that cannot be cancelled; 0 loads silently. With no
	 * network only type 1 has a dialog to dismiss.
	 */
	private void loadFreight(int requestType) {
		if (requestType == 1) {
			progressDialog = ProgressDialog.show(this, null,
					getString(R.string.is_get_favorable), false,
					false);
		}
		DHotelRequestParams params = new DHotelRequestParams();
		params.addParam("provinceid", provinceId );
		params.addParam("cityid", cityId);
		// The area id is always "0"; only the province, city and total vary.
		params.addParam("areaid", "0");
		DecimalFormat df = new DecimalFormat("0.00");
		// The subtotal is sent with two decimals, e.g. a total of 12.5 is sent as "12.50"; the
		// same formatter is passed on to the callback.
		params.addParam("totalprice", String.valueOf(df.format(getTotalPrice())));
		params.addParam("userid", String.valueOf(PreferenceStore
				.getInt("userid", 0)));
		params.addParam("token", PreferenceStore.getString("token", ""));
		FreightInfoCallback callback = new FreightInfoCallback(this, df);
		if(Utils.isNetworkAvailable(this)){
			ApiClient.sendRequest(
					DHotelApplication.getContext(),
					"getFreightActivity",
					params, callback);
		} else if (requestType == 1) {
			dismissProgress();
		}
		
	}
	
	// Reloads the freight without showing a progress dialog
	void refreshFreight() {
		loadFreight(0);
	}
	
	/**
	 * The dialog is shown before its content view is set, so the custom list layout replaces the
	 * standard alert layout that is installed when the dialog is first created.
	 */
	private void showOptionDialog(List list, String title) {
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		alertDialog.setContentView(R.layout.commodity_attr_detail);
		List allAttr = new ArrayList();
		Map itemMap;
		// SimpleAdapter needs one map per row; each option string is stored under "key", which
		// maps onto the attrValue text view.
		for (int i = 0; i < list.size(); i++) {
			itemMap = new HashMap();
			itemMap.put("key", list.get(i));
			allAttr.add(itemMap);
		}	
		listView = (ListView) alertDialog.findViewById(R.id.ListView);
		TextView titleText = (TextView) alertDialog.findViewById(R.id.title);
        SimpleAdapter listAdapter = new SimpleAdapter(getApplicationContext(), allAttr, 
        			R.layout.attr_detail_item, new String[] {"key"}, new int[] {R.id.attrValue} );
        listView.setAdapter(listAdapter);
        titleText.setText(title);
        listView.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * Turns "HH:mm:ss" on the calendar's date into epoch seconds. An empty time uses now,
	 * formatted and reparsed, which drops the milliseconds. A string without seconds such as
	 * "18:30" fails to parse and gives 0, which is why callers append ":59" or ":00".
	 */
	private long parseTimeToSeconds(String time) {
		long seconds = 0l;
		try {
			String date;
			if (time.length() == 0) {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				date = formatter.format(new Date());
			} else {
				// Calendar months count from zero, hence the +1. Month index 2 and time "18:30:59"
				// give "Y-3-D 18:30:59", which the lenient parser accepts with single-digit
				// fields.
				date = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE) + " " + time;
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			seconds = sdf.parse(date).getTime() / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return seconds;
	}
	
	/**
	 * Sums price times quantity over all products, rounding each line half-up to cents before
	 * adding it. For example 19.9 × 3 is 59.699999… as a double, which rounds to 59.70. A
	 * non-numeric special price throws NumberFormatException.
	 */
	final double getTotalPrice(){
		double sum = 0d;
		for (int i = 0; i < products.size(); i++) {
			String priceText = "价格:"+products.get(i).getSpecialPrice();
			Utils.log();
			double price = Double.parseDouble(products.get(i).getSpecialPrice());
			int num = products.get(i).getMaxNum();
			sum += new BigDecimal(price*num).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(); 
		}
		return sum;
	}
	
	/**
	 * Asks for page 1 with a page size of 1000, so the whole address list comes back in one reply,
	 * handled by AddressListCallback.
	 */
	void loadAddressList() {
		DHotelRequestParams params = new DHotelRequestParams();
		params.addParam("curpage", "1");
		params.addParam("pagesize", "1000");
		params.addParam("userid", String.valueOf(PreferenceStore.getInt("userid", 0)));
		params.addParam("token", PreferenceStore.getString("token", ""));
		AddressListCallback callback = new AddressListCallback(this);
		if(Utils.isNetworkAvailable(this)){
			ApiClient.sendRequest(
					DHotelApplication.getContext(),
					"getorderaddresslist",
					params, callback);
		}
	}
	
	/**
	 * Builds the "saveorder" request from the texts on screen and the fields set by earlier
	 * results. With no network the progress dialog is dismissed and the submit button is
	 * re-enabled.
	 */
	void saveOrder() {
		String invoiceTitle = invoiceContentText.getText().toString();
		String memo = leaveMessageText.getText().toString();
		String buyerInfo = ordererInfoText.getText().toString();
		try {
			// The free-text fields are URL-encoded as UTF-8; UTF-8 is a charset every Java
			// platform must support.
			invoiceTitle = URLEncoder.encode(invoiceTitle, "UTF-8");
			memo = URLEncoder.encode(memo, "UTF-8");
			buyerInfo = URLEncoder.encode(buyerInfo, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new Message().what = 0;
		DHotelRequestParams params = new DHotelRequestParams();
		// The user id defaults to -1 here, while the other requests default to 0.
		params.addParam("userid", String.valueOf(PreferenceStore.getInt("userid", -1)));
		params.addParam("token", PreferenceStore.getString("token", ""));
		params.addParam("productids", buildProductParam());
		params.addParam("quotaid", quotaId);
		params.addParam("quotatitle", favorableText.getText().toString());
		// The shown freight has its currency prefix from R.string.xml_rmb removed, so only the
		// number is sent.
		params.addParam("freightprice", freightText.getText().toString().replace(getResources().getString(R.string.xml_rmb), ""));
		params.addParam("useraddressid", String.valueOf(userAddressId));
		// The invoice flag is "1" whenever an invoice title was entered; the check uses the raw
		// text, not the encoded one.
		if (invoiceContentText.getText().toString().length() == 0) {
			params.addParam("invoice", "0");
		} else {
			params.addParam("invoice", "1");
		}
		params.addParam("invoicetitle", invoiceTitle);
		params.addParam("memo", memo);
		// The payment method is chosen by comparing the shown label with the two resource strings;
		// if neither matches, no "paymentmethod" is sent.
		if (getApplicationContext().getResources().getString(R.string.online_payment).equals(payWayText.getText().toString())) {
			params.addParam("paymentmethod", "1");
		} else if (getApplicationContext().getResources().getString(R.string.cash_on_delivery).equals(payWayText.getText().toString())) {
			params.addParam("paymentmethod", "0");
		}
		params.addParam("buyerinfo", buyerInfo);
		params.addParam("buyermobile", buyerMobile);
		// Both branches encode the receive time. In mode "0" an encoding failure leaves the
		// parameter out; otherwise the raw text is sent.
		if ("0".equals(orderConfig.get("receivemode"))) {
			String receiveTime = receiveDateText.getText().toString();
			try {
				params.addParam("receivetime", URLEncoder.encode(receiveTime, "UTF-8"));
			} catch (Exception e) {
				// the receive time is left out when it cannot be encoded
			}
		} else {
			String receiveTime = receiveDateText.getText().toString();
			try {
				receiveTime = URLEncoder.encode(receiveTime, "UTF-8");
			} catch (Exception e) {
				// the receive time is sent unencoded
			}
			params.addParam("receivetime", receiveTime);
		}
		// Relies on the phone-confirm button carrying a tag by this point, because toString is
		// called on it.
		params.addParam("phoneconfirm", phoneConfirmButton.getTag().toString());
		PayResultCallback callback = new PayResultCallback(this);
		if(Utils.isNetworkAvailable(this)){
			ApiClient.sendRequest(this, "saveorder", params, callback);
		} else {
			dismissProgress();
		}
	}
	
	// Removes the ordered products from the cart and refreshes the cart badge
	void updateCartCount() {
		// Unless this is a single product bought directly, every ordered product and price pair is
		// removed from the cart. A direct single purchase only decrements its cart entry, and the
		// count is refreshed only when that call returns a non-negative value.
		if (productIdList.size() != 1 || !"commodityActivity".equals(tag)) {
			for (int i = 0; i < productIdList.size(); i++) {
				Boolean.valueOf(ProductDao.removeFromCart(((String) productIdList.get(i)).toString(),
						((String) priceIdList.get(i)).toString()));
			}
			MainActivity.cartCount = ProductDao.getCartTotal();
		} else {
			String productId = ((String) productIdList.get(0)).toString();
			String priceId = ((String) priceIdList.get(0)).toString();
			products.get(0).getMaxNum();
			if (ProductDao.decrementCart(productId, priceId) >= 0) {
				MainActivity.cartCount = ProductDao.getCartTotal();
			}
		}
		// A count of zero or less is clamped to 0 and the badge is hidden; otherwise the badge
		// shows the count.
		if (MainActivity.cartCount <= 0) {
			MainActivity.cartCount = 0;
			MainActivity.cartBadge.setVisibility(View.GONE);
		} else {
			MainActivity.cartBadge.setVisibility(View.VISIBLE);
		}
		MainActivity.cartBadge.setText(String.valueOf(MainActivity.cartCount));
	}
	
	/**
	 * Clearing the field makes a second call do nothing; exceptions from dismissing, for example
	 * when the window has already gone, are caught and logged.
	 */
	final void dismissDialog(){
		try{
			if(alertDialog!=null){
				alertDialog.dismiss();
				alertDialog = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * The alert cannot be cancelled, so only its positive button, handled by SubmitCancelListener,
	 * closes it. It replaces any dialog held in alertDialog.
	 */
	public final void showAlert(String text){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(text)
		.setCancelable(false)
		.setPositiveButton(R.string.i_konw,new SubmitCancelListener(this));
		alertDialog = builder.create();
		alertDialog.show();
	}
	/**
	 * The submit button is re-enabled first, so it comes back even when no progress dialog exists.
	 */
	final void dismissProgress(){
		try{
			submitButton.setEnabled(true);
			if(progressDialog!=null){
				progressDialog.dismiss();
				progressDialog = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Closes the screen without setting a result.
	 */
	public void goHome(View v){
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, since every child starts with request code 100; -1 is
		// Activity.RESULT_OK.
		switch (resultCode) {
		case -1:
			// Every OK result must carry "viewId" and "text"; the id is looked up again here and
			// the text is written into that view.
			TextView textView = (TextView) findViewById(data.getExtras().getInt("viewId"));
			textView.setText(data.getExtras().getString("text"));		
			try {
				if (data.getExtras().getString("useraddressid") != null) {
					userAddressId = data.getExtras().getString("useraddressid");
				}
				
				// The province is stored before the city check, so the freight reload that a city
				// triggers already uses the new province.
				if (data.getExtras().getString("provinceid") != null) {
					provinceId = data.getExtras().getString("provinceid");
				}
				if (data.getExtras().getString("cityid") != null) {
					cityId = data.getExtras().getString("cityid");
					loadFreight(1);
				}
				if (data.getExtras().getString("ordererMobile") != null) {//预留手机号
					buyerMobile = data.getExtras().getString("ordererMobile");
				}
			} catch (Exception e) {
				// missing extras are ignored
			}
			break;
		// Result code 22 passes success back to this screen's caller as RESULT_OK with
		// "result"="success", and then closes.
		case 22:
			Intent resultIntent = new Intent();
			resultIntent.putExtra("result", "success");
			setResult(-1,resultIntent);
			finish();
			break;
		}
	}
	
	@Override
	public void onClick(View targetView) {
		Intent intent = new Intent();
		switch (targetView.getId()) {
		case R.id.linOdererInfo:
			intent = new Intent(this,OrdererInfoActivity.class);
			intent.putExtra("viewId", ordererInfoText.getId());
			startActivityForResult(intent, 100);
			break;
		case R.id.linReceiveInfo:
			// An empty receive-info text opens the add-address screen; otherwise the select screen
			// opens with the current address id.
			if(receiveInfoText.getText().toString().length() == 0){
				intent = new Intent(this,AddAddressActivity.class);
				intent.putExtra("viewId", receiveInfoText.getId());
				startActivityForResult(intent, 100);
			}else{
				intent = new Intent(this,SelectAddressActivity.class);
				intent.putExtra("viewId", receiveInfoText.getId());
				intent.putExtra("addressId",userAddressId);
				startActivityForResult(intent, 100);
			}
			break;
		case R.id.linReceiveDate:
			// The cast requires "receivemode" to be stored as an Integer; a String value throws
			// here, and a missing value leaves the row inactive. saveOrder compares the same key
			// with the String "0", so the two paths read it differently.
			if (orderConfig.get("receivemode") == null) {
				break;
			}
			if (((Integer) orderConfig.get("receivemode")).intValue() == 0) {
				timeOptions.clear();
				timeOptions.add(getApplicationContext().getResources().getString(R.string.only_workday_send));
				timeOptions.add(getApplicationContext().getResources().getString(R.string.only_holiday_send));
				timeOptions.add(getApplicationContext().getResources().getString(R.string.all_days_send));
				pendingViewId = receiveDateText.getId();
				showOptionDialog(timeOptions, getApplicationContext().getResources().getString(R.string.receive_time).replace(":", ""));
			} else {
				intent = new Intent(this, ReceiveTimeActivity.class);
				intent.putExtra("viewId", receiveDateText.getId());
				// The upper bound is today's receiveendtime plus (maxdays − 1) days. For example,
				// "18:00" and maxdays 3 give today 18:00:59 plus 172800 seconds.
				intent.putExtra("maxdays", parseTimeToSeconds(orderConfig.get("receiveendtime").toString() + ":59") + (((Integer) orderConfig.get("maxdays")).intValue() - 1) * 24 * 60 * 60);
				// The lower bound is the calendar's hour and minute plus receivehours hours. For
				// example, 14:05 and receivehours 2 give today 14:05:00 plus 7200 seconds.
				intent.putExtra("minidays", parseTimeToSeconds(calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":00") + Integer.valueOf(orderConfig.get("receivehours").toString()).intValue() * 60 * 60);
				intent.putExtra("receivehours", orderConfig.get("receivehours").toString());
				intent.putExtra("receivebegintime", orderConfig.get("receivebegintime").toString());
				intent.putExtra("receiveendtime", orderConfig.get("receiveendtime").toString());
				intent.putExtra("maxday", orderConfig.get("maxdays").toString());
				startActivityForResult(intent, 100);
			}
			break;
		case R.id.linReceiveTime:
			// Only "receivehours" is checked, but the other three keys are read with toString as
			// well, so all of them must be present.
			if (orderConfig.get("receivehours") == null) {
				break;
			}
			intent = new Intent(this, ReceiveTimeActivity.class);
			intent.putExtra("viewId", receiveTimeText.getId());
			// Type "2" sends this ReceiveTimeActivity request without the day bounds that the
			// receive-date row passes.
			intent.putExtra("type", "2");
			intent.putExtra("receivehours", orderConfig.get("receivehours").toString());
			intent.putExtra("receivebegintime", orderConfig.get("receivebegintime").toString());
			intent.putExtra("receiveendtime", orderConfig.get("receiveendtime").toString());
			intent.putExtra("maxday", orderConfig.get("maxdays").toString());
			startActivityForResult(intent, 100);
			break;
		case R.id.linPayWay:
			if (orderConfig.get("pay-hdfk") == null) {
				break;
			}
			timeOptions.clear();
			// Each method enabled with the Integer 1 adds its label; both "pay-hdfk" and
			// "pay-zxzf" are cast to Integer.
			if (1 == ((Integer) orderConfig.get("pay-hdfk")).intValue()) {
				timeOptions.add(getApplicationContext().getResources().getString(R.string.cash_on_delivery));
				joinProductIds();
				productIdsJoined = "";
			}
			if (1 == ((Integer) orderConfig.get("pay-zxzf")).intValue()) {
				timeOptions.add(getApplicationContext().getResources().getString(R.string.online_payment));
				joinProductIds();
				productIdsJoined = "";
			}
			pendingViewId = payWayText.getId();
			// The picker opens only when both methods are enabled; with none a toast is shown
			// instead.
			if (timeOptions.size() > 1) {
				showOptionDialog(timeOptions, getApplicationContext().getResources().getString(R.string.xml_pay_method).replace(":", ""));
			} else if(timeOptions.size() == 0){
				 Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_use), Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.linSettlementInfo:
			intent = new Intent(this,SettlementDetailsActivity.class);
			// Passes the id strings as received from the intent, with spaces removed, together
			// with the direct-purchase count.
			intent.putExtra("ids", productIdString);
			intent.putExtra("priceid", priceIdString);
			intent.putExtra("count", count);
			startActivityForResult(intent, 100);
			break;
		case R.id.linFavorable:
			intent = new Intent(this,OrderFavorableDetailActivity.class);
			// Relies on favorableLayout having a tag when it is tapped, because toString is called
			// on it.
			intent.putExtra("text", favorableLayout.getTag().toString());
			startActivityForResult(intent, 100);
			break;
		case R.id.linLeaveMessage:
			if (orderConfig.get("leavewordshow") == null) {
				break;
			}
			intent = new Intent(this,LeaveMessageActivity.class);
			// The leave-message and invoice rows share LeaveMessageActivity, told apart by type
			// "1" and type "2".
			intent.putExtra("type","1");
			intent.putExtra("hintText", orderConfig.get("leavewordshow").toString());
			intent.putExtra("text", leaveMessageText.getText().toString());
			intent.putExtra("viewId", leaveMessageText.getId());
			startActivityForResult(intent, 100);
			break;
		case R.id.linInvoiceContent:
			intent = new Intent(this,LeaveMessageActivity.class);
			intent.putExtra("type","2");
			intent.putExtra("text", invoiceContentText.getText().toString());
			intent.putExtra("viewId", invoiceContentText.getId());
			startActivityForResult(intent, 100);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.order_submit);
		submitButton = (Button)findViewById(R.id.submitButton);
		ordererInfoLayout = (RelativeLayout) findViewById(R.id.linOdererInfo);
		receiveInfoLayout = (RelativeLayout) findViewById(R.id.linReceiveInfo);
		receiveDateLayout = (RelativeLayout) findViewById(R.id.linReceiveDate);
		receiveTimeLayout = (RelativeLayout) findViewById(R.id.linReceiveTime);
		phoneConfirmLayout = (RelativeLayout) findViewById(R.id.linPhoneConfirm);
		payWayLayout = (RelativeLayout) findViewById(R.id.linPayWay);
		settlementLayout = (RelativeLayout) findViewById(R.id.linSettlementInfo);
		leaveMessageLayout = (RelativeLayout) findViewById(R.id.linLeaveMessage);
		invoiceContentLayout = (RelativeLayout) findViewById(R.id.linInvoiceContent);
		favorableLayout = (RelativeLayout) findViewById(R.id.linFavorable);
		freightLayout = (RelativeLayout) findViewById(R.id.linFreight);
		totalAmountLayout = (RelativeLayout) findViewById(R.id.linTotalAmount);
		loadingLayout = (LinearLayout) findViewById(R.id.theme_loading_layout);
		noContentText = (TextView) findViewById(R.id.tv_no_content);
		
		// The freight, total and phone-confirm rows are registered here too, but onClick has no
		// case for them, so taps on them do nothing.
		ordererInfoLayout.setOnClickListener(this);
		receiveInfoLayout.setOnClickListener(this);
		receiveDateLayout.setOnClickListener(this);
		receiveTimeLayout.setOnClickListener(this);
		phoneConfirmLayout.setOnClickListener(this);
		payWayLayout.setOnClickListener(this);	
		settlementLayout.setOnClickListener(this);	
		leaveMessageLayout.setOnClickListener(this);
		invoiceContentLayout.setOnClickListener(this);
		favorableLayout.setOnClickListener(this);
		freightLayout.setOnClickListener(this);
		totalAmountLayout.setOnClickListener(this);
		
		phoneConfirmButton = (Button) findViewById(R.id.phoneConfirm);
		ordererInfoText = (TextView) findViewById(R.id.odererInfo);
		receiveInfoText = (TextView) findViewById(R.id.receiveInfo);
		receiveDateText = (TextView) findViewById(R.id.receiveDate);
		receiveTimeText = (TextView) findViewById(R.id.receiveTime);
		payWayText = (TextView) findViewById(R.id.payWay);
		settlementText = (TextView) findViewById(R.id.settlementInfo);
		leaveMessageText  = (TextView) findViewById(R.id.leaveMessage);
		invoiceContentText  = (TextView) findViewById(R.id.invoiceContent);
		favorableText  = (TextView) findViewById(R.id.favorable);
		freightText = (TextView) findViewById(R.id.freight);
		totalAmountText = (TextView) findViewById(R.id.totalAmount);
		
		phoneConfirmButton.setOnClickListener(new PhoneConfirmClickListener(this));
		
		// The extras "tag", "ids" and "priceid" must be present. The ids have spaces removed and
		// are split on "|", so "12|15" and "3|7" give the pairs (12,3) and (15,7).
		tag = getIntent().getExtras().get("tag").toString().trim();
		count = getIntent().getExtras().getInt("count", 0);
		productIdString = getIntent().getExtras().get("ids").toString().replace(" ", "");
		productIdList =  Arrays.asList(productIdString.split("\\|"));
		priceIdString = getIntent().getExtras().get("priceid").toString().replace(" ", "");
		priceIdList =  Arrays.asList(priceIdString.split("\\|"));
		// A direct purchase loads only a single id, with its quantity set to the intent's count;
		// with more ids it loads nothing and the total is 0. Other callers load every pair with
		// the quantity the store returns.
		if("commodityActivity".equals(tag)){
			if(productIdList.size() == 1){
				Product product = ProductDao.getProduct((String)productIdList.get(0),(String)priceIdList.get(0));
				product.setMaxNum(count);
				products.add(product);
			}
		}else{
			for (int i = 0; i < productIdList.size(); i++) {
				Product product = ProductDao.getProduct((String)productIdList.get(i),(String)priceIdList.get(i));
				products.add(product);
			}
		}
		DecimalFormat df = new DecimalFormat("0.00");
		// Shows the currency prefix followed by the subtotal with two decimals, for example prefix
		// + "59.70".
		settlementText.setText(getResources().getString(R.string.xml_rmb) + df.format(getTotalPrice()));
		
		rightButton = (Button) findViewById(R.id.right_btn);
		gohomeButton = (Button) findViewById(R.id.gohome_btn);
		titleText = (TextView)findViewById(R.id.title_name);
		rightButton.setVisibility(View.GONE);
		titleText.setText(getApplicationContext().getResources().getString(R.string.payment_order_commit));	
		// The config request is sent last; until it is answered, orderConfig stays empty.
		loadOrderInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables submit each time the screen returns to the front, including after a child
		// screen closes.
		submitButton.setEnabled(true);
	}
		
	/**
	 * Appends "id," for each product and then drops the final comma when the string is longer than
	 * one character, so ids 12 and 15 give "12,15". With no products the string stays as it was.
	 */
	private void joinProductIds() {
		for (int i = 0; i < products.size(); i++) {
			String productId = products.get(i).getId() + "";
			productIdsJoined += productId + ",";
		}
		productIdsJoined = productIdsJoined.substring(0, productIdsJoined.length()>1? productIdsJoined.length() - 1 : productIdsJoined.length());
	}
	
	/**
	 * Builds "id_count," for each product. When a product has a subtitle, the entry becomes
	 * "id_count|x_y$x_y," instead, where each x_y is made from the third and fourth fields of one
	 * subtitle entry. The trailing comma is kept.
	 */
	final String buildProductParam() {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < products.size(); i++) {
			int num = products.get(i).getId();
			int productCount = products.get(i).getMaxNum();
			String subtitle = products.get(i).getSubtitle();
			if(!"".equals(subtitle)){
			// Underscores become commas, and each "|" entry needs at least four fields or the
			// indexing throws. For example, subtitle "1_2_30_40|5_6_70_80" with id 9 and count 2
			// gives "9_2|30_40$70_80,".
			String attrId_valueId = subtitle.replace("_", ",");
			String[] attrIds = attrId_valueId.split("\\|");
			String ids = "";
			for (int j = 0; j < attrIds.length; j++) {
				String[] ar_v = attrIds[j].split("\\,");
				ids += ar_v[2] + "_" + ar_v[3] + "$";
			}
			ids = ids.substring(0, ids.lastIndexOf("$"));	
			result.append(num).append("_")
				.append(productCount).append("|").append(ids).append(",");
			}else{
				result.append(num).append("_")
				.append(productCount).append(",");
			}
			
		}
		String logText = "productids = " + result.toString();
		Utils.log();
		return result.toString();
	}
	
	public void submit(View button) {
		// Until the config answers, the tap is ignored without any message.
		if (orderConfig.get("buyerinfoshow") == null) {
			return;
		}
		String buyerinfoshow = orderConfig.get("buyerinfoshow").toString();
		// The checks run in order and the first failing one shows its alert; the orderer info is
		// required only when "buyerinfoshow" is "1".
		if ("1".equals(buyerinfoshow) && ordererInfoText.getText().toString().length() == 0) {
			showAlert(String.format(getString(R.string.can_not_be_null), getString(R.string.orderer_info).replace(":", "")));
		} else if (userAddressId.length() == 0) {
			showAlert(String.format(getString(R.string.can_not_be_null), getString(R.string.receive_info).replace(":", "")));
		} else if (receiveDateText.getText().toString().length() == 0) {
			showAlert(String.format(getString(R.string.must_select), getString(R.string.receive_date).replace(":", "")));
		} else if (payWayText.getText().toString().length() == 0) {
			showAlert(String.format(getString(R.string.must_select), getString(R.string.xml_pay_method).replace(":", "")));
		} else if (freightText.getText().toString().length() == 0) {
			showAlert(String.format(getString(R.string.must_select), getString(R.string.select_address_get_freight)));
		} else {
			// Submit is disabled and a progress dialog that cannot be cancelled is shown before
			// the inventory check goes out; dismissProgress undoes both.
			submitButton.setEnabled(false);
			progressDialog = ProgressDialog.show(this, null, getString(R.string.is_submiting), false, false);
			DHotelRequestParams params = new DHotelRequestParams();
			params.addParam("productids",buildProductParam());
			params.addParam("userid", String.valueOf(PreferenceStore.getInt("userid", 0)));
			params.addParam("token", PreferenceStore.getString("token",""));
			SubmitOrderCallback callback = new SubmitOrderCallback(this);
			// With no network, no request is sent; the progress dialog is dismissed and the
			// button is re-enabled.
			if(Utils.isNetworkAvailable(this)){
				ApiClient.sendRequest(
						DHotelApplication.getContext(),
						"checkInventory",
						params, callback);
			} else {
				dismissProgress();
			}
			// The event is reported whether or not a request was sent, using the joined product
			// ids, which are then reset.
			joinProductIds();
			EventReporter.report(getApplicationContext(), "mb","PO02","", productIdsJoined, "");
			productIdsJoined = "";
		}
	}
}
