/*
 * Shows the stored messages for the logged-in user and the current shop, read from MessageDatabase
 * into a ListView. onCreate wires the views, then either starts LogInActivity for a result when no
 * token is stored or loads the list at once. onActivityResult reloads with the stored userid after
 * a login that leaves a token, and closes the screen otherwise. A tap on a row greys out
 * priority-0 text and routes by the item's infoType: -1 sends an updateversion request, 4 and 6
 * open AnnouncementActivity, and 7 opens MessageDetails. A long press records the row in
 * selectedPosition and opens a confirm dialog whose listeners receive this activity.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.database.MessageDatabase;
import com.dorteno.model.InfoItem;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends Activity implements
		View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private LinearLayout marketListLayout;
	TextView noDataText;
	ListView messageList;
	MessageListAdapter messageAdapter;
	/**
	 * Null until onCreate sets an empty list. loadMessages then replaces it with each database
	 * result, and onItemClick indexes it by row position.
	 */
	List messages = null;
	List pendingMessages = new ArrayList();
	int userId;
	String shopId;
	/**
	 * Request code for the login screen started in onCreate; onActivityResult checks it on non-OK
	 * results.
	 */
	private static final int LOGIN_REQUEST = 110;
	/**
	 * Request code for the system wireless settings screen opened by the set_net button.
	 */
	private static final int SETTING_REQUEST = 0;

	private static Button refreshButton;
	private static Button setNetButton;

	LinearLayout loadingLayout;

	/**
	 * Static, so every instance shares it; onClick flips it on each set_net press.
	 */
	private static boolean settingsOpened = false;
	private static int pendingRequest = -1;
	private View emptyView;

	private int screenHeight;

	private TextView titleText;
	private Button rightButton;
	private Button orderNumButton;

	private Dialog deleteDialog;

	private Handler handler = new MessageListHandler(this);

	/**
	 * Copied from the infotype extra in onCreate, -1 when the extra is absent.
	 */
	private int infoType = -1;

	/**
	 * Row of the latest long press, recorded before the delete dialog opens.
	 */
	int selectedPosition;

	/**
	 * Shows the list and refreshes the adapter only when messages holds at least one item; a null
	 * or empty list shows the no-data text instead. The loading layout is hidden in both cases, so
	 * this call is what ends the spinner shown in onCreate.
	 */
	final void updateListVisibility() {
		if ((messages != null) && (messages.size() != 0)) {
			this.noDataText.setVisibility(View.GONE);
			this.messageList.setVisibility(View.VISIBLE);
			this.messageAdapter.notifyDataSetChanged();
			this.loadingLayout.setVisibility(View.GONE);
		} else
		{
			this.noDataText.setVisibility(View.VISIBLE);
			this.messageList.setVisibility(View.GONE);
			this.loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Empties the current list, then replaces the field with a fresh query by userId and shopId.
	 * Without a stored token the query runs for user 0. Any exception is only printed, and the
	 * views keep their previous state.
	 */
	private void loadMessages() {
		try {
			if ((this.messages != null) && (this.messages.size() > 0)) {
				this.messages.clear();
			}
			if (PreferenceStore.getString("token", "").equals(""))
				this.userId = 0;
			this.messages = MessageDatabase.queryMessages(this.userId, this.shopId);
			updateListVisibility();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Lets code that holds only a reference force userId to 0; the next loadMessages then queries
	 * for user 0.
	 */
	static void resetUserId(MessageActivity activity) {
		activity.userId = 0;
	}

	/**
	 * Nulling the field after dismiss makes a second call do nothing.
	 */
	final void dismissDeleteDialog() {
		try {
			if (this.deleteDialog != null) {
				this.deleteDialog.dismiss();
				this.deleteDialog = null;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Public with a single View parameter, the signature Android needs for a layout onClick
	 * handler; it only closes the screen.
	 */
	public void goHome(View paramView) {
		try {
			finish();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Login result. A non-empty token reloads the messages as the stored user. Any other login
	 * outcome closes the screen.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any RESULT_OK takes this path, whatever the request code, and both infoType branches
		// behave the same.
		if (resultCode == RESULT_OK) {
			if ((this.infoType == 6) || (this.infoType == 7)
					|| (this.infoType == 4)) {
				if (!PreferenceStore.getString("token", "").equals("")) {
					this.userId = PreferenceStore.getInt("userid", 0);
					loadMessages();
				} else {
					finish();
				}
			} else if (!PreferenceStore.getString("token", "").equals("")) {
				this.userId = PreferenceStore.getInt("userid", 0);
				loadMessages();
			} else {
				finish();
			}
		} else if (requestCode == LOGIN_REQUEST) {
			// This finish() only runs for types 6 and 7 without a token. The unconditional
			// finish() below closes the screen on every non-OK login result.
			if (((this.infoType == 6) || (this.infoType == 7))
					&& (PreferenceStore.getString("token", "").equals("")))
				finish();
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * set_net flips settingsOpened and opens the system wireless settings for a result.
	 * refresh_net reloads from the database without any network call.
	 */
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.set_net:
			this.settingsOpened = !this.settingsOpened;
			Intent localIntent = new Intent(
					Settings.ACTION_WIRELESS_SETTINGS);
			startActivityForResult(localIntent, SETTING_REQUEST);
			break;
		case R.id.refresh_net:
			loadMessages();
			break;
		}
	}



	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Must come before setContentView or Android throws; feature 1 is Window.FEATURE_NO_TITLE.
		requestWindowFeature(1);
		this.userId = PreferenceStore.getInt("userid", 0);

		setContentView(R.layout.message);
		this.screenHeight = getWindow().getWindowManager()
				.getDefaultDisplay().getHeight();
		this.marketListLayout = ((LinearLayout) findViewById(R.id.market_list_layout));
		this.infoType = getIntent().getIntExtra("infotype", -1);
		// An empty list is set before the adapter exists, so the field is non-null even while
		// login is pending.
		this.messages = new ArrayList();
		this.messageAdapter = new MessageListAdapter(this, this);


		this.messageList = ((ListView) this.marketListLayout
				.findViewById(R.id.app_List5));
		this.messageList.setAdapter(this.messageAdapter);
		this.messageList.setOnItemClickListener(this);
		this.messageList.setOnItemLongClickListener(this);
		this.loadingLayout = ((LinearLayout) this.marketListLayout
				.findViewById(R.id.theme_loading_layout));
		// Stays visible until updateListVisibility runs after a load.
		this.loadingLayout.setVisibility(View.VISIBLE);

		this.emptyView = findViewById(R.id.empty_view);
		this.refreshButton = ((Button) findViewById(R.id.refresh_net));
		this.refreshButton.setOnClickListener(this);
		this.setNetButton = ((Button) findViewById(R.id.set_net));
		this.setNetButton.setOnClickListener(this);
		this.noDataText = ((TextView) findViewById(R.id.no_text));
		this.titleText = ((TextView) findViewById(R.id.title_name));
		this.rightButton = ((Button) findViewById(R.id.right_btn));
		this.orderNumButton = ((Button) findViewById(R.id.myordernum_btn));
		this.rightButton.setVisibility(View.GONE);
		this.titleText.setText(R.string.message);

		// Falls back to the string "0" when no shop is stored.
		this.shopId = PreferenceStore.getString("shopid", "0");

		this.rightButton.setOnClickListener(new MessageEmptyClickListener(this));

		this.messageList.setOnScrollListener(this);

		// Without a token the load waits for the login result, and the return skips the toast.
		if (PreferenceStore.getString("token", "").equals("")) {
			Intent intent = new Intent(this, LogInActivity.class);
			intent.putExtra("fromMessageActivity", "fromMSG");
			startActivityForResult(intent, LOGIN_REQUEST);
			return;
		} else {
			loadMessages();
			Toast.makeText(DHotelApplication.getContext(),
					R.string.map_delete_msg, Toast.LENGTH_SHORT).show();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public void onItemClick(AdapterView<?> paramAdapterView, View view,
			int position, long paramLong) {
		// The row position indexes messages directly, so the adapter's rows must match the list
		// one to one.
		InfoItem item = (InfoItem) this.messages.get(position);
		TextView titleView;
		TextView timeView;
		TextView contentView;
		// Priority 1 rows keep their colours. Priority 0 rows turn grey, rgb(153, 153, 153) being
		// #999999, on the tapped view only.
		if (item.priority == 1) {
		} else if (item.priority == 0) {
			titleView = (TextView) view.findViewById(R.id.msg_title);
			timeView = (TextView) view.findViewById(R.id.msg_time);
			contentView = (TextView) view
					.findViewById(R.id.msg_content);
			titleView.setTextColor(Color.rgb(153, 153, 153));
			timeView.setTextColor(Color.rgb(153, 153, 153));
			contentView.setTextColor(Color.rgb(153, 153, 153));
		}
		// Only infoType -1, 4, 6 and 7 lead anywhere; other types get nothing beyond the colour
		// change.
		if (item.infoType == -1) {
			DHotelRequestParams localDHotelRequestParams = new DHotelRequestParams();
			localDHotelRequestParams.addParam("type", "upgrade");
			// The reply goes to MessageSystemCallback, which receives this activity.
			ApiClient.sendRequest(this, "updateversion",
					localDHotelRequestParams,

					new MessageSystemCallback(this));
		} else if ((item.infoType == 4)
				|| (item.infoType == 6)) {
			Intent announcementIntent = new Intent(this,
					AnnouncementActivity.class);
			announcementIntent.putExtra("infoid", Integer.valueOf(
					item.infoId));
			announcementIntent.putExtra("infotype", item.infoType);
			announcementIntent.putExtra("shopid", this.shopId);
			startActivity(announcementIntent);
		} else if (item.infoType == 7) {
			Intent detailsIntent = new Intent(this, MessageDetails.class);
			// MessageDetails reads infoid and infotype with getIntExtra, and keeps name and intro
			// only when both extras are non-null.
			detailsIntent.putExtra("infoid", Integer.valueOf(
					item.infoId));
			detailsIntent.putExtra("infotype", item.infoType);
			detailsIntent.putExtra("name", item.name);
			detailsIntent.putExtra("intro", item.intro);
			detailsIntent.putExtra("shopid", this.shopId);
			startActivity(detailsIntent);
		}
	}

	public boolean onItemLongClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// Recorded before the dialog opens; both of the dialog's listeners receive this activity.
		this.selectedPosition = paramInt;
		this.deleteDialog = Utils.showConfirmDialog(this,
				getString(R.string.delete_msg),
				getString(R.string.determine), getString(R.string.cancel),
				new MessageDeleteClickListener(this),
				new MessageRetryClickListener(this));
		// Returning false leaves the long press unconsumed.
		return false;
	}

	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * The activity is registered as scroll listener in onCreate, but both scroll callbacks have
	 * empty bodies.
	 */
	public void onScroll(AbsListView paramAbsListView, int paramInt1,
			int paramInt2, int paramInt3) {
	}

	public void onScrollStateChanged(AbsListView paramAbsListView,
			int paramInt) {
	}
}
