/*
 * Collects the fields of a new delivery address and posts them to "saveaddress". The province and
 * city wheels are filled from a "getReceivArea" reply stored in provinceMap. setTitleStyle is a
 * three-way toggle: on the first tap it loads the areas, then it opens the wheels, and once they
 * are open it takes the chosen pair. selectArea turns the wheel positions into provinceId and
 * cityId. submit checks the fields in order and stops at the first problem, re-enabling the button
 * the click listener disabled.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorteno.DHotelApplication;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.view.WheelView;
import com.dorteno.zsqd61.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 新增收货地址: receiver, mobile, province and city (picked on wheels from "getReceivArea"),
 * street address and postcode, saved with "saveaddress". The new address goes back to the caller
 * through RESULT_OK with the viewId it was given.
 */
public class AddAddressActivity extends Activity {
	EditText receiverNameEdit, phoneEdit, addressEdit, postcodeEdit;
	Button rightButton;
	private Button backButton;
	private TextView titleView;
	TextView areaView;
	ProgressDialog submitDialog;
	private Dialog dialog;
	LinearLayout areaWheelLayout;
	WheelView provinceWheel, cityWheel;
	// province name -> {city name -> {"cityid"}, "provinceid" -> id}
	Map provinceMap = new HashMap();
	Set keySet;
	Iterator keyIterator;
	List provinceNames = new ArrayList();
	List cityNames = new ArrayList();
	/**
	 * Province name followed by city name, also shown in areaView.
	 */
	String areaText = "";
	/**
	 * Empty until a pair is picked; submit refuses while either is empty.
	 */
	String provinceId = "", cityId = "";
	/**
	 * Taken from the "viewId" extra (default 0) and kept to hand back to the caller.
	 */
	int viewId;
	/**
	 * Blocks a second "getReceivArea" request while one is pending.
	 */
	private boolean areaLoading;
	Handler handler = new AddAddressHandler(this);

	/**
	 * Fills cityNames with the cities of the province at provinceIndex and takes the ids of that
	 * province and of the city at cityIndex.
	 */
	static void selectArea(AddAddressActivity activity, int provinceIndex, int cityIndex) {
		// The precondition is that provinceMap is filled and provinceIndex is within
		// provinceNames.
		Map cities = (Map) activity.provinceMap.get(activity.provinceNames.get(provinceIndex));
		activity.cityNames.clear();
		// The order follows the map's key order, which stays the same while the map is unchanged,
		// so a given cityIndex always names the same city.
		for (Object name : cities.keySet()) {
			if (!"provinceid".equals(name)) {
				activity.cityNames.add(name.toString());
			}
		}
		activity.provinceId = String.valueOf(cities.get("provinceid"));
		activity.cityId = "";
		// An out-of-range city index leaves cityId empty, and submit then refuses with
		// please_select_area.
		if (cityIndex < activity.cityNames.size()) {
			activity.cityId = ((Map) cities.get(activity.cityNames.get(cityIndex))).get("cityid").toString();
		}
	}

	// The wheel panel slides up from the bottom
	static Animation slideInFromBottom() {
		// Starts 500 px below its place and ends at its place over 300 ms.
		Animation animation = new TranslateAnimation(0.0F, 0.0F, 500.0F, 0.0F);
		animation.setDuration(300L);
		return animation;
	}

	static Animation slideOutToBottom() {
		Animation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 500.0F);
		animation.setDuration(300L);
		return animation;
	}

	// Allows a new area request
	final void resetState() {
		areaLoading = false;
	}

	/**
	 * The area row and the wheel panel's button: the first tap loads the areas and opens the
	 * wheels, the next one takes the chosen province and city and closes them.
	 */
	final void setTitleStyle() {
		if (areaWheelLayout.getVisibility() == View.VISIBLE) {
			selectArea(this, provinceWheel.getCurrentItem(), cityWheel.getCurrentItem());
			// The two names are joined without a separator, e.g. "A" + "B" gives "AB".
			areaText = (String) provinceNames.get(provinceWheel.getCurrentItem())
					+ (String) cityNames.get(cityWheel.getCurrentItem());
			areaView.setText(areaText);
			areaWheelLayout.setAnimation(slideOutToBottom());
			// hidden once the animation is over
			handler.sendMessageDelayed(handler.obtainMessage(1, areaWheelLayout), 300L);
		} else if (provinceMap.size() > 0) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			areaWheelLayout.setVisibility(View.VISIBLE);
			areaWheelLayout.setAnimation(slideInFromBottom());
		} else if (!areaLoading) {
			areaLoading = true;
			// the fields gave up their focus; the form keeps it while the wheels are open
			findViewById(R.id.addAddressRoot).requestFocus();
			AddressAreaHandler callback = new AddressAreaHandler(this);
			if (Utils.isNetworkAvailable(this)) {
				ApiClient.sendRequest(DHotelApplication.getContext(), "getReceivArea",
						new DHotelRequestParams(), callback);
			} else {
				// Clearing the flag lets a later tap try again.
				areaLoading = false;
				showMessage(getString(R.string.no_network));
			}
		}
	}

	final void submit() {
		String name = receiverNameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		String postcode = postcodeEdit.getText().toString().trim();
		if (name.length() == 0) {
			refuse(R.string.please_input_name);
		} else if (phone.length() == 0) {
			refuse(R.string.please_input_mobile);
		} else if (!Pattern.compile("^[1][3-8]+\\d{9}").matcher(phone).find()) {
			refuse(R.string.please_input_mobiles);
		} else if (areaView.getText().length() == 0 || provinceId.length() == 0 || cityId.length() == 0) {
			refuse(R.string.please_select_area);
		} else if (address.length() == 0) {
			refuse(R.string.please_input_address);
		} else {
			// Not cancelable, so the request's callback is the only thing that closes it.
			submitDialog = ProgressDialog.show(this, null, getString(R.string.is_submiting), false, false);
			DHotelRequestParams params = new DHotelRequestParams();
			params.addParam("token", PreferenceStore.getString("token", ""));
			// A missing user id is sent as "0".
			params.addParam("userid", String.valueOf(PreferenceStore.getInt("userid", 0)));
			params.addParam("receivename", name);
			params.addParam("mobile", phone);
			params.addParam("address", address);
			// The postcode is optional and is sent only when something was typed.
			if (postcode.length() != 0) {
				params.addParam("zipcode", postcode);
			}
			params.addParam("provinceid", provinceId);
			params.addParam("cityid", cityId);
			// Only province and city are picked, so the area id is always "0".
			params.addParam("areaid", "0");
			AddAddressResponseCallback callback = new AddAddressResponseCallback(this);
			if (Utils.isNetworkAvailable(this)) {
				ApiClient.sendRequest(DHotelApplication.getContext(), "saveaddress", params, callback);
			} else {
				// Undoes the dialog and the disabled button, since no request will answer.
				submitDialog.dismiss();
				rightButton.setEnabled(true);
				showMessage(getString(R.string.no_network));
			}
		}
	}

	private void refuse(int messageId) {
		// The submit click disabled the button, so every refusal must enable it again.
		rightButton.setEnabled(true);
		showMessage(getString(messageId));
	}

	final void dismissDialog() {
		// Any exception from dismiss is printed and swallowed.
		try {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void showMessage(String message) {
		// Replaces the stored dialog, so dismissDialog acts on the most recent message. The single
		// button only closes the dialog.
		dialog = new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
				.setPositiveButton(R.string.i_konw, null).create();
		dialog.show();
	}

	public void goHome(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_address);
		receiverNameEdit = (EditText) findViewById(R.id.receiverName);
		phoneEdit = (EditText) findViewById(R.id.mobile);
		areaView = (TextView) findViewById(R.id.area);
		addressEdit = (EditText) findViewById(R.id.address);
		postcodeEdit = (EditText) findViewById(R.id.postcode);
		areaWheelLayout = (LinearLayout) findViewById(R.id.areaWheelLayout);
		provinceWheel = (WheelView) findViewById(R.id.provinceWheel);
		cityWheel = (WheelView) findViewById(R.id.cityWheel);
		rightButton = (Button) findViewById(R.id.right_btn);
		backButton = (Button) findViewById(R.id.gohome_btn);
		titleView = (TextView) findViewById(R.id.title_name);

		titleView.setText(R.string.add_new_address);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.finish);
		rightButton.setOnClickListener(new AddAddressSubmitClickListener(this));
		phoneEdit.addTextChangedListener(new NumericOnlyTextWatcher(this));
		postcodeEdit.addTextChangedListener(new DigitsOnlyWatcher(this));
		areaView.setOnClickListener(new ClearFocusClickListener(this));
		findViewById(R.id.areaDone).setOnClickListener(new ClearFocusClickListener(this));
		provinceWheel.addChangingListener(new AddressPickListener(this));
		// the wheels have no text size of their own
		provinceWheel.textSize = (int) (18 * getResources().getDisplayMetrics().scaledDensity);
		cityWheel.textSize = provinceWheel.textSize;

		viewId = getIntent().getIntExtra("viewId", 0);
	}
}
