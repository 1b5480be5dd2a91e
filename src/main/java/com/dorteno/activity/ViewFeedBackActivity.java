/*
 * Lists the user's feedback messages. Each onResume clears the lists, shows the loading layout and
 * requests "getleavewordlist" with the stored token and user id. The request goes through
 * FeedBackLoadCallback, which gets a message with what 1 from FeedBackHandler. Tapping a row opens
 * FeedBackDetailActivity, with that entry's fields and the screen title passed as extras. The
 * right button opens FeedActivity when a token is stored, and shows a login prompt otherwise.
 * feedBacks is package-visible and is filled outside this class.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorteno.model.FeedBackInfo;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.util.ArrayList;
import java.util.List;

public class ViewFeedBackActivity extends Activity implements
		OnClickListener , OnItemClickListener{
	
	private Button rightButton, homeButton;
	private TextView titleText, noContentText;
	private String titleName;
	LinearLayout loadingLayout;
	
	FeedBackAdapter feedAdapter;
	ListView feedBackList;
	List pendingList = new ArrayList();
	/**
	 * onItemClick indexes this list by row position, so its order must match the rows shown.
	 */
	List<FeedBackInfo> feedBacks = new ArrayList();
	TextView noText;
	
	
	Handler messageHandler = new FeedBackHandler(this);
	
	private PreferenceStore prefs;
	private String token = "";
	private int userId;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gohome_btn:
			finish();
			break;
		case R.id.right_btn:
			prefs = new PreferenceStore();
			String accessToken = PreferenceStore.getString("token", "");
			// An empty stored token means no login, so the prompt is shown instead of the
			// new-feedback screen.
			if (accessToken.equals("")) {
				Utils.showLoginPrompt(ViewFeedBackActivity.this, getResources()
						.getString(R.string.more_msg_message));
			} else {
				Intent intent = new Intent(ViewFeedBackActivity.this, FeedActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_feedback_list);
		Intent intent = getIntent();
		// When an intent is present, the title comes from the "titlename" extra. It is null if
		// that extra is missing.
		if (intent == null) {
			titleName = getApplicationContext().getResources().getString(
					R.string.feedback);
		} else {
			titleName = intent.getStringExtra("titlename");
		}
		
		loadingLayout = (LinearLayout) findViewById(R.id.theme_loading_layout);
		feedBackList=(ListView) findViewById(R.id.view_feed_back_list);
		feedBackList.setOnItemClickListener(this);
		noText=(TextView) findViewById(R.id.view_feed_back_no_text);
		titleText = (TextView) findViewById(R.id.title_name);
		rightButton = (Button) findViewById(R.id.right_btn);
		rightButton.setBackgroundResource(R.drawable.create);
		rightButton.setVisibility(View.VISIBLE);
		homeButton = (Button) findViewById(R.id.gohome_btn);
		noContentText = (TextView) findViewById(R.id.tv_no_content);
		rightButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		titleText.setText(titleName);
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Every field of the tapped entry is copied into the detail intent, along with the current
		// title.
		String infoId = feedBacks.get(position).getInfoId();
		String backStatus = feedBacks.get(position).getBackStatus();
		String memo = feedBacks.get(position).getMemo();
		String createTime = feedBacks.get(position).getCreateTime();
		String modifyTime = feedBacks.get(position).getModifyTime();

		Intent detailIntent = new Intent(this, FeedBackDetailActivity.class);
		detailIntent.putExtra("titlename", titleName);
		detailIntent.putExtra("infoid", infoId);
		detailIntent.putExtra("backstatus", backStatus);
		detailIntent.putExtra("memo", memo);
		detailIntent.putExtra("createtime", createTime);
		detailIntent.putExtra("modifytime", modifyTime);

		startActivity(detailIntent);

	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// removeAll with the list itself empties it, so each resume starts from empty lists.
		pendingList.removeAll(pendingList);
		feedBacks.removeAll(feedBacks);
		loadingLayout.setVisibility(View.VISIBLE);
		token=PreferenceStore.getString("token","");
		userId=PreferenceStore.getInt("userid", 0);
		// The message's target is messageHandler, so the callback can deliver the result to
		// FeedBackHandler.
		Message message = messageHandler.obtainMessage();
		message.what = 1;
		
		DHotelRequestParams params = new DHotelRequestParams();
		// Only the first page of up to 100 entries is requested. Anything beyond 100 is not
		// listed.
		params.addParam("curpage", "1");
		params.addParam("pagesize", "100");
		params.addParam("token", token);
		params.addParam("userid", String.valueOf(userId));
		ApiClient.sendRequest(this, "getleavewordlist", params, new FeedBackLoadCallback(this, message));
	}
}
