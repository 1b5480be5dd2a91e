/*
 * Shows a home screen with an advert banner that flips on its own and a grid of products whose
 * taps open other screens depending on their type. onCreate binds the views, attaches the touch,
 * gesture and click listeners, schedules flipTask on timer and calls loadData. loadData sends the
 * "getgglist.do" request with a StandardDataCallback that holds a message obtained from
 * dataHandler. The static helpers read the shared advertList and productList and add children to
 * viewFlipper and xiaotuLayout, while nextPage and previousPage keep currentIndex and pageControl
 * in step. onResume rebuilds the title bar on each resume, and refresh empties the lists and
 * containers before loading again.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dorteno.DHotelApplication;
import com.dorteno.image.ImageRequest;
import com.dorteno.image.SmartImageView;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.view.PageControlView;
import com.dorteno.zsqd61.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FirstPageActivityStandard extends Activity implements View.OnClickListener {

	private LinearLayout favorableLayout;
	private LinearLayout newProductLayout;
	private LinearLayout lowPriceLayout;
	private LinearLayout hotSellLayout;
	SmartImageView newProductImage;
	SmartImageView lowPriceImage;
	SmartImageView favorableImage;
	SmartImageView hotSellImage;
	RelativeLayout emptyView;
	LinearLayout loadingLayout;
	LinearLayout xiaotuLayout;
	ViewFlipper viewFlipper;
	GestureDetector gestureDetector;
	/**
	 * Index of the banner the page indicator marks; nextPage and previousPage wrap it to stay
	 * within 0..advertList.size()-1 while the list is non-empty.
	 */
	int currentIndex = 0;
	private final int initialIndex = 0;
	/**
	 * Passed to startActivityForResult in onClick; onActivityResult does not compare it and acts
	 * on resultCode alone.
	 */
	private final int requestCode = 100;
	/**
	 * Each entry is a map from which initAdvertViews reads the "showpic" value as the image
	 * address.
	 */
	List<Map<String, Object>> advertList = new ArrayList<Map<String, Object>>();
	/**
	 * Raw list of maps read by the keys "showpic", "title", "tid" and "ggtype"; positions in this
	 * list are stored as view tags and looked up again in onClick.
	 */
	List productList = new ArrayList();
	/**
	 * Runs flipTask off the UI thread; it is cancelled in onDestroy, and a cancelled Timer cannot
	 * take new tasks, so a new one would be needed to restart flipping.
	 */
	Timer timer = new Timer();
	TimerTask flipTask = new FirstPageAutoFlipTask(this);
	Handler dataHandler = new StandardDataHandler(this);
	String token;
	PageControlView pageControl;
	private Button rightButton;
	Button homeButton;
	private TextView titleView;
	FirstPageFlipHandler flipHandler;
	private SmartImageView applogoImage;
	private Button searchButton;
	
	/** Called when the activity is first created. */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firstpage_standard);
		viewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper);
		pageControl = (PageControlView) findViewById(R.id.list_line_pageControl);
		// The two drawables are the indicator images used for the page dots.
		pageControl.setIndicatorImages(R.drawable.circle02, R.drawable.circle01);
		
		loadingLayout = (LinearLayout) findViewById(R.id.theme_loading_layout);
		emptyView = (RelativeLayout) findViewById(R.id.tv_no_content);

		favorableLayout = (LinearLayout) findViewById(R.id.LinFavorable);
		newProductLayout = (LinearLayout) findViewById(R.id.LinNewProduct);
		lowPriceLayout = (LinearLayout) findViewById(R.id.LinLowPrice);
		hotSellLayout = (LinearLayout) findViewById(R.id.LinHotSell);
		xiaotuLayout = (LinearLayout) findViewById(R.id.linXiaotu);

		favorableImage = (SmartImageView) findViewById(R.id.ImgFavorable);
		newProductImage = (SmartImageView) findViewById(R.id.ImgNewProduct);
		lowPriceImage = (SmartImageView) findViewById(R.id.ImgLowPrice);
		hotSellImage = (SmartImageView) findViewById(R.id.ImgHotSell);
		favorableLayout.setOnClickListener(new MessageClickListener(this));
		newProductLayout.setOnClickListener(new NewProductClickListener(this));
		lowPriceLayout.setOnClickListener(new LowPriceClickListener(this));
		hotSellLayout.setOnClickListener(new HotSellClickListener(this));
		// touch 轮播
		viewFlipper.setOnTouchListener(new TouchForwardListener(this));
		// gesture detection
		gestureDetector = new GestureDetector(new BannerGestureListener(this));
		flipHandler = new FirstPageFlipHandler(this);
		// 启动自动轮播
		timer.schedule(flipTask, 3000, 3000);
		loadData();
	}

	@Override
	protected void onDestroy() {
		// Cancelling before super.onDestroy stops flipTask from firing against a finished
		// activity.
		timer.cancel();
		super.onDestroy();
	}

	protected void onResume(){
		super.onResume();
		
		// The title bar views are looked up and configured on every resume, so the login label and
		// logo follow whatever the preferences hold now.
		rightButton = (Button) findViewById(R.id.right_btn);
		homeButton = (Button) findViewById(R.id.gohome_btn);
		titleView = (TextView)findViewById(R.id.title_name);
		titleView.setVisibility(View.VISIBLE);
		applogoImage = (SmartImageView) findViewById(R.id.applogo_image);  
		applogoImage.setVisibility(View.GONE);  
		// Only a non-empty stored logo address swaps the title text for the logo image; with none,
		// the title stays visible and the logo stays hidden.
		if(!"".equals(PreferenceStore.getString("applogourl", ""))){
			titleView.setVisibility(View.GONE);  
			applogoImage.setVisibility(View.VISIBLE);
			// Placeholder shown while the logo loads or if it fails.
			Integer defaultIcon = R.drawable.idian;
			applogoImage.loadWithPlaceholder(new ImageRequest(PreferenceStore.getString("applogourl", "")), defaultIcon);
		}
		rightButton.setVisibility(View.VISIBLE);
		homeButton.setVisibility(View.VISIBLE);
		
		homeButton.setBackgroundResource(R.drawable.btn_rightbg);
		token = PreferenceStore.getString("token", ""); 
		// An empty token means no one is logged in, so the button offers login; any other value
		// makes it offer logout.
		if(token.length() == 0){
			homeButton.setText(this.getApplicationContext().getResources().getString(R.string.login_in));
		}else{
			homeButton.setText(this.getApplicationContext().getResources().getString(R.string.login_out));
		}
		rightButton.setBackgroundResource(R.drawable.category_btn);

		searchButton = (Button) findViewById(R.id.search_btn);
		searchButton.setVisibility(View.VISIBLE);		
		//set the listener
		homeButton.setOnClickListener(new LoginToggleClickListener(this));	
		rightButton.setOnClickListener(new FirstPageOpenCategoryListener(this));	
	}
	
	/**
	 * Clears both lists and containers before reloading. Without this, the builders would append
	 * a second set of banners and product rows.
	 */
	public void refresh(View view) {
		// Shows the loading indicator again before the new request.
		loadingLayout.setVisibility(View.VISIBLE);
		advertList.clear();
		productList.clear();
		xiaotuLayout.removeAllViews();
		viewFlipper.removeAllViews();
		loadData();
	}

	private void loadData() {
		// The message is bound to dataHandler and tagged 0, and the callback receives it.
		Message message = dataHandler.obtainMessage();
		message.what = 0;
		DHotelRequestParams params = new DHotelRequestParams();

		StandardDataCallback listener = new StandardDataCallback(this, message);

		// Offline, only a toast is shown: no request is sent, so the message is never used, and
		// nothing in this method hides loadingLayout.
		if (Utils.isNetworkAvailable(this)) {
			ApiClient.sendRequest(DHotelApplication.getContext(), "getgglist.do", params, listener);
		} else {
			Toast.makeText(
					DHotelApplication.getContext(),
					this.getApplicationContext().getResources().getString(R.string.no_network),
					Toast.LENGTH_SHORT).show();
		}
	}

	// fills the banner flipper with one image per advert
	static void initAdvertViews(FirstPageActivityStandard standard) {
		// Adds one image per advert in list order, so flipper child i matches advertList entry i
		// and page index i.
		for (int i = 0; i < standard.advertList.size(); i++) {
			SmartImageView imageView = new SmartImageView(standard);
			Integer defaultIcon = R.drawable.def_icon;
			// Uses def_icon as the placeholder while the banner image loads.
			imageView.loadWithPlaceholder(new ImageRequest(((Map) standard.advertList.get(i)).get("showpic").toString()), defaultIcon);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			Display display = standard.getWindowManager().getDefaultDisplay();
			standard.getWindowManager();
			int width = display.getWidth();
			display.getHeight();
			// Height keeps a width-to-height ratio of 1.875, cast down to whole pixels: a width of
			// 720 gives a height of 384.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(width, (int) (width / 1.875F) * 1));
			standard.viewFlipper.addView(imageView);
		}
	}

	// the first row shows up to two products, the following rows up to three
	static void initProductViews(FirstPageActivityStandard standard) {
		// Branches advance i by the extra items they consume, so each pass builds exactly one row.
		// With six products: [0,1], then six minus two leaves four, so [2,3,4], then one is left,
		// so [5].
		for (int i = 0; i < standard.productList.size(); i++) {
			// Both layouts are inflated on every pass, but only one of them is added, depending on
			// the branch taken.
			LinearLayout twoItemLayout = (LinearLayout) standard.getLayoutInflater()
					.inflate(R.layout.firstpage_standard_item2, null);
			Integer defaultIcon = R.drawable.def_icon;
			LinearLayout itemLayout = (LinearLayout) standard.getLayoutInflater()
					.inflate(R.layout.firstpage_standard_item, null);
			// Only the first row uses the two-slot layout; if there is a single product, its
			// second slot is left unfilled.
			if (i == 0 && standard.productList.size() > 0) {
				LinearLayout firstLayout = (LinearLayout) twoItemLayout.findViewById(R.id.popularizeLin);
				SmartImageView firstImage = (SmartImageView) firstLayout.findViewById(R.id.popularizeImage);
				TextView firstName = (TextView) firstLayout.findViewById(R.id.popularizeName);
				// The tag is the product's index in productList, which onClick parses back to find
				// the map.
				firstLayout.setTag(Integer.valueOf(i));
				firstImage.loadWithPlaceholder(new ImageRequest(((Map) standard.productList.get(i)).get("showpic").toString()), defaultIcon);
				firstName.setText(((Map) standard.productList.get(i)).get("title").toString());
				firstLayout.setOnClickListener(standard);
				if (i + 1 < standard.productList.size()) {
					LinearLayout secondLayout = (LinearLayout) twoItemLayout.findViewById(R.id.popularizeLin2);
					SmartImageView secondImage = (SmartImageView) secondLayout.findViewById(R.id.popularizeImage2);
					TextView secondName = (TextView) secondLayout.findViewById(R.id.popularizeName2);
					secondLayout.setTag(Integer.valueOf(i + 1));
					secondImage.loadWithPlaceholder(new ImageRequest(((Map) standard.productList.get(i + 1)).get("showpic").toString()), defaultIcon);
					secondName.setText(((Map) standard.productList.get(i + 1)).get("title").toString());
					secondLayout.setOnClickListener(standard);
					// Skips the product just placed in the second slot; the loop's own increment
					// then moves past it.
					i++;
				}
				standard.xiaotuLayout.addView(twoItemLayout);
			} else if (standard.productList.size() - i >= 3) {
				LinearLayout firstLayout = (LinearLayout) itemLayout.findViewById(R.id.popularizeLin);
				SmartImageView firstImage = (SmartImageView) firstLayout.findViewById(R.id.popularizeImage);
				TextView firstName = (TextView) firstLayout.findViewById(R.id.popularizeName);
				firstLayout.setTag(Integer.valueOf(i));
				firstImage.loadWithPlaceholder(new ImageRequest(((Map) standard.productList.get(i)).get("showpic").toString()), defaultIcon);
				firstName.setText(((Map) standard.productList.get(i)).get("title").toString());
				firstLayout.setOnClickListener(standard);
				LinearLayout secondLayout = (LinearLayout) itemLayout.findViewById(R.id.popularizeLin2);
				SmartImageView secondImage = (SmartImageView) secondLayout.findViewById(R.id.popularizeImage2);
				TextView secondName = (TextView) secondLayout.findViewById(R.id.popularizeName2);
				secondLayout.setTag(Integer.valueOf(i + 1));
				secondImage.loadWithPlaceholder(new ImageRequest(((Map) standard.productList.get(i + 1)).get("showpic").toString()), defaultIcon);
				secondName.setText(((Map) standard.productList.get(i + 1)).get("title").toString());
				secondLayout.setOnClickListener(standard);
				LinearLayout thirdLayout = (LinearLayout) itemLayout.findViewById(R.id.popularizeLin3);
				SmartImageView thirdImage = (SmartImageView) thirdLayout.findViewById(R.id.popularizeImage3);
				TextView thirdName = (TextView) thirdLayout.findViewById(R.id.popularizeName3);
				thirdLayout.setTag(Integer.valueOf(i + 2));
				thirdImage.loadWithPlaceholder(new ImageRequest(((Map) standard.productList.get(i + 2)).get("showpic").toString()), defaultIcon);
				thirdName.setText(((Map) standard.productList.get(i + 2)).get("title").toString());
				thirdLayout.setOnClickListener(standard);
				// Together with the loop increment, this moves i past the three products placed in
				// this row.
				i += 2;
				standard.xiaotuLayout.addView(itemLayout);
			} else if (standard.productList.size() - i >= 2) {
				LinearLayout firstLayout = (LinearLayout) itemLayout.findViewById(R.id.popularizeLin);
				SmartImageView firstImage = (SmartImageView) firstLayout.findViewById(R.id.popularizeImage);
				TextView firstName = (TextView) firstLayout.findViewById(R.id.popularizeName);
				firstLayout.setTag(Integer.valueOf(i));
				firstImage.loadWithPlaceholder(new ImageRequest(((Map) standard.productList.get(i)).get("showpic").toString()), defaultIcon);
				firstName.setText(((Map) standard.productList.get(i)).get("title").toString());
				firstLayout.setOnClickListener(standard);
				LinearLayout secondLayout = (LinearLayout) itemLayout.findViewById(R.id.popularizeLin2);
				SmartImageView secondImage = (SmartImageView) secondLayout.findViewById(R.id.popularizeImage2);
				TextView secondName = (TextView) secondLayout.findViewById(R.id.popularizeName2);
				secondLayout.setTag(Integer.valueOf(i + 1));
				secondImage.loadWithPlaceholder(new ImageRequest(((Map) standard.productList.get(i + 1)).get("showpic").toString()), defaultIcon);
				secondName.setText(((Map) standard.productList.get(i + 1)).get("title").toString());
				secondLayout.setOnClickListener(standard);
				i++;
				standard.xiaotuLayout.addView(itemLayout);
			} else if (standard.productList.size() - i > 0) {
				LinearLayout firstLayout = (LinearLayout) itemLayout.findViewById(R.id.popularizeLin);
				SmartImageView firstImage = (SmartImageView) firstLayout.findViewById(R.id.popularizeImage);
				TextView firstName = (TextView) firstLayout.findViewById(R.id.popularizeName);
				firstLayout.setTag(Integer.valueOf(i));
				firstImage.loadWithPlaceholder(new ImageRequest(((Map) standard.productList.get(i)).get("showpic").toString()), defaultIcon);
				firstName.setText(((Map) standard.productList.get(i)).get("title").toString());
				firstLayout.setOnClickListener(standard);
				standard.xiaotuLayout.addView(itemLayout);
			}
		}
	}

	// advances the page indicator, wrapping to the first advert
	static void nextPage(FirstPageActivityStandard standard) {
		// Wraps after the last advert: with three adverts the index goes 0, 1, 2, then back to 0.
		// With an empty list the limit is -1, so the index is set to 0.
		if (standard.currentIndex >= standard.advertList.size() - 1) {
			standard.currentIndex = 0;
			standard.pageControl.setCurrentPage(standard.currentIndex);
		} else {
			standard.pageControl.setCurrentPage(++standard.currentIndex);
		}
	}

	// moves the page indicator back, wrapping to the last advert
	static void previousPage(FirstPageActivityStandard standard) {
		// Wraps before the first advert: with three adverts, 0 becomes 2. With an empty list the
		// index becomes -1.
		if (standard.currentIndex <= 0) {
			standard.currentIndex = standard.advertList.size() - 1;
			standard.pageControl.setCurrentPage(standard.currentIndex);
		} else {
			standard.pageControl.setCurrentPage(--standard.currentIndex);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, and a "success" result in the extras switches the main tab
		// host to tab index 3.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");
			if ("success".equals(result)) {
				MainActivity.tabHost.setCurrentTab(3);
			}
		}
	}

	public void onClick(View view) {
		// The clicked view's tag is the product index set while building the rows.
		Map productMap = (Map) productList.get(Integer.valueOf(view.getTag()
				.toString()));
		int tid = Integer.valueOf(productMap.get("tid").toString());
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The type picks the target screen: 1 opens SpreadActivity with no result expected, 2 and
		// 3 open screens for a result under requestCode, and any other value does nothing.
		switch (Integer.valueOf(productMap.get("ggtype").toString())) {
		case 1:
			intent.setClass(this, SpreadActivity.class);
			// SpreadActivity receives the id and title under advertId and advertName; the other
			// two targets receive the id under "id".
			bundle.putInt("advertId", tid);
			bundle.putString("advertName", productMap.get("title").toString());
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case 2:
			intent.setClass(this, CommodityActivity.class);
			bundle.putInt("id", tid);
			intent.putExtras(bundle);
			startActivityForResult(intent, requestCode);
			break;
		case 3:
			intent.setClass(this, CategoryContentActivity.class);
			intent.putExtra("id", tid);
			intent.putExtra("title", productMap.get("title").toString());
			startActivityForResult(intent, requestCode);
			break;
		}
	}	
	
	/**
	 * Opens the search screen; no data is passed and no result is expected.
	 */
	public void search(View view) {
		Intent intent = new Intent();
		intent.setClass(this, SearchActivity.class);
		startActivity(intent);
	}	
}
