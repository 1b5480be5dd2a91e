/*
 * Screen that lists the user's saved addresses and returns the choice to the calling screen.
 * onResume clears addressList and its views, then calls loadAddresses, which asks
 * getorderaddresslist for up to 1000 addresses in one page. showAddressList builds one row per
 * address map, checks the preselected one, and adds an add-new row while there are fewer than 10
 * addresses. A long press leads to showDeleteDialog, whose confirm listener gets the row index
 * that removeAddress uses to look up useraddressid in addressList.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择可用地址
 */
public class SelectAddressActivity extends Activity {
	ProgressDialog progressDialog;
	LinearLayout addressListLayout;
	// 保存可用的地址标识json
	List addressList = new ArrayList();
	/**
	 * Id of the address to preselect, read from the intent; when it is empty, the row whose
	 * isdefault is "1" is checked instead.
	 */
	String addressId = "";
	// 页面标识
	int viewId;
	private TextView titleView;
	private Dialog confirmDialog;

	private Button rightButton;
	private Button backButton;

	// 根据地址数据生成地址列表，没有地址时只显示新增地址项
	static void showAddressList(SelectAddressActivity activity) {
		// With no addresses, only a single add-new row is shown, handled after this block.
		if (activity.addressList.size() > 0) {
			for (int i = 0; i < activity.addressList.size(); i++) {
				Map map = (Map) activity.addressList.get(i);
				RelativeLayout itemLayout = (RelativeLayout) activity
						.getLayoutInflater().inflate(
								R.layout.addresslist_item, null);
				TextView addressText = (TextView) itemLayout
						.findViewById(R.id.address);
				RadioButton radioButton = (RadioButton) itemLayout
						.findViewById(R.id.radioButton);
				// The radio button ignores clicks itself; the row's click listener handles
				// selection.
				radioButton.setClickable(false);
				// Only the first row gets the top background; the last row gets a bottom
				// background further down.
				if (i == 0) {
					itemLayout
							.setBackgroundResource(R.drawable.fendian_order_submit_top);
				}
				// The tag holds the row's index into addressList.
				itemLayout.setTag(Integer.valueOf(i));
				// Text is name, newline, address, two spaces, mobile. The name span is 20 dp in
				// pixels with rounding: at density 2.0, 2.0*20+0.5 = 40.5, cast to 40 px. Flag 33
				// is SPAN_EXCLUSIVE_EXCLUSIVE.
				Spannable spannable = new SpannableString(map.get("receivename")
						+ "\n" + map.get("address") + "  " + map.get("mobile"));
				// 收件人姓名使用20dp字号
				spannable.setSpan(
						new AbsoluteSizeSpan((int) (activity
								.getApplicationContext().getResources()
								.getDisplayMetrics().density * 20.0F + 0.5F)),
						0, map.get("receivename").toString().length(), 33);
				addressText.setText(spannable);
				// With no incoming id, the server's default flag decides the checked row;
				// otherwise the row whose useraddressid matches is checked.
				if (activity.addressId.length() == 0) {
					if ("1".equals(map.get("isdefault").toString())) {
						radioButton.setChecked(true);
					}
				} else if (activity.addressId.equals(map.get("useraddressid")
						.toString())) {
					radioButton.setChecked(true);
				}
				itemLayout.setOnClickListener(new AddressSelectClickListener(
						activity, addressText));
				itemLayout
						.setOnLongClickListener(new AddressLongClickListener(
								activity));
				activity.addressListLayout.addView(itemLayout);
				// After the last address, an add-new row with the bottom background is appended if
				// there are fewer than 10. At 10 or more none is added, and the last address row
				// takes the bottom background instead.
				if (i == activity.addressList.size() - 1) {
					if (activity.addressList.size() < 10) {
						// 地址少于10条时，末尾追加新增地址项
						RelativeLayout addLayout = (RelativeLayout) activity
								.getLayoutInflater().inflate(
										R.layout.addresslist_item, null);
						addLayout
								.setBackgroundResource(R.drawable.fendian_order_submit_bottom);
						((RadioButton) addLayout.findViewById(R.id.radioButton))
								.setVisibility(View.GONE);
						TextView addText = (TextView) addLayout
								.findViewById(R.id.address);
						addText.setText(R.string.add_new_address);
						addText.setPadding(0, 20, 0, 20);
						((ImageView) addLayout.findViewById(R.id.coverImage))
								.setVisibility(View.VISIBLE);
						addLayout
								.setOnClickListener(new AddNewAddressClickListener(
										activity));
						activity.addressListLayout.addView(addLayout);
					} else {
						activity.addressListLayout
								.getChildAt(
										activity.addressListLayout
												.getChildCount() - 1)
								.setBackgroundResource(
										R.drawable.fendian_order_submit_bottom);
					}
				}
			}
			return;
		}
		// Lone add-new row with a single-item background and its own listener.
		RelativeLayout addLayout = (RelativeLayout) activity
				.getLayoutInflater().inflate(R.layout.addresslist_item, null);
		addLayout.setBackgroundResource(R.drawable.fendian_address_single);
		((RadioButton) addLayout.findViewById(R.id.radioButton))
				.setVisibility(View.GONE);
		((TextView) addLayout.findViewById(R.id.address))
				.setText(R.string.add_new_address);
		((ImageView) addLayout.findViewById(R.id.coverImage))
				.setVisibility(View.VISIBLE);
		addLayout.setOnClickListener(new EmptyAddAddressClickListener(activity));
		activity.addressListLayout.addView(addLayout);
	}

	// 关闭删除提示对话框
	final void dismissDialog() {
		// An exception from dismiss is only logged; the field is cleared so a repeat call does
		// nothing.
		try {
			if (this.confirmDialog != null) {
				confirmDialog.dismiss();
				confirmDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 显示删除提示框
	public final void showDeleteDialog(int position) {
		// The dialog cannot be cancelled, so the user must pick confirm or cancel; the confirm
		// listener carries the position to delete.
		AlertDialog.Builder confirmDialogBuilder = new AlertDialog.Builder(this);
		confirmDialogBuilder
				.setMessage(R.string.xml_delete_address)
				.setCancelable(false)
				.setPositiveButton(R.string.determine,
						new AddressDeleteConfirmListener(this, position))
				.setNegativeButton(R.string.cancel,
						new AddressDeleteCancelListener(this));
		confirmDialog = confirmDialogBuilder.create();
		confirmDialog.show();
	}

	// 定义返回按钮点击
	public void goHome(View v) {
		// With no addresses the caller gets RESULT_OK with empty text and id plus viewId;
		// otherwise it gets result code 300 with no extras.
		if (addressList.size() <= 0) {
			Intent intent = new Intent();
			intent.putExtra("text", "");
			intent.putExtra("viewId", viewId);
			intent.putExtra("useraddressid", "");
			setResult(RESULT_OK, intent); // 通过intent传输对象。携带数据返回activity中
			finish();
		} else {
			this.setResult(300, new Intent());
			finish();
		}
	}

	// 加载地址列表
	public final void loadAddresses() {
		// The dialog field is shared with removeAddress; with no network it is dismissed here.
		progressDialog = ProgressDialog.show(this, null,
				getString(R.string.select_address_list), true);
		DHotelRequestParams param = new DHotelRequestParams();
		// One page of 1000 fetches the whole list in a single request.
		param.addParam("curpage", "1");
		param.addParam("pagesize", "1000");
		// userid falls back to 0 and token to an empty string when nothing is stored.
		int userid = PreferenceStore.getInt("userid", 0);
		param.addParam("userid", String.valueOf(userid));
		String token = PreferenceStore.getString("token", "");
		param.addParam("token", token);
		AddressListResponseCallback apiCallback = new AddressListResponseCallback(
				this);

		if (Utils.isNetworkAvailable(this)) {
			ApiClient.sendRequest(DHotelApplication.getContext(),
					"getorderaddresslist", param, apiCallback);
		} else {
			progressDialog.dismiss();
			Toast.makeText(DHotelApplication.getContext(), R.string.no_network,
					Toast.LENGTH_SHORT).show();
		}
	}

	public final void removeAddress(int addressIndex) {
		progressDialog = ProgressDialog.show(this, null,
				getString(R.string.is_submiting), true);
		DHotelRequestParams param = new DHotelRequestParams();
		// addressIndex must be a valid index into addressList, whose entry must hold
		// useraddressid.
		param.addParam("useraddressid",
				((Map) addressList.get(addressIndex)).get("useraddressid")
						.toString());
		int userid = PreferenceStore.getInt("userid", 0);
		param.addParam("userid", String.valueOf(userid));
		String token = PreferenceStore.getString("token", "");
		param.addParam("token", token);
		DeleteAddressResponseCallback apiCallback = new DeleteAddressResponseCallback(
				this);

		if (Utils.isNetworkAvailable(this)) {
			ApiClient.sendRequest(DHotelApplication.getContext(), "removeaddress",
					param, apiCallback);
		} else {
			progressDialog.dismiss();
			Toast.makeText(DHotelApplication.getContext(), R.string.no_network,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		setContentView(R.layout.select_address);
		addressListLayout = (LinearLayout) findViewById(R.id.linAddressList);
		// 获取viewId
		Bundle bundle = this.getIntent().getExtras();
		// The intent must carry extras; viewId is sent back in goHome's result.
		viewId = bundle.getInt("viewId");
		addressId = this.getIntent().getExtras().getString("addressId");
		rightButton = (Button) this.findViewById(R.id.right_btn);
		backButton = (Button) this.findViewById(R.id.gohome_btn);
		titleView = (TextView) this.findViewById(R.id.title_name);
		rightButton.setVisibility(View.GONE);
		// The colon is removed from the shared string before it is used as the title.
		titleView
				.setText(getApplicationContext().getResources()
						.getString(R.string.select_address).replace(":", ""));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes with result code 300, even when goHome would return RESULT_OK.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(300, new Intent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing first matters because showAddressList only appends rows, so returning to this
		// screen would otherwise duplicate them.
		addressList.clear();
		addressListLayout.removeAllViews();
		loadAddresses();
	}
}
