/*
 * Shows a product detail page in a WebView, filled either from an HTML string or from a URL passed
 * in the launching intent. onCreate runs in a fixed order: it reads the intent extras, configures
 * the WebView and attaches chrome and web clients built with this activity, loads the chosen
 * content, then sets up the title bar. The "richText" extra takes precedence, and "pdviewurl" is
 * read only when "richText" is absent. goHome closes the screen, and two static factories build a
 * fade-out and a horizontal scale-in animation.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.dorteno.zsqd61.R;

/**
 * 富文本商品详单
 */
public class CommodityDetailActivity extends Activity{
	private WebView webView;
	/**
	 * These fields start as "" so that the length checks before loading never see null when the
	 * extras are missing.
	 */
	private String pdViewUrl = "";
	private String richText = "";
	private String titleName = "";
	private Button gohomeButton,rightButton;
	private TextView titleView;
	Handler handler = new  CommodityDetailHandler(this);

	// 淡出动画
	static Animation createFadeOutAnimation() {
		// Alpha runs from 1 to 0 over 1000 ms, and the accelerate interpolator makes the fade
		// start slowly and finish fast.
		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(1000);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	// 横向展开动画
	static Animation createScaleInAnimation() {
		// X scales from 0 to 1 while Y stays at 1, with the pivot at the left edge (0, relative to
		// self), so the view grows rightward over 2000 ms.
		Animation animation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(2000);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	/**
	 * The public void (View) shape lets a layout android:onClick attribute call this method.
	 */
	public void goHome(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.commodity_detail);
		
		 	// Any exception here is ignored, and the fields keep whatever they held when it was
		 	// thrown.
		 	try {
				
				// If both extras are present, only the HTML is used; for example,
				// richText="<p>x</p>" plus a pdviewurl shows just the paragraph.
				if(null != getIntent().getStringExtra("richText"))
				{
				  	richText = getIntent().getStringExtra("richText");
				}else if(null != getIntent().getStringExtra("pdviewurl"))
				{
					pdViewUrl = getIntent().getStringExtra("pdviewurl");
				}
				// titleName becomes null when the extra is absent, which is why the title check
				// below tests for null.
				titleName = getIntent().getStringExtra("titlename");
			
			} catch (Exception e1) {
			}
			
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true); 
		webView.getSettings().setBuiltInZoomControls(true);
		// UTF-8 is used for pages that declare no charset of their own.
		webView.getSettings().setDefaultTextEncodingName("UTF-8"); 
		webView.setWebChromeClient(new CommodityDetailChromeClient(CommodityDetailActivity.this));
		webView.setWebViewClient(new CommodityDetailWebClient(CommodityDetailActivity.this));
		
		// If "richText" was passed but is empty, pdViewUrl was never read, so neither branch loads
		// anything.
		if(richText.length()>0)
		{
			// With a null base URL, the HTML is loaded as UTF-8 text.
			webView.loadDataWithBaseURL(null, richText, "text/html", "UTF-8", null);
		}
		else if(pdViewUrl.length()>0)
		{
			webView.loadUrl(pdViewUrl);
		}
		

		rightButton = (Button) findViewById(R.id.right_btn);
		gohomeButton = (Button) findViewById(R.id.gohome_btn);
		titleView = (TextView) findViewById(R.id.title_name);
		rightButton.setVisibility(View.GONE);
		
		// A null or empty title falls back to the localized product-detail string.
		if(titleName !=null&&titleName.length()>0)
			{
			  titleView.setText(titleName);
			}else{
			  titleView.setText(getApplicationContext().getResources().getString(R.string.xml_product_detail));
			}

	}
	
}
