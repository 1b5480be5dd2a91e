/*
 * Shows a single article fetched by page id. onCreate reads the id and title extras, wires the
 * views and sends a showpageinfo request. The request is handed to ArticleDetailCallback with
 * message what 0 and this activity. showArticle renders the article field into the title, time,
 * text view and web view, and loads its picture. The share button places the article in the
 * application object with counter 4, which ArticleShareActivity reads to build its share text.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorteno.DHotelApplication;
import com.dorteno.image.ImageRequest;
import com.dorteno.image.SmartImageView;
import com.dorteno.model.Article;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

public class ArticleDetailActivity extends Activity
		implements
			View.OnClickListener {
	private TextView titleText;
	private Button backButton;
	TextView emptyText;
	TextView detailTitleView;
	Button shareButton;
	TextView timeView;
	private TextView contentView;
	ScrollView scrollView;
	private WebView webView;
	SmartImageView picView;
	LinearLayout loadingLayout;
	Handler handler = new ArticleDetailHandler(this);
	/**
	 * Must be set before showArticle runs; the share click also hands this object to the
	 * application.
	 */
	Article article;

	/**
	 * The title is parsed as HTML. titleInfo is written into the text view as plain text and also
	 * loaded into the web view as UTF-8 HTML with no base URL, so relative links in it have
	 * nothing to resolve against. The picture view is hidden when there is no picture URL;
	 * otherwise def_icon is shown while the picture loads.
	 */
	final void showArticle() {
		this.detailTitleView.setText(Html.fromHtml(this.article.getTitle()));
		this.contentView.setText(this.article.getTitleInfo());
		this.timeView.setText(this.article.getModifyTime());
		this.webView.loadDataWithBaseURL(null, this.article.getTitleInfo(),
				"text/html", "utf-8", null);
		this.webView.setVisibility(View.VISIBLE);
		String picUrl = this.article.getShowPic();
		if (!(picUrl == null) && !(picUrl.equals(""))) {
			Integer defaultImage = R.drawable.def_icon;
			ImageRequest imageRequest = new ImageRequest(this.article.getShowPic());
			this.picView.loadWithPlaceholder(imageRequest, defaultImage);
		} else {
			this.picView.setVisibility(View.GONE);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.gohome_btn :
				finish();
				break;
			case R.id.right_btn :
				// Counter 4 selects the dataManager branch in ArticleShareActivity.onCreate, which
				// reads getShowPic and getTitle from this article.
				DHotelApplication appliction = (DHotelApplication) getApplication();
				appliction.dataManager = this.article;
				appliction.counter = 4;
				new ShareClickTask(this, v);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.article_detail);

		String id = "";
		String titlename = "";
		// getStringExtra returns null for a missing extra, so id and titlename may end up null
		// rather than empty.
		try {
			id = getIntent().getStringExtra("id");
			titlename = getIntent().getStringExtra("titlename");
		} catch (Exception e) {
			e.printStackTrace();
		}

		String msg = "ArticleDetailActivity id = " + id;
		Utils.log();
		this.loadingLayout = ((LinearLayout) findViewById(R.id.theme_loading_layout));
		this.loadingLayout.setVisibility(LinearLayout.VISIBLE);

		this.emptyText = ((TextView) findViewById(R.id.empty));
		this.emptyText.setVisibility(View.GONE);

		this.scrollView = ((ScrollView) findViewById(R.id.myscroll));
		this.backButton = ((Button) findViewById(R.id.gohome_btn));
		// -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
		this.backButton.setTextColor(-1);
		this.backButton.setOnClickListener(this);

		this.shareButton = ((Button) findViewById(R.id.right_btn));
		this.shareButton.setBackgroundResource(R.drawable.share);
		this.shareButton.setOnClickListener(this);
		// Starts disabled; nothing in onCreate enables it.
		this.shareButton.setEnabled(false);

		// The && operators bind tighter than ||. The button is shown when Sina has both a key and
		// a secret, or Tencent has both, or a wxapp_id is stored.
		if (!("".equals(PreferenceStore.getString("sina_sapp_key", "")))&&!("".equals(PreferenceStore.getString("sina_sapp_secret", "")))||
			!("".equals(PreferenceStore.getString("tencent_sapp_key", "")))&&!("".equals(PreferenceStore.getString("tencent_sapp_secret", "")))
			|| !("".equals(PreferenceStore.getString("wxapp_id", "")))) {
			this.shareButton.setVisibility(View.VISIBLE);
		} else {

			this.shareButton.setVisibility(View.GONE);
		}
		this.titleText = ((TextView) findViewById(R.id.title_name));

		this.timeView = ((TextView) findViewById(R.id.article_detail_time));
		this.contentView = ((TextView) findViewById(R.id.article_detail_content));
		this.detailTitleView = ((TextView) findViewById(R.id.article_detail_title));

		this.webView = ((WebView) findViewById(R.id.article_detail_wv));
		// SINGLE_COLUMN asks the web view to fit content to the screen width.
		this.webView.getSettings().setLayoutAlgorithm(
				android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		this.picView = ((SmartImageView) findViewById(R.id.article_detail_showpic));

		this.titleText.setText(titlename);

		DHotelRequestParams requestParams = new DHotelRequestParams();
		requestParams.addParam("pageid", id);
		Message message = new Message();
		// what 0 travels with the callback and marks this as the detail result.
		message.what = 0;
		ApiClient.sendRequest(this, "showpageinfo", requestParams,
				new ArticleDetailCallback(this, message));
	}

	protected void onResume() {
		super.onResume();
	}
}
