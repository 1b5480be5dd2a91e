/*
 * Shows a menu as a four-column grid of InfoSummary items fetched from the server, and opens a
 * screen chosen by the tapped item's category. loadMenu sends a "showmenu" request whose
 * MenuPromotionCallback carries a handler message with code 0x11. loadShareInfo sends a "share"
 * request alongside it, and setupGrid binds menuItems to the GridView through MenuAppAdapter. A
 * visible loadingLayout acts as the in-progress flag that reloadMenu checks. A receiver for
 * "refresh broadcast" lives from onCreate to onDestroy, and onResume reloads when the "changeshop"
 * preference is "true".
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.image.ImageRequest;
import com.dorteno.image.SmartImageView;
import com.dorteno.model.InfoSummary;
import com.dorteno.model.InfoType;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.EventReporter;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	int pageIndex;
	String shopId;
	LinearLayout loadingLayout;
	GridView gridView;
	TextView emptyText; 
	MenuAppAdapter adapter;
	private PreferenceStore prefsHelper;
	private Button rightButton;
	private TextView titleText;
	private SmartImageView appLogoView;
	/**
	 * Screen width in pixels, scaled by density on small screens in onCreate; setupGrid uses it to
	 * choose the grid spacing.
	 */
	int screenWidth;
	private int screenHeight;
    
	 RelativeLayout mainLayout;//活动主界面
	private int[] shortcutIcons = null;
	private String[] shortcutNames = null;
	private InfoType[] shortcutItems = null;
	private boolean isLoading = false;
	private AlertDialog dialog = null;
	private String industry = "mb";
	private String systype = "android";
	private int lastPosition = 0;

	private Button goHomeButton;// 返回首页
	private SmartImageView logoView;
	/**
	 * Items shown in the grid and passed to MenuAppAdapter in setupGrid; onRestart and reloadMenu
	 * clear it.
	 */
	List menuItems = new ArrayList();
	List pendItems = new ArrayList();
	Handler handler = new MenuHandler(this);

	/**
	 * Nulled in onDestroy after unregistering, and the null check there guards the unregister
	 * call.
	 */
	private BroadcastReceiver refreshReceiver = new MenuRefreshReceiver(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The right title button reloads the menu; set_net opens the system wireless settings.
		case R.id.right_btn:
			reloadMenu();
			break;
		case R.id.set_net:
			startActivityForResult(new Intent(
					android.provider.Settings.ACTION_WIRELESS_SETTINGS), 0);
			break;
		}
	}

	void reloadMenu() {
		// A visible loading layout means a request is still pending, so a repeated reload only
		// shows a wait toast.
		if (loadingLayout.getVisibility() == View.VISIBLE) {
			Toast.makeText(this.getApplicationContext(),
					getResources().getString(R.string.wait_a_minute), 1000)
					.show();
		} else {
			loadingLayout.setVisibility(View.VISIBLE);
			// Clearing first makes the size check pass, so once the loading layout is shown both
			// the menu and share requests are always sent.
			menuItems.clear();
			if (this.menuItems.size() == 0) {
				this.loadMenu(industry, systype);
				this.loadShareInfo();
			}
		}
	}

	private void loadMenu(String industry, String systype) {
		Message message = this.handler.obtainMessage();
		// Code 0x11 marks the menu load on the message handed to MenuPromotionCallback; the
		// request fixes industry "mb" and systype "android".
		message.what = 0x11;
		DHotelRequestParams params = new DHotelRequestParams();
		params.addParam("industry", industry);
		params.addParam("systype", systype);
		ApiClient.sendRequest(this, "showmenu", params,
				new MenuPromotionCallback(this, message));
	}

	/**
	 * Sends the "share" request with no parameters; MenuShareCallback receives its result.
	 */
	private void loadShareInfo() {
		DHotelRequestParams params = new DHotelRequestParams();
		ApiClient.sendRequest(this, "share", params,
				new MenuShareCallback(this));
	}

	// 用菜单数据填充网格，宽屏时间距更大
	static void setupGrid(MenuActivity activity) {
		// Spacing is 5 px up to a width of 320 and 15 px above it, used for both vertical and
		// horizontal gaps.
		int spacing = 5;
		if (activity.screenWidth > 320) {
			spacing = 15;
		}
		activity.gridView.setSelector(R.drawable.shortcut_selector);
		activity.adapter = new MenuAppAdapter(activity, activity, activity.menuItems);
		activity.gridView.setAdapter(activity.adapter);
		activity.gridView.setNumColumns(4);
		activity.gridView.setVerticalSpacing(spacing);
		activity.gridView.setHorizontalSpacing(spacing);
		// Item taps go to onItemClick below.
		activity.gridView.setOnItemClickListener(activity);
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.menu_scroll);
		
		//获取屏幕的参数
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Small reported widths are scaled by density and rounded up. For example, 320 px at
		// density 1.5 becomes 480, so setupGrid uses 15 px spacing, while 320 at density 1.0 stays
		// 320 and gets 5.
		if (screenWidth <= 320) {
			 screenWidth = (int) Math.ceil(screenWidth * density);
			 screenHeight = (int) Math.ceil(screenHeight * density);
		}
		this.rightButton = (Button) this.findViewById(R.id.right_btn);
		this.titleText = (TextView)this.findViewById(R.id.title_name);
		titleText.setVisibility(View.VISIBLE);
		this.appLogoView = (SmartImageView) this.findViewById(R.id.applogo_image);
		
		String logoUrl = PreferenceStore.getString("applogourl", "");//得到保存在文件中app的logo地址
		// With a saved logo URL the text title is replaced by the logo image, loaded with
		// R.drawable.idian as its placeholder.
		if (!"".equals(logoUrl)) {
			titleText.setVisibility(View.GONE);
			appLogoView.setVisibility(View.VISIBLE);
			Integer defaultId = R.drawable.idian;// 默认图片
			ImageRequest imageReq = new ImageRequest(logoUrl);
			this.appLogoView.loadWithPlaceholder(imageReq, defaultId);
		} 
		
		this.rightButton.setOnClickListener(this);
		
		goHomeButton = (Button) this.findViewById(R.id.gohome_btn);
		goHomeButton.setVisibility(View.GONE);
		this.mainLayout = (RelativeLayout) this.findViewById(R.id.rel);//活动主界面
		this.shopId = PreferenceStore.getString("shopid", "0");//shopId
		
		this.loadingLayout = (LinearLayout) this.findViewById(R.id.theme_loading_layout);
		this.gridView = (GridView) this.findViewById(R.id.gv_main);
		this.emptyText = (TextView) this.findViewById(R.id.empty_text);
		this.logoView = (SmartImageView) this.findViewById(R.id.applogo_image);
		// 监听首页的广播
		IntentFilter iFilter = new IntentFilter();
		// The receiver only fires for this exact action string and stays registered until
		// onDestroy.
		iFilter.addAction("refresh broadcast");
		this.registerReceiver(this.refreshReceiver, iFilter);

		// The first load on creation runs without the loadingLayout guard that reloadMenu applies.
		this.loadMenu(industry, systype);			
		this.loadShareInfo();	
	}


	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onDestroy() {

		if (this.refreshReceiver != null) {
			unregisterReceiver(this.refreshReceiver);
			this.refreshReceiver = null;
		}
		super.onDestroy();
	}


	@Override
	protected void onRestart() {
		// Empties the grid's data on restart, before onResume decides whether to reload.
		menuItems.clear();
	
		super.onRestart();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// "changeshop" is stored as a string and compared to "true". It is reset to "false" after
		// the reload, so each shop change triggers one reload.
		String isChaneShop= PreferenceStore.getString("changeshop", "false");
		if(isChaneShop.equals("true")){
			new StringBuilder().append(isChaneShop).append("MenuActivity...........").toString();
			Utils.log();
			reloadMenu();
			PreferenceStore.put("changeshop", "false");
		}else{
			// Without a shop change, no request is sent; MenuHandler gets code 0x65 instead.
			Message msg = this.handler.obtainMessage();
			msg.what = 0x65;
			this.handler.sendMessage(msg);
		}
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		InfoSummary infoSummary = (InfoSummary) parent
				.getItemAtPosition(position);				
		// The category code selects the target screen, and codes not listed do nothing.
		switch (infoSummary.getCategory()) {
		//跳转到商品详情页面
			case 25: {
					Intent goProductDetail = new Intent(MenuActivity.this,CommodityDetailActivity.class);
					// For categories 25 and 24, the item's cate value is passed as the detail URL
					// and as the article id respectively.
					goProductDetail.putExtra("pdviewurl",infoSummary.getCate());
					goProductDetail.putExtra("titlename",infoSummary.getTitle());
					MenuActivity.this.startActivity(goProductDetail);
					break;
			}
			  //跳转到文章详情页面
				case 24:{
					
					Intent intent=new Intent(MenuActivity.this,ArticleDetailActivity.class);
					intent.putExtra("id", infoSummary.getCate());
					new StringBuilder().append(infoSummary.getCate()).append("888888888888888888888888888888888888").toString(); 
					Utils.log();
					intent.putExtra("titlename", infoSummary.getTitle());
					MenuActivity.this.startActivity(intent);
					break;
				}
			
	        // 消息中心
			case 3: {
				// MainActivity.menuBadge is assigned in MainActivity.onCreate, so this relies on
				// the tab host having been built first. Opening the message center hides the "new"
				// marker.
				MainActivity.menuBadge.setVisibility(View.GONE);
				Intent intent = new Intent(MenuActivity.this,
						MessageActivity.class);
				MenuActivity.this.startActivity(intent);
				break;
			}
			 //订座
			case 5:{
				Intent intent = new Intent(MenuActivity.this,
						InstructionActivity.class);
				intent.putExtra("titlename", infoSummary.getTitle());
				MenuActivity.this.startActivity(intent);
				break;
			}
			case 6: {
				Intent intent = new Intent(MenuActivity.this,
						CacheFoodsActivity.class);
				intent.putExtra("titlename", infoSummary.getTitle());
				MenuActivity.this.startActivity(intent);
				break;
			}		
			case 1: {
				Intent intent = new Intent(MenuActivity.this,CallHotlineActivity.class);				
				intent.putExtra("titlename",infoSummary.getTitle());
				MenuActivity.this.startActivity(intent);
				break;
			}
			case 7: {
				// Records a promotion-list entry event with code "PT02" under industry "mb" before
				// opening the list.
				String extParams = URLEncoder.encode("进入促销列表");
				EventReporter.report(getApplicationContext(),
						"mb", "PT02", "", "",
						extParams);
				MenuActivity.this.startActivity(new Intent(MenuActivity.this,PreferentialActivity.class));
				break;
			}
			case 4: {
				MenuActivity.this.getApplication();
				// The SMS body is the stored "msg" and "url" values from the "DHotel" preferences,
				// joined by two spaces. If both are empty, the body is just the two spaces.
				SharedPreferences sharedPref = MenuActivity.this.getSharedPreferences("DHotel", Context.MODE_PRIVATE);
				String shopmsg = sharedPref.getString("msg", "");
				String shopurl = sharedPref.getString("url", "");
				String msgsms=shopmsg+"  "+shopurl;

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.putExtra("sms_body", msgsms + "");
				intent.setType("vnd.android-dir/mms-sms");
				startActivity(intent);
				break;
			}
			case 10: {
				// 判断是否登录

				this.prefsHelper = new PreferenceStore();

				// An empty token means not logged in, so the login prompt is shown and the
				// feedback screen is skipped.
				String token = PreferenceStore.getString("token", "");
				
				if (token.equals("")) {
					Utils.showLoginPrompt(this,getResources().getString(R.string.more_msg_message));
					break;
				}
				Intent goFeedback = new Intent();
				goFeedback.setClass(MenuActivity.this, ViewFeedBackActivity.class);
				goFeedback.putExtra("titlename",infoSummary.getTitle());
				MenuActivity.this.startActivity(goFeedback);
				break;
			}
			case 23: {
				String token_key=PreferenceStore.getString("token","");
				// Same login check as case 10, with a different prompt text; only a logged-in user
				// reaches the settings screen.
				if (token_key.length() == 0) {
					Utils.showLoginPrompt(this, getResources().getString(R.string.more_msg));
				} else {
					Intent intent = new Intent(MenuActivity.this,
							UserSetActivity.class);
					MenuActivity.this.startActivity(intent);
				}
				break;
			}
			//跳转到文章列表页面
			    case 9:
				    infoSummary.getCate();
				    int catlevel=infoSummary.getCatLevel();
				    int showType=infoSummary.getShowType();
					int finalcat=infoSummary.getFinalCat();
					Intent intent=new Intent();
					intent.putExtra("showtype", showType);
					intent.putExtra("clevel",catlevel);
					// finalcat 1 opens the article list and 0 opens the article category screen.
					// showtype, clevel, title and cid are passed to either.
					if (finalcat==1) {
						intent.setClass(MenuActivity.this,ArticlesListActivity.class);
					}else if(finalcat==0){
						intent.setClass(MenuActivity.this,ArticleCategoryActivity.class);
					}
					intent.putExtra("titlename", infoSummary.getTitle());
					intent.putExtra("cid", infoSummary.getCate());
					
					MenuActivity.this.startActivity(intent);
					break;
				default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public void goHome(View v) {
		finish();
	}
}
