/*
 * Shows one feedback entry chosen from a list, using data passed in the intent. onCreate reads the
 * title, id, status, memo and the creation and modification times, then fills the time labels.
 * Status "1" or "3" is shown locally: the memo plus a fixed "no reply" text, with the loading bar
 * hidden. Status "2" sends "showleaveword" with the stored token, user id and entry id. A
 * FeedBackDetailCallback holds a message (what = 100) from this activity's handler. Any other
 * status takes neither branch.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.PreferenceStore;
import com.dorteno.zsqd61.R;

/**
 * 用户反馈功能-客户详单
 */
public class FeedBackDetailActivity extends Activity implements View.OnClickListener{
	LinearLayout loadingLayout;//加载条
	EditText feedbackContent;//详单反馈内容
	EditText userAddress;//详单回复的地址
	private TextView titleView; 	//标题
    private 	Button gohomeButton;//返回
    private Button rightButton;//右边按钮
    private String titleName="";//标题名称
    private String infoId="";//获取反馈点击条目的带过来的id
    private String backStatus="" ;//返回的状态
    private String memo="";//点击详单时反馈的留言
    private String token;//验证信息
    private int userId;//用户id
    TextView noContentView;//无任何信息
	com.dorteno.model.Feedback dataLoader ;
	private TextView createTimeView;
	private TextView modifyTimeView;
	private String createTime="";//创建时间
	private String modifyTime="";//修改时间
	Handler handler = new FeedBackDetailHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.gohome_btn:
			finish();
			break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_feed_content);
		// getStringExtra returns null for missing keys, so any of these fields can end up null.
		try {
			
			Intent intent=getIntent();
			titleName = intent.getStringExtra("titlename");//获取标题名字
			infoId  = intent.getStringExtra("infoid");//获取条目id
			backStatus   = intent.getStringExtra("backstatus");//状态码
			memo   = intent.getStringExtra("memo");//详单点击时候的留言
			createTime   = intent.getStringExtra("createtime");//详单创建的时间
			modifyTime   = intent.getStringExtra("modifytime");//详单修改的时间
		
		}catch (Exception e) {
			e.printStackTrace();
		}
		userAddress = (EditText) findViewById(R.id.user_address);
		feedbackContent = (EditText) findViewById(R.id.feedback_content);
		gohomeButton = (Button) findViewById(R.id.gohome_btn);
		titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText(getResources().getString(R.string.opt_feedback));
		loadingLayout = (LinearLayout) findViewById(R.id.theme_loading_layout);
		noContentView = (TextView) findViewById(R.id.tv_no_content);
	    rightButton = (Button) findViewById(R.id.right_btn);
	    rightButton.setVisibility(View.GONE);
	    createTimeView = (TextView)findViewById(R.id.tv_createtime);
	    createTimeView.setText(createTime);
	    modifyTimeView = (TextView)findViewById(R.id.tv_modifytime);
	    modifyTimeView.setText(modifyTime);
	    
	    // The "backstatus" extra must be present, because a null value makes equals throw here.
	    if(backStatus.equals("1")||backStatus.equals("3"))
		{
			loadingLayout.setVisibility(View.GONE);
			// The original memo goes into the address box, and the reply box gets the fixed
			// no-reply string.
			userAddress.setText(memo);
			feedbackContent.setText(R.string.noreply);
		
		}else if(backStatus.equals("2"))
		{
				Message msg = handler.obtainMessage();
				msg.what = 100;
				DHotelRequestParams params = new DHotelRequestParams();
				token=PreferenceStore.getString("token", "");
				// Both values come from PreferenceStore, with "" and 0 as defaults when nothing is
				// stored.
				userId = PreferenceStore.getInt("userid", 0);

				params.addParam("token", token);
				params.addParam("userid", userId+"");
				// String concatenation turns a null infoId into the text "null".
				params.addParam("infoid", infoId+"");

				FeedBackDetailCallback detialCallback = new FeedBackDetailCallback(this, msg);
					
					// The request is sent here without checking whether the network is available.
					ApiClient.sendRequest(this, "showleaveword", params, detialCallback);

		}
		// The home listener is attached only after the status handling, so an exception thrown
		// earlier in onCreate leaves the button unwired.
		gohomeButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
