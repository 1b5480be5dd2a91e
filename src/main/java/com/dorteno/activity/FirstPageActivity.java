/*
 * Builds a shop's home screen: on each resume it clears the page, restores the header from stored
 * preferences and asks the server for home-page data through ApiClient. The static show methods
 * take the activity as a parameter and read its package-visible lists and containers, turning
 * banner, popular and list entries into views. Each entry is a raw Map keyed by showpic, title,
 * tid, ggtype and similar. A java.util.Timer ticks every three seconds and forwards each tick to
 * helper, while showNextBanner and showPreviousBanner keep currentIndex, the page indicator and
 * the caption in step. Taps on popular items come back to onClick, which reads the item's list
 * index from the view tag and opens a screen chosen by ggtype.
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
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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
import com.dorteno.view.CustomScrollView;
import com.dorteno.view.PageControlView;
import com.dorteno.zsqd61.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnClickListener itself so every popular-item view can share this one listener, with
 * the view tag telling which item was tapped.
 */
public class FirstPageActivity extends Activity implements View.OnClickListener {

	private TextView titleText;
	private Button homeButton;
	private Button rightButton;

	private Button searchButton;
	private Button categoryButton;

	PageControlView pageControl;
	TextView flipperText;
	LinearLayout loadingLayout;
	RelativeLayout noContentLayout;
	LinearLayout popularContainer;
	LinearLayout listContainer;
	CustomScrollView scrollView;
	ViewFlipper bannerFlipper;
	Handler handler;
	/**
	 * Index of the banner shown by the page indicator and caption; reset to 0 in onResume and
	 * wrapped by showNextBanner and showPreviousBanner.
	 */
	int currentIndex = 0;
	private final int minIndex = 0;
	private final int maxCount = 100;
	private String token;
	/**
	 * Raw lists of Maps; elements are cast to Map and read by string keys with toString called on
	 * the values, so each entry must carry every key read from it or a NullPointerException
	 * follows.
	 */
	List bannerList = new ArrayList();
	List popularList = new ArrayList();
	List listItems = new ArrayList();
	float scrollOffset = 0.0F;

	private SmartImageView appLogoImage;

	/**
	 * The timer and its task are created here but scheduled in onCreate; the handler is built
	 * around this activity.
	 */
	public FirstPageActivity() {
		bannerTimer = new Timer();
		bannerTask = new AutoFlipTask();
		handler = new FirstPageHandler(this);
	}

	/**
	 * Slides a view down into place from above; a distance of 0 uses 280.
	 */
	static Animation createDropInAnimation(float distance) {
		// Both animations move only along y for 500 ms on an accelerating curve. A negative y
		// offset lies above the view's place, so a distance of 120 starts 120 px above and ends at
		// the layout position.
		Animation animation;
		if (distance == 0.0F) {
			animation = new TranslateAnimation(0.0F, 0.0F, -280.0F, 0.0F);
		} else {
			animation = new TranslateAnimation(0.0F, 0.0F, -distance, 0.0F);
		}
		animation.setDuration(500L);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	/**
	 * Slides a view up by the given distance.
	 */
	static Animation createSlideUpAnimation(float distance) {
		// Moves from the layout position to distance pixels above it; unlike the drop-in, 0 is not
		// replaced, so 0 gives an animation that does not move.
		Animation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -distance);
		animation.setDuration(500L);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firstpage);

		bannerFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		pageControl = (PageControlView) findViewById(R.id.list_line_pageControl);
		pageControl.setIndicatorImages(R.drawable.circle_011, R.drawable.circle_021);
		flipperText = (TextView) findViewById(R.id.flipperText);

		loadingLayout = (LinearLayout) findViewById(R.id.theme_loading_layout);
		noContentLayout = (RelativeLayout) findViewById(R.id.tv_no_content);
		popularContainer = (LinearLayout) findViewById(R.id.linXiaotu);
		listContainer = (LinearLayout) findViewById(R.id.linList);
		scrollView = (CustomScrollView) findViewById(R.id.scrollView);

		bannerFlipper.setOnTouchListener(new FirstPageTouchListener(this));
		gestureDetector = new GestureDetector(new FirstPageGestureListener(
				this));
		// Must be assigned before the timer is scheduled just below, since AutoFlipTask.run uses
		// helper on every tick.
		helper = new AutoFlipHandler(this);

		// First tick after 3000 ms, then every 3000 ms on the Timer's own thread; this happens
		// once per instance because a TimerTask cannot be scheduled twice.
		bannerTimer.schedule(bannerTask, 3000, 3000);
	}
	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return to the foreground, so the page is rebuilt each time: show the
		// loading layout, drop old data and views, and reset the indicator and banner index before
		// fresh data is requested.
		loadingLayout.setVisibility(View.VISIBLE);

		clearPage();
		pageControl.setPageCount(0);
		currentIndex = 0;
		pageControl.setCurrentPage(0);

		// Header buttons are looked up again on each resume; the right button is hidden while the
		// category and search buttons are shown.
		rightButton = (Button) findViewById(R.id.right_btn);
		rightButton.setVisibility(View.GONE);
		categoryButton = (Button) findViewById(R.id.category_btn);
		categoryButton.setVisibility(View.VISIBLE);
		searchButton = (Button) findViewById(R.id.search_btn);
		searchButton.setVisibility(View.VISIBLE);
		homeButton = (Button) findViewById(R.id.gohome_btn);
		
		
		titleText=(TextView) findViewById(R.id.title_name);
		   titleText.setVisibility(View.VISIBLE);
		appLogoImage = (SmartImageView) findViewById(R.id.applogo_image);
		appLogoImage.setVisibility(View.GONE);
		// A non-empty stored applogourl swaps the title text for the logo image, loaded with idian
		// as placeholder; otherwise the title stays and the logo stays hidden.
		if(!"".equals(PreferenceStore.getString("applogourl", ""))){
			titleText.setVisibility(View.GONE);
			appLogoImage.setVisibility(View.VISIBLE);
			
			Integer defaultImageId = R.drawable.idian;
			appLogoImage.loadWithPlaceholder(new ImageRequest(
					PreferenceStore.getString("applogourl", "")), defaultImageId);
		}

		
		// This VISIBLE is provisional; the multiunitShop flag below decides the home button's
		// final visibility.
		homeButton.setVisibility(View.VISIBLE);
		homeButton.setBackgroundResource(R.drawable.btn_rightbg);
		token = PreferenceStore.getString("token", "");
		String shopName = PreferenceStore.getString("shopName", "分店");
		// The button shows at most two characters: the default 分店 has exactly two and stays whole,
		// while a four-character name keeps only its first two.
		if (shopName.length() > 2) {
			shopName = shopName.substring(0, 2);
		}
		homeButton.setText(shopName);

		// Read straight from the DHotel SharedPreferences file with false as default, so the
		// branch button shows only when the flag was stored as true.
		boolean multiunitShop = DHotelApplication.getContext()
				.getSharedPreferences("DHotel", Activity.MODE_PRIVATE)
				.getBoolean("multiunitShop", false);

		if (multiunitShop) {
			homeButton.setVisibility(View.VISIBLE);
		} else {
			homeButton.setVisibility(View.GONE);
		}

		homeButton.setOnClickListener(new FirstPageSubbranchClickListener(this));

		categoryButton.setOnClickListener(new FirstPageMultipleCategoryClickListener(this));
		
		loadFirstPageData();
	}

	private void loadFirstPageData() {
		// A message with what 0 is obtained from handler and handed to the callback along with the
		// activity.
		Message msg = handler.obtainMessage();
		msg.what = 0;

		// No fields are set on the params object here before it is sent with the getfsgglist
		// action.
		DHotelRequestParams params = new DHotelRequestParams();
		HomeDataCallback callback = new HomeDataCallback(this, msg);

		// Without a network only a short toast is shown; no request is sent, so nothing here
		// dispatches the message.
		if (Utils.isNetworkAvailable(this)) {
			ApiClient.sendRequest(DHotelApplication.getContext(),
					"getfsgglist", params, callback);
		} else {
			Toast.makeText(DHotelApplication.getContext(),
					getResources().getString(R.string.no_network),
					Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressWarnings("deprecation")
	static void showBanners(FirstPageActivity activity) {
		// One image view per banner, loaded from showpic with def_icon as placeholder and
		// stretched with FIT_XY to fill its box.
		for (int i = 0; i < activity.bannerList.size(); i++) {
			SmartImageView imageView = new SmartImageView(activity);
			Integer defaultImageId = R.drawable.def_icon;
			imageView.loadWithPlaceholder(new ImageRequest(((Map) activity.bannerList.get(i))
					.get("showpic").toString()), defaultImageId);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The caption is set from banner 0 on every pass, matching currentIndex 0 after a
			// reset.
			activity.flipperText.setText(((Map) activity.bannerList.get(0))
					.get("title").toString());
			Display display = activity.getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			display.getHeight();
			// Full screen width and a height of width / 1.875 cast to int; 480 px wide gives 256
			// px, a 15:8 box.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(width,
					(int) (width / 1.875F) * 1));
			activity.bannerFlipper.addView(imageView);
		}
	}

	/**
	 * Rows alternate between two layouts; each row holds up to two items.
	 */
	@SuppressWarnings("deprecation")
	static void showPopularItems(FirstPageActivity activity) {
		// Items are placed two per row. When a second item exists, both index and row advance
		// inside the branch, so the loop step moves index past the pair. Even rows use
		// firstpage_item2 and odd rows firstpage_item. With five items, row 0 holds 0 and 1, row 1
		// holds 2 and 3, and row 2 holds 4 alone with its second slot left as inflated. row
		// changes only when a pair is placed, and a lone item can only be the last.
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int row = 0;
		for (int index = 0; index < activity.popularList.size(); index++) {
			// Both row layouts are inflated on every pass; only the one matching the parity of row
			// is added.
			LinearLayout evenRow = (LinearLayout) activity.getLayoutInflater()
					.inflate(R.layout.firstpage_item2, null);
			LinearLayout evenHeightLayout = (LinearLayout) evenRow
					.findViewById(R.id.linheight2);
			Integer defaultImageId = R.drawable.def_icon;
			LinearLayout oddRow = (LinearLayout) activity.getLayoutInflater()
					.inflate(R.layout.firstpage_item, null);
			LinearLayout oddHeightLayout = (LinearLayout) oddRow
					.findViewById(R.id.linheight);
			// Row height scaled from 175 px on a 480 px-wide screen with integer math: 720 px wide
			// gives 126000 / 480 = 262.
			int itemHeight = width * 175 / 480;
			if (row % 2 == 0 && activity.popularList.size() > 0) {
				RelativeLayout firstItem = (RelativeLayout) evenRow
						.findViewById(R.id.popularizeLin);
				SmartImageView firstImage = (SmartImageView) firstItem
						.findViewById(R.id.popularizeImage);
				TextView firstName = (TextView) firstItem
						.findViewById(R.id.popularizeName);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) evenHeightLayout
						.getLayoutParams();
				layoutParams.height = itemHeight;
				evenHeightLayout.setLayoutParams(layoutParams);
				// The tag is the item's index in popularList, which onClick parses back to find
				// the tapped entry.
				firstItem.setTag(Integer.valueOf(index));
				firstImage.loadWithPlaceholder(new ImageRequest(((Map) activity.popularList
						.get(index)).get("showpic").toString()), defaultImageId);
				firstImage.setScaleType(ImageView.ScaleType.FIT_XY);
				firstName.setText(((Map) activity.popularList.get(index))
						.get("title").toString());
				firstItem.setOnClickListener(activity);
				if (index + 1 < activity.popularList.size()) {
					RelativeLayout secondItem = (RelativeLayout) evenRow
							.findViewById(R.id.popularizeLin2);
					SmartImageView secondImage = (SmartImageView) secondItem
							.findViewById(R.id.popularizeImage2);
					TextView secondName = (TextView) secondItem
							.findViewById(R.id.popularizeName2);
					secondItem.setTag(Integer.valueOf(index + 1));
					secondImage.loadWithPlaceholder(new ImageRequest(((Map) activity.popularList
							.get(index + 1)).get("showpic").toString()),
							defaultImageId);
					secondImage.setScaleType(ImageView.ScaleType.FIT_XY);
					secondName.setText(((Map) activity.popularList.get(index + 1))
							.get("title").toString());
					secondItem.setOnClickListener(activity);
					index++;
					row++;
				}
				activity.popularContainer.addView(evenRow);
			} else if (row % 2 != 0 && activity.popularList.size() > 0) {
				if (activity.popularList.size() - index > 0) {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) oddHeightLayout
							.getLayoutParams();
					layoutParams.height = itemHeight;
					oddHeightLayout.setLayoutParams(layoutParams);
					RelativeLayout firstItem = (RelativeLayout) oddRow
							.findViewById(R.id.popularizeLin);
					SmartImageView firstImage = (SmartImageView) firstItem
							.findViewById(R.id.popularizeImage);
					TextView firstName = (TextView) firstItem
							.findViewById(R.id.popularizeName);
					firstItem.setTag(Integer.valueOf(index));
					firstImage.loadWithPlaceholder(new ImageRequest(((Map) activity.popularList
							.get(index)).get("showpic").toString()), defaultImageId);
					firstImage.setScaleType(ImageView.ScaleType.FIT_XY);
					firstImage.load(new ImageRequest(((Map) activity.popularList
							.get(index)).get("showpic").toString()));
					firstName.setText(((Map) activity.popularList.get(index))
							.get("title").toString());
					firstItem.setOnClickListener(activity);
					if (index + 1 < activity.popularList.size()) {
						RelativeLayout secondItem = (RelativeLayout) oddRow
								.findViewById(R.id.popularizeLin2);
						SmartImageView secondImage = (SmartImageView) secondItem
								.findViewById(R.id.popularizeImage2);
						TextView secondName = (TextView) secondItem
								.findViewById(R.id.popularizeName2);
						secondItem.setTag(Integer.valueOf(index + 1));
						secondImage.loadWithPlaceholder(new ImageRequest(((Map) activity.popularList
								.get(index + 1)).get("showpic").toString()),
								defaultImageId);
						secondImage.setScaleType(ImageView.ScaleType.FIT_XY);
						secondName.setText(((Map) activity.popularList.get(index + 1))
								.get("title").toString());
						secondItem.setOnClickListener(activity);
						index++;
						row++;
					}
				}
				activity.popularContainer.addView(oddRow);
			}
		}
	}

	/**
	 * Builds one firstpage_list_item per entry in listItems, then appends a 300 px spacer that
	 * starts hidden; an empty list adds nothing, not even the spacer.
	 */
	static void showListItems(FirstPageActivity activity) {
		if (activity.listItems.size() > 0) {
			for (int i = 0; i < activity.listItems.size(); i++) {
				LinearLayout itemLayout = (LinearLayout) activity.getLayoutInflater()
						.inflate(R.layout.firstpage_list_item, null);
				// Tags the row with its index in listItems.
				itemLayout.setTag(Integer.valueOf(i));
				Integer defaultImageId = R.drawable.def_icon;
				SmartImageView titleImage = (SmartImageView) itemLayout
						.findViewById(R.id.titleImage);
				TextView itemTitle = (TextView) itemLayout.findViewById(R.id.itemTitle);
				TextView itemDescribe = (TextView) itemLayout
						.findViewById(R.id.itemDescribe);
				SmartImageView detailImage = (SmartImageView) itemLayout
						.findViewById(R.id.DetailImage);
				RelativeLayout detailItem1 = (RelativeLayout) itemLayout
						.findViewById(R.id.detailItem1);
				RelativeLayout detailItem2 = (RelativeLayout) itemLayout
						.findViewById(R.id.detailItem2);
				RelativeLayout detailItem3 = (RelativeLayout) itemLayout
						.findViewById(R.id.detailItem3);
				RelativeLayout detailItem4 = (RelativeLayout) itemLayout
						.findViewById(R.id.detailItem4);
				// The row, each of the four detail slots and the detail image each get a fresh
				// listener instance; the pipe-joined tags set below are what those views carry.
				itemLayout.setOnClickListener(new FirstPageListItemClickListener(activity));
				detailItem1.setOnClickListener(new FirstPageDetailClickListener(activity));
				detailItem2.setOnClickListener(new FirstPageDetailClickListener(activity));
				detailItem3.setOnClickListener(new FirstPageDetailClickListener(activity));
				detailItem4.setOnClickListener(new FirstPageDetailClickListener(activity));
				detailImage.setOnClickListener(new FirstPageDetailImageClickListener(activity));
				List detailItems = new ArrayList();
				detailItems.add(detailItem1);
				detailItems.add(detailItem2);
				detailItems.add(detailItem3);
				detailItems.add(detailItem4);
				Map map = (Map) activity.listItems.get(i);
				itemTitle.setText(map.get("title").toString());
				itemDescribe.setText(map.get("title2").toString());
				titleImage.loadWithPlaceholder(new ImageRequest(map.get("showpic").toString()),
						defaultImageId);
				// listData is optional. Each entry whose ispic equals the string "1" fills
				// detailImage, and a later such entry overwrites the earlier tag and picture.
				// Every other entry takes the next of the four slots in order and makes it
				// visible, while unused slots keep the visibility from their layout.
				if (map.get("listData") != null) {
					List listData = (List) map.get("listData");
					if (listData.size() > 0) {
						int detailIndex = 0;
						for (int j = 0; j < listData.size(); j++) {
							Map entry = (Map) listData.get(j);
							// equals on the literal "1" matches only a String value; a number 1
							// stored under ispic goes to the slot branch.
							if ("1".equals(entry.get("ispic"))) {
								// tag format: ggtype|tid|title|level|finalcat
								detailImage.setTag(new StringBuilder(String.valueOf(entry
										.get("ggtype").toString())).append("|")
										.append(entry.get("tid").toString()).append("|")
										.append(entry.get("title").toString()).append("|")
										.append(entry.get("level").toString()).append("|")
										.append(entry.get("finalcat").toString())
										.toString());
								// The picture comes from the same entry whose tag was just set.
								detailImage.loadWithPlaceholder(new ImageRequest(entry.get(
										"showpic").toString()), defaultImageId);
							} else {
								// detailIndex counts non-picture entries; a fifth such entry in
								// one listData asks for index 4 of the four-slot list and throws
								// IndexOutOfBoundsException.
								RelativeLayout detailItem = (RelativeLayout) detailItems
										.get(detailIndex);
								// tag format: ggtype|tid|level|finalcat
								detailItem.setTag(new StringBuilder(String.valueOf(entry
										.get("ggtype").toString())).append("|")
										.append(entry.get("tid").toString()).append("|")
										.append(entry.get("level").toString()).append("|")
										.append(entry.get("finalcat").toString())
										.toString());
								detailItem.setVisibility(View.VISIBLE);
								((TextView) detailItem.findViewById(R.id.detailtitle))
										.setText(entry.get("title").toString());
								detailIndex++;
							}
						}
					}
				}
				activity.listContainer.addView(itemLayout);
			}
			LinearLayout bottomSpace = new LinearLayout(activity);
			bottomSpace.setBackgroundResource(R.drawable.bg);
			bottomSpace.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 300));
			bottomSpace.setVisibility(View.GONE);
			activity.listContainer.addView(bottomSpace);
		}
	}

	/**
	 * Wraps to 0 after the last banner: with 3 banners, 2 goes to 0 and 0 goes to 1. Only
	 * currentIndex, the indicator and the caption change here; this method does not advance the
	 * flipper view. With an empty bannerList the index stays 0 and the catch in updateTitle
	 * absorbs the failed lookup.
	 */
	static void showNextBanner(FirstPageActivity activity) {
		if (activity.currentIndex >= activity.bannerList.size() - 1) {
			activity.currentIndex = 0;
			activity.pageControl.setCurrentPage(activity.currentIndex);
			activity.updateTitle(activity.currentIndex);
		} else {
			activity.pageControl.setCurrentPage(++activity.currentIndex);
			activity.updateTitle(activity.currentIndex);
		}
	}

	/**
	 * Wraps from 0 to the last index, so with 3 banners 0 goes to 2. With an empty bannerList
	 * currentIndex becomes -1 until the next reset.
	 */
	static void showPreviousBanner(FirstPageActivity activity) {
		if (activity.currentIndex <= 0) {
			activity.currentIndex = activity.bannerList.size() - 1;
			activity.pageControl.setCurrentPage(activity.currentIndex);
			activity.updateTitle(activity.currentIndex);
		} else {
			activity.pageControl.setCurrentPage(--activity.currentIndex);
			activity.updateTitle(activity.currentIndex);
		}
	}

	public void search(View v) {
		Intent intent = new Intent();
		// Opens SearchActivity with no extras.
		intent.setClass(this, SearchActivity.class);
		startActivity(intent);
	}

	/** Empties the data lists and the views built from them, so a reload adds nothing twice. */
	private void clearPage() {
		bannerList.clear();
		popularList.clear();
		listItems.clear();
		popularContainer.removeAllViews();
		listContainer.removeAllViews();
		bannerFlipper.removeAllViews();
	}

	/**
	 * Clears and reloads like onResume, but empties the indicator by removing its child views
	 * instead of calling setPageCount(0), and leaves the header as it is.
	 */
	public void refresh(View v) {
		loadingLayout.setVisibility(View.VISIBLE);
		clearPage();
		// Unlike onResume, this does not reset currentIndex.
		pageControl.removeAllViews();
		loadFirstPageData();
	}

	/**
	 * 商品点击事件
	 */
	@Override
	public void onClick(View v) {
		// The tag is the Integer index set in showPopularItems; toString and Integer.valueOf turn
		// it back into an int, and a tag that is not numeric throws NumberFormatException.
		final int position = Integer.valueOf(v.getTag().toString());
		Map map = (Map) popularList.get(position);

		int tid = Integer.valueOf(map.get("tid").toString());

		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		int ggtype = Integer.valueOf(map.get("ggtype").toString());
		// ggtype picks the destination: 1 opens SpreadActivity without waiting for a result, 2
		// opens CommodityActivity and 3 a category screen, both with request code 100; any other
		// value does nothing.
		switch (ggtype) {

		case 1:
			intent.setClass(this, SpreadActivity.class);
			bundle.putInt("advertId", tid);
			String advertName = map.get("title").toString();
			bundle.putString("advertName", advertName);
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		case 2:
			intent.setClass(this, CommodityActivity.class);
			bundle.putInt("id", tid);
			intent.putExtras(bundle);
			startActivityForResult(intent, 100);

			break;

		case 3:
			// finalcat 0 opens MultipleCategoryActivity with catid and categoryname, and 1 opens
			// CategoryContentActivity with id, catlevel and title; other values start nothing.
			int finalcat = Integer.valueOf(map.get("finalcat").toString());
			if (finalcat == 0) {
				intent.setClass(FirstPageActivity.this,
						MultipleCategoryActivity.class);
				intent.putExtra("catid", tid);
				String title = map.get("title").toString();
				intent.putExtra("categoryname", title);
				startActivityForResult(intent, 100);
			} else if (finalcat == 1) {
				intent.setClass(FirstPageActivity.this,
						CategoryContentActivity.class);
				intent.putExtra("id", tid);
				int level = Integer.valueOf(map.get("level").toString());
				intent.putExtra("catlevel", level);
				String title2 = map.get("title").toString();
				intent.putExtra("title", title2);
				startActivityForResult(intent, 100);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so any child that returns RESULT_OK with a result extra
		// of "success" switches MainActivity's tab host to tab 3.
		if (resultCode == RESULT_OK) {
			String result = data.getExtras().getString("result");
			if ("success".equals(result)) {
				MainActivity.tabHost.setCurrentTab(3);

			}
		}

	}

	@Override
	protected void onDestroy() {
		// Stops the auto-flip timer so no further ticks reach helper after the activity is gone; a
		// cancelled Timer cannot schedule again, which fits the single scheduling in onCreate.
		bannerTimer.cancel();
		super.onDestroy();
	}

	final void updateTitle(int index) {
		// Any exception is caught and dropped, so an index outside bannerList such as -1, or an
		// entry without title, leaves the caption unchanged.
		try {
			flipperText.setText(((Map) bannerList.get(index)).get("title")
					.toString());
		} catch (Exception e) {
			//FIXME error handling;
		}

	}

	/******************** 手势监听器 ********************/

	GestureDetector gestureDetector;

	/******************** 自动轮播计时器 ********************/
	Timer bannerTimer;
	TimerTask bannerTask;

	/******************** 自动轮播线程 ********************/
	private class AutoFlipTask extends TimerTask {

		/**
		 * Runs on the Timer's own thread and only sends a plain message to helper, leaving all
		 * view work to the receiver of that message.
		 */
		public void run() {
			helper.sendMessage(helper.obtainMessage());
		}

	}

	/**
	 * Assigned in onCreate and null before it, which is why the timer is scheduled only after this
	 * field is set.
	 */
	AutoFlipHandler helper;

}
