/*
 * Composes a microblog post and sends it to Sina or Tencent. onCreate uses application.counter as
 * shareType to pick the source of the text and image, then fills the editor and the character
 * count. onResume reads the intent's data URI: a Tencent callback URI completes authorisation and
 * stores the token under the "tencent" preference. Send starts ArticleShareThread and shows a
 * progress dialog. sendWeibo routes on dataUri: Sina posts asynchronously and reports through
 * onComplete, onError or onIOException on the UI thread, while Tencent posts in place and reports
 * through handler codes.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorteno.DHotelApplication;
import com.dorteno.image.ImageRequest;
import com.dorteno.image.SmartImageView;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.TencentWeiboUtil;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;
import com.weibo.net.AsyncWeiboRunner;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

import java.io.IOException;

public class ArticleShareActivity extends Activity
		implements
			View.OnClickListener,
			AsyncWeiboRunner.RequestListener {
	private TextView titleText;
	private Button sendButton;
	private Button rightButton;
	private Button backButton;
	private SmartImageView picView;

	EditText contentEdit;
	TextView countText;
	private int shareType;
	/**
	 * Assigned only in onResume when the URI carries the Tencent prefix, which is also the only
	 * case where sendWeibo reaches the Tencent branch that reads it.
	 */
	com.tencent.a.b.a tencentAuth;
	private String shareTitle = "";
	private String tencentToken = "";
	ProgressDialog progressDialog;
	private Intent intent = null;
	/**
	 * Null when the intent has no data; sendWeibo then sends nothing and posts no message.
	 */
	Uri dataUri = null;
	/**
	 * Empty means no picture. A value starting with "http" is downloaded before posting.
	 */
	String imageUrl = "";
	private String shareText = "";
	private String downloadUrl = "";
	Handler handler = new ArticleShareHandler(this);

	// 根据回调地址发送到新浪或腾讯微博，结果通过 handler 通知
	static void sendWeibo(ArticleShareActivity activity) {
		int target = 1;
		if (activity.dataUri != null) {
			int weiboType = activity.dataUri.toString().startsWith("ebusinessschema://tencent") ? 2 : target;
			Message msg = new Message();
			msg.what = 2;
			switch (weiboType) {
				case 1 :
					try {
						String content = activity.contentEdit.getText().toString().trim();
						String picUrl = activity.imageUrl;
						String picPath = "";
						// indexOf == 0 means the URL starts with "http". The file name is the text
						// after the last slash, so ".../img/a.jpg" becomes "a.jpg". It is joined
						// to the storage path with no separator added.
						if (picUrl.indexOf("http") == 0) {
							String cacheDir = Utils.getStoragePath(activity.getApplicationContext());
							String fileName = picUrl.substring(picUrl.lastIndexOf("/") + 1);
							picPath = Utils.downloadFile(picUrl, cacheDir + fileName);
						}
						Weibo weibo = Weibo.getInstance();
						// With no Sina access token, message 3 is posted and nothing is sent. With
						// a downloaded picture the post goes to statuses/upload.json with the file
						// path; otherwise update posts text only.
						if (!TextUtils.isEmpty(weibo.getAccessToken().getToken())) {
							if (!TextUtils.isEmpty(picPath)) {
								String appKey = Weibo.getAppKey();
								WeiboParameters bundle = new WeiboParameters();
								bundle.add("source", appKey);
								bundle.add("pic", picPath);
								bundle.add("status", content);
								if (!TextUtils.isEmpty(""))
									bundle.add("lon", "");
								if (!TextUtils.isEmpty(""))
									bundle.add("lat", "");
								String url = Weibo.SERVER + "statuses/upload.json";
								new AsyncWeiboRunner(weibo).request(activity, url, bundle, "POST", activity);
							} else {
								activity.update(weibo, Weibo.getAppKey(), content, "", "");
							}
						} else {
							activity.handler.sendEmptyMessage(3);
						}
						// The Sina request is asynchronous: its outcome comes through onComplete
						// or onError, so only a failure to send it posts the message (what = 2).
					} catch (Exception e) {
						e.printStackTrace();
						activity.handler.sendMessage(msg);
					}
					break;
				default :
					// Posting happens only when the auth object's k() returns true; otherwise
					// message 5 is posted.
					if (activity.tencentAuth.k()) {
						try {
							String content = activity.contentEdit.getText().toString().trim();
							String picUrl = activity.imageUrl;
							String picPath = "";
							if (picUrl.indexOf("http") == 0) {
								String cacheDir = Utils.getStoragePath(activity.getApplicationContext());
								String fileName = picUrl.substring(picUrl.lastIndexOf("/") + 1);
								picPath = Utils.downloadFile(picUrl, cacheDir + fileName);
							}
							// An empty picPath means no picture was downloaded, so a text-only
							// update is sent.
							if (picPath.equals("")) {
								TencentWeiboUtil.update(content);
							} else {
								TencentWeiboUtil.postWeibo(content, picPath);
							}
							// The finally block posts what 1 on success or 2 on an exception. The
							// break after it skips the what-5 fallback.
							msg.what = 1;
						} catch (Exception e) {
							e.printStackTrace();
							msg.what = 2;
						} finally {
							activity.handler.sendMessage(msg);
						}
						break;
					}
					msg.what = 5;
					activity.handler.sendMessage(msg);
					break;
			}
		}
	}

	/**
	 * Adds lon and lat only when they are non-empty, then starts an asynchronous POST to
	 * statuses/update.json with this activity as listener. rlt is never assigned, so this always
	 * returns "". The real outcome arrives through onComplete or onError.
	 */
	final String update(Weibo weibo, String source,
			String status, String lon, String lat) {
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", source);
		bundle.add("status", status);
		if (!TextUtils.isEmpty(lon))
			bundle.add("lon", lon);
		if (!TextUtils.isEmpty(lat))
			bundle.add("lat", lat);
		String rlt = "";
		String url = Weibo.SERVER + "statuses/update.json";
		AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(weibo);
		weiboRunner.request(this, url, bundle, "POST", this);

		return rlt;
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.gohome_btn :
				finish();
				break;
			case R.id.go :
				// The worker thread starts before the dialog is built. Without a network, message
				// 4 is posted instead.
				if (Utils.isNetworkAvailable(this)) {
					new ArticleShareThread(this).start();
					progressDialog = new ProgressDialog(this);
					progressDialog.setCancelable(true);
					progressDialog.setMessage(getResources().getString(R.string.is_sending_weibo));
					progressDialog.setIndeterminate(true);
					progressDialog.show();
				} else {
					Utils.log();
					Message msg = new Message();
					msg.what = 4;
					handler.sendMessage(msg);
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_article);
		DHotelApplication application = (DHotelApplication) getApplication();
		StringBuilder builder = new StringBuilder();
		// Counter 1 reads locationManager, 2 reads settingsManager and 4 reads dataManager. Any
		// other value leaves shareText and imageUrl empty, so the editor starts blank and no
		// picture is shown.
		this.shareType = application.counter;
		try {
			downloadUrl = getResources()
					.getString(R.string.share_download_url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (this.shareType == 1) {
			imageUrl = application.locationManager.value;
			// With a download URL, ',' and the URL are appended to the format pattern before
			// formatting. The item title and app name still fill its placeholders.
			if (downloadUrl.equals("")) {
				builder.append(String.format(getString(R.string.weibo_tj),
						new Object[]{application.locationManager.label, getString(R.string.app_name)}));
			} else {
				builder.append(String.format(getString(R.string.weibo_tj)
						+ ',' + downloadUrl, new Object[]{application.locationManager.label, getString(R.string.app_name)}));
			}
			this.shareText = builder.toString();

		} else if (this.shareType == 2) {
			// The image URL is taken only when the picture list has entries; otherwise imageUrl
			// stays empty.
			if (!application.settingsManager.getPicList().isEmpty()) {
				imageUrl = application.settingsManager.getPicUrl();
			}
			if (downloadUrl.equals("")) {
				builder.append(String.format(getString(R.string.weibo_tj),
						new Object[]{application.settingsManager.getTitle(), getString(R.string.app_name)}));
			} else {
				builder.append(String.format(getString(R.string.weibo_tj)
						+ ',' + downloadUrl, new Object[]{application.settingsManager.getTitle(), getString(R.string.app_name)}));
			}
			this.shareText = builder.toString();

		} else if (this.shareType == 4) {
			imageUrl = application.dataManager.getShowPic();
			if (imageUrl.equals("")) {
				imageUrl = "";
			}
			if (downloadUrl.equals("")) {
				builder.append(String.format(getString(R.string.weibo_tj),
						new Object[]{application.dataManager.getTitle(), getString(R.string.app_name)}));
			} else {
				builder.append(String.format(getString(R.string.weibo_tj)
						+ ',' + downloadUrl,
						new Object[]{application.dataManager.getTitle(), getString(R.string.app_name)}));
			}
			this.shareText = builder.toString();
		}

		picView = (SmartImageView) findViewById(R.id.food_item_img);
		Integer defaultImage = R.drawable.def_icon;

		if (imageUrl.equals("")) {
			picView.setVisibility(View.GONE);

		} else {
			picView.setVisibility(View.VISIBLE);
			ImageRequest imageRequest = new ImageRequest(imageUrl);
			picView.loadWithPlaceholder(imageRequest, defaultImage);
		}

		this.titleText = ((TextView) findViewById(R.id.title_name));
		this.titleText.setText(getResources().getString(R.string.send_to));

		Button myordernum = (Button) findViewById(R.id.myordernum_btn);
		myordernum.setVisibility(View.GONE);

		this.rightButton = ((Button) findViewById(R.id.right_btn));
		this.rightButton.setVisibility(View.GONE);

		this.backButton = ((Button) findViewById(R.id.gohome_btn));
		this.backButton.setOnClickListener(this);

		countText = (TextView) findViewById(R.id.weibo_count);

		this.contentEdit = ((EditText) findViewById(R.id.weibo_content));
		this.contentEdit.setText(shareText);
		// The counter shows 140 minus the current length: a prefilled text of 100 characters
		// leaves 40.
		this.countText.setText(new StringBuilder(getResources().getString(R.string.you_can_enter))
				.append(140 - this.contentEdit.getText().length()).append(getResources().getString(R.string.writting)).toString());
		this.contentEdit
				.addTextChangedListener(new ArticleShareTextWatcher(this));

		this.sendButton = ((Button) findViewById(R.id.go));
		this.sendButton.setOnClickListener(this);
	}

	/**
	 * The success notice is posted to the UI thread and the activity finishes right after.
	 */
	public void onComplete(String response) {
		runOnUiThread(new SendSuccessRunnable(this));

		finish();
	}

	/**
	 * Weibo errors and I/O failures both show the failure notice with their exception.
	 */
	public void onError(WeiboException e) {
		runOnUiThread(new SendFailRunnable(this, e));
	}

	public void onIOException(IOException e) {
		runOnUiThread(new SendFailRunnable(this, e));
	}

	/**
	 * For a Tencent URI with no stored token, the oauth_verifier and oauth_token query values are
	 * handed to the auth object. The token read back is saved under "tencent" when it is
	 * non-empty. When a token is already stored, it is passed to d() on the auth singleton
	 * instead.
	 */
	protected void onResume() {
		this.intent = getIntent();
		this.dataUri = this.intent.getData();
		if (this.dataUri != null) {
			String url = this.dataUri.toString();
			String msg = "url=" + url;
			Utils.log();
			if (url.startsWith("ebusinessschema://tencent")) {
				Utils.log();
				tencentToken = PreferenceStore.getString("tencent", "");
				tencentAuth = com.tencent.a.b.a.j();
				if (tencentToken.equals("")) {
					String verifier = this.dataUri
							.getQueryParameter("oauth_verifier");
					String openId = this.dataUri
							.getQueryParameter("oauth_token");
					tencentAuth.c(verifier);
					tencentAuth.b(openId);
					tencentToken = tencentAuth.i();
					try {
						com.tencent.a.c.c atSer = new com.tencent.a.c.c();
						atSer.a(tencentAuth);
						if (!(tencentToken.equals("")) && !(tencentToken == null)) {
							PreferenceStore.put("tencent", tencentToken);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					Utils.log();
					com.tencent.a.b.a tcAuth = com.tencent.a.b.a.j();
					tcAuth.d(tencentToken);

				}
			}
		}
		super.onResume();
	}
}
