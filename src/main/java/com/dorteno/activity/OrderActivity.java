/*
 * Shows the logged-in user's orders and lets them be deleted. Each onResume checks the stored
 * token. With one, it clears the list and calls loadOrders, which sends getOrderList for page 1
 * with up to 1000 orders plus userid and token, and OrderListCallback takes the reply; without
 * one, it shows the empty layout with a login prompt. deleteOrder sends removeorder for one order
 * code to OrderDeleteCallback. Both requests show progress first; when no network is available,
 * they undo it and show a no-network toast.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.model.Order;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends Activity {

	private TextView titleText;
	private Button homeButton;
	Button rightButton;
	ListView orderListView;
	OrderListAdapter orderAdapter;
	LinearLayout loadingLayout;
	LinearLayout emptyLayout;
	Button goLookButton;
	TextView emptyText;
	/**
	 * Created in onCreate; loadOrders and deleteOrder both reuse it, so both need onCreate to have
	 * run.
	 */
	ProgressDialog progressDialog;
	List orders = new ArrayList();
	List pendingOrders = new ArrayList();
	private int pageIndex = 0;
	int pageSize = 15;
	Order selectedOrder;
	private final int mode = 1;
	/**
	 * Set back to true when a delete cannot be sent for lack of network.
	 */
	Boolean deleting = Boolean.valueOf(true);
	Dialog dialog;
	final Message message = new Message();
	Handler handler = new OrderListHandler(this);

	/**
	 * true means a user refresh, shown with the progress dialog; false means a plain load, shown
	 * with the loading layout. The same flag is passed on to OrderListCallback.
	 */
	final void loadOrders(Boolean paramBoolean) {
		if (paramBoolean.booleanValue()) {
			this.loadingLayout.setVisibility(View.GONE);
			this.progressDialog.setMessage(getString(R.string.refresh_ing));
			this.progressDialog.show();
		} else {
			this.loadingLayout.setVisibility(View.VISIBLE);
		}
		DHotelRequestParams localDHotelRequestParams = new DHotelRequestParams();
		localDHotelRequestParams.addParam("curpage", "1");
		localDHotelRequestParams.addParam("pagesize", "1000");
		localDHotelRequestParams.addParam("userid",
				String.valueOf(PreferenceStore.getInt("userid", 0)));
		localDHotelRequestParams.addParam("token",
				PreferenceStore.getString("token", ""));
		OrderListCallback localOrderListCallback = new OrderListCallback(this, paramBoolean);
		if (Utils.isNetworkAvailable(this))
			ApiClient.sendRequest(DHotelApplication.getContext(),
					"getOrderList", localDHotelRequestParams, localOrderListCallback);
		else {
			// Only refresh mode opened the dialog, so only refresh mode cancels it and re-enables
			// the refresh button.
			if (paramBoolean.booleanValue()) {
				this.rightButton.setEnabled(true);
				this.progressDialog.cancel();
			}
			this.loadingLayout.setVisibility(View.GONE);
			Toast.makeText(DHotelApplication.getContext(),
					R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Nulling the field makes repeated calls do nothing.
	 */
	final void dismissDialog() {
		try {
			if (this.dialog != null) {
				this.dialog.dismiss();
				this.dialog = null;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * paramString is the order code sent to the server; the Order object goes to
	 * OrderDeleteCallback together with the reply.
	 */
	public final void deleteOrder(String paramString, Order paramOrder) {
		this.progressDialog.setMessage(getString(R.string.order_delete_ing));
		this.progressDialog.show();
		DHotelRequestParams localDHotelRequestParams = new DHotelRequestParams();
		localDHotelRequestParams.addParam("ordercode", paramString);
		localDHotelRequestParams.addParam("userid",
				String.valueOf(PreferenceStore.getInt("userid", 0)));
		localDHotelRequestParams.addParam("token",
				PreferenceStore.getString("token", ""));
		OrderDeleteCallback localOrderDeleteCallback = new OrderDeleteCallback(this, paramOrder);
		if (Utils.isNetworkAvailable(this))
			ApiClient.sendRequest(DHotelApplication.getContext(),
					"removeorder", localDHotelRequestParams, localOrderDeleteCallback);
		else {
			this.deleting = Boolean.valueOf(true);
			this.progressDialog.cancel();
			Toast.makeText(DHotelApplication.getContext(),
					R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}

	public void finish() {
		super.finish();
	}

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		requestWindowFeature(1);
		setContentView(R.layout.order);
		this.loadingLayout = ((LinearLayout) findViewById(R.id.theme_loading_layout));
		this.emptyLayout = ((LinearLayout) findViewById(R.id.nothingLayout));
		this.orderListView = ((ListView) findViewById(R.id.orderList));
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setIndeterminate(true);
		this.emptyText = ((TextView) findViewById(R.id.txtNothing));
		this.goLookButton = ((Button) findViewById(R.id.goToLook));
		// When no token is stored, onResume sets this button's text to a login prompt and its tag
		// to "0".
		this.goLookButton.setOnClickListener(new LoginTabClickListener(this));
		this.rightButton = ((Button) findViewById(R.id.right_btn));
		this.homeButton = ((Button) findViewById(R.id.gohome_btn));
		this.homeButton.setVisibility(View.GONE);
		this.titleText = ((TextView) findViewById(R.id.title_name));
		this.rightButton.setText(R.string.refresh);
		this.rightButton.setBackgroundResource(R.drawable.refresh);
		this.rightButton.setOnClickListener(new OrderRefreshClickListener(this));
		this.titleText.setText(R.string.order);
	}

	/**
	 * Runs on every return to the screen, so the order list is fetched again each time.
	 */
	protected void onResume() {
		super.onResume();
		if (PreferenceStore.getString("token", "").length() != 0) {
			this.orders.clear();
			// Leftover rows are removed from the ListView's layout only when pendingOrders holds
			// items.
			if (!this.pendingOrders.isEmpty()) {
				this.orderListView.removeAllViewsInLayout();
			}
			int i = this.pageSize;
			loadOrders(Boolean.valueOf(false));
			this.orderListView.setVisibility(View.VISIBLE);
		} else {
			this.loadingLayout.setVisibility(View.GONE);
			this.orderListView.setVisibility(View.GONE);
			this.emptyLayout.setVisibility(View.VISIBLE);
			this.goLookButton.setText(getResources().getText(R.string.to_login));
			this.goLookButton.setTag("0");
			this.emptyText.setText(getResources().getText(R.string.util_no_logon));
		}
	}
}
