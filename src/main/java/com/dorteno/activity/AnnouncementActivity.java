/*
 * Shows one announcement or promotion message and the products attached to it. onCreate reads the
 * ids, sets up the views and the list adapter, and then sends "showmsginfo". For type 6 without a
 * stored token it first waits for the login result. AnnouncementInfoCallback fills the shared
 * fields and infoList and reports through the handler. handleMessage then fills the title, picture
 * and intro, and refreshes the list only when products came back. Each path that loads also starts
 * one of the three thread classes before the request.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorteno.image.ImageRequest;
import com.dorteno.image.SmartImageView;
import com.dorteno.model.Product;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.PreferenceStore;
import com.dorteno.zsqd61.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Announcement / promotion message (types 4 and 6) with its related products. Loads "showmsginfo"
 * through AnnouncementInfoCallback, marks the message read, and opens a product on click. Type 6 is
 * stored per user, so it needs a login, as type 7 does in MessageDetails.
 */
public class AnnouncementActivity extends Activity implements Handler.Callback,
		AdapterView.OnItemClickListener {

	private static final int LOGIN_REQUEST = 100;

	/**
	 * -1 when the extra is missing; it is still sent as "-1".
	 */
	int infoId = -1;
	int infoType = -1;
	String shopId;
	int userId = 0;
	/**
	 * Products of the message; the adapter and onItemClick index into it by position.
	 */
	List infoList = new ArrayList();
	Handler handler = new Handler(this);

	// Written by AnnouncementInfoCallback from the reply; the screen shows the copies in the
	// handler's bundle.
	String infoIntro;
	String createTime;
	String infoName;
	String showPic;
	int tenantId;

	private LinearLayout loadingLayout;
	private TextView noContentText;
	private TextView titleText;
	private TextView introText;
	private SmartImageView picture;
	private ListView productList;
	private AnnouncementAdapter adapter;

	private void requestInfo() {
		Message message = handler.obtainMessage();
		// Set to 0 here; handleMessage treats any what other than 1 or 2 as nothing loaded.
		message.what = 0;
		DHotelRequestParams params = new DHotelRequestParams();
		params.addParam("infoid", String.valueOf(infoId));
		params.addParam("infotype", String.valueOf(infoType));
		ApiClient.sendRequest(this, "showmsginfo", params, new AnnouncementInfoCallback(this, message));
	}

	public void goHome(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.announcement);
		// "0" when no shop is stored.
		shopId = PreferenceStore.getString("shopid", "0");
		userId = PreferenceStore.getInt("userid", 0);
		infoId = getIntent().getIntExtra("infoid", -1);
		infoType = getIntent().getIntExtra("infotype", -1);

		loadingLayout = (LinearLayout) findViewById(R.id.theme_loading_layout);
		loadingLayout.setVisibility(View.VISIBLE);
		noContentText = (TextView) findViewById(R.id.tv_no_content);
		titleText = (TextView) findViewById(R.id.title_name);
		titleText.setText("");
		findViewById(R.id.right_btn).setVisibility(View.GONE);
		introText = (TextView) findViewById(R.id.tv_company_details);
		picture = (SmartImageView) findViewById(R.id.item_icon);
		productList = (ListView) findViewById(R.id.announcement_list);
		adapter = new AnnouncementAdapter(this);
		productList.setAdapter(adapter);
		productList.setOnItemClickListener(this);

		if (infoType == 6) {
			// An empty token counts as not logged in, so no request is made until
			// onActivityResult.
			if (PreferenceStore.getString("token", "").equals("")) {
				startActivityForResult(new Intent(this, LogInActivity.class), LOGIN_REQUEST);
			} else {
				new AnnouncementThread(this).start();
				requestInfo();
			}
		} else {
			new AnnouncementRefreshThread(this).start();
			requestInfo();
		}
	}

	/**
	 * Login result: with a token the user id is re-read, the message marked read and loaded;
	 * otherwise the screen closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both a RESULT_OK and a non-empty token are required; a cancelled login closes the
		// screen.
		if (resultCode == RESULT_OK && !PreferenceStore.getString("token", "").equals("")) {
			new AnnouncementUserRefreshThread(this).start();
			requestInfo();
		} else {
			finish();
		}
	}

	/** What 1: message with related products, 2: message without products, else nothing loaded. */
	@Override
	public boolean handleMessage(Message msg) {
		// Hidden in every case, including the no-content one.
		loadingLayout.setVisibility(View.GONE);
		if (msg.what == 1 || msg.what == 2) {
			Bundle data = msg.getData();
			titleText.setText(data.getString("name"));
			String pic = data.getString("showpic");
			// The reply may hold the literal text "null", which is treated like an empty value.
			if (pic != null && !pic.equals("") && !pic.equals("null")) {
				picture.loadWithPlaceholder(new ImageRequest(pic), R.drawable.def_icon);
				picture.setVisibility(View.VISIBLE);
			}
			String intro = data.getString("intro");
			introText.setText(intro == null ? "" : Html.fromHtml(intro));
			if (msg.what == 1) {
				// Only what 1 has product rows, so only it refreshes the list.
				adapter.notifyDataSetChanged();
			}
		} else {
			noContentText.setVisibility(View.VISIBLE);
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, CommodityActivity.class);
		Bundle bundle = new Bundle();
		// Passes the tapped product's id under "id", which CommodityActivity reads.
		bundle.putInt("id", ((Product) infoList.get(position)).getId());
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
