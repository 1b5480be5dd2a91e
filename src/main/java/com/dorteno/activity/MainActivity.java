/*
 * Hosts five bottom tabs (menu, home, cart, orders, more) and keeps the tab host, badge views and
 * counts in public static fields so other screens can reach them. onCreate builds each tab from a
 * TabItemView, whose child 0 is the icon and child 2 holds the badge TextView. It then picks the
 * starting tab and only after that attaches MainTabListener. onResume re-reads the cart total from
 * ProductDao and refreshes the cart and order badges. The back key is intercepted so that two
 * presses within five seconds end the process.
 */
package com.dorteno.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.database.MessageDatabase;
import com.dorteno.database.ProductDao;
import com.dorteno.util.ConfigChecker;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.view.AnimationTabHost;
import com.dorteno.view.TabItemView;
import com.dorteno.zsqd61.R;

import java.util.List;

public class MainActivity extends TabActivity {
	/**
	 * Tab indices follow insertion order in onCreate: 0 MENU, 1 HOME, 2 SHOPCART, 3 ORDER, 4 MORE.
	 * Every setCurrentTab call here relies on that order.
	 */
	public static AnimationTabHost tabHost;
	public static TextView cartBadge;      //购物车数
	public static TextView orderBadge;     //订单数
	public static TextView menuBadge;      //我的信息
	public static int currentTab = 0;
	public static int cartCount = 0;
	public static int orderCount = 0;
	private int userId;
	private String shopId;
	String lastMessage = "";
	private String fromMessage = "";//消息推送的标识
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always count as more than five seconds old.
	 */
	private long lastBackPressTime = 0L;
	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN)
					&& (keyEvent.getRepeatCount() == 0)) {
				// A first press, or one more than 5000 ms after the last toast, only shows the
				// hint and restarts the window. A second press inside the window clears debug mode
				// and kills the process.
				long time = System.currentTimeMillis() - this.lastBackPressTime;
				if (time > 5000) {
					Toast.makeText(this, R.string.logo_exit, Toast.LENGTH_SHORT)
							.show();
					this.lastBackPressTime = System.currentTimeMillis();
				} else {
					DHotelApplication.debugMode = false;

					finish();
					java.lang.System.exit(0);
				}
			}

			// Consuming every back event, including key-up and repeats, keeps the default back
			// handling from closing the tab host.
			return true;
		}

		return super.dispatchKeyEvent(keyEvent);
	}
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 	if (resultCode == RESULT_OK) {
		 		// A "success" result from a child screen switches to the ORDER tab (index 3).
		 		String tag = data.getExtras().getString("result");
		 		if ("success".equals(tag)) {
		 			this.finish();
		 			tabHost.setCurrentTab(3);
		 		}
		 	}
	     super.onActivityResult(requestCode, resultCode, data);
	 }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("MainActivity", "MainActivity    onCreate!!!!!!!!!!!!!!!");
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.main);
		// getExtras() is used without a null check, so the launching intent must carry an extras
		// bundle. A missing or empty "from_msg" means a normal launch.
		fromMessage = this.getIntent().getExtras().getString("from_msg");

		shopId = PreferenceStore.getString("shopid", "0");
		userId = PreferenceStore.getInt("userid", 0);
		String token = PreferenceStore.getString("token", "");
		String tokenParam = "token=" + token;
		Utils.log();
		orderCount = PreferenceStore.getInt("warn", 0);
		tabHost = (AnimationTabHost) this.findViewById(android.R.id.tabhost);
		int messageCount = 0;		
		try {

			String tempToken = PreferenceStore.getString("token", "");
			// Without a token, unread messages are queried as user 0 instead of the stored user
			// id.
			if (tempToken.equals("")) {
				userId = 0;
			}
			List messageList = MessageDatabase.queryUnreadMessages(userId, shopId);

			messageCount = messageList.size();

		} catch (Exception e) {

			// Any failure in the query is treated as no unread messages, so the menu badge text
			// stays empty.
			messageCount = 0;
			e.printStackTrace();
		}		
		String tabNoticeText = "";
		// Any number of unread messages shows the text "new" on the MENU badge, not a count.
		if (messageCount != 0) {
			tabNoticeText = "new";
		}
		Intent menuIntent = new Intent().setClass(this, MenuActivity.class);
		TabItemView menuview = new TabItemView(this,getString(R.string.main_menus),R.drawable.icon_03,tabNoticeText+"");
		// Child 2 of a TabItemView is the badge container. Its R.id.number TextView is published
		// in a static field, which MenuActivity uses.
		View badge = menuview.getChildAt(2);
		MainActivity.menuBadge = (TextView)badge.findViewById(R.id.number);
		TabSpec menuSpec = tabHost.newTabSpec("MENU").setIndicator(menuview).setContent(menuIntent);
		menuSpec.getTag();
		Utils.log();
		tabHost.addTab(menuSpec);
		TabItemView firstpage = new TabItemView(this,getString(R.string.main_home),R.drawable.icon_04_h);
		 Intent firstPageIntent=null;
		if (ConfigChecker.versionFlag) {
			 firstPageIntent = new Intent().setClass(this, FirstPageActivityStandard.class);
		} else {
			 firstPageIntent = new Intent().setClass(this, FirstPageActivity.class);
		}
		TabSpec firstSpec = tabHost.newTabSpec("HOME").setIndicator(firstpage).setContent(firstPageIntent);
		tabHost.addTab(firstSpec);
		cartCount = ProductDao.getCartTotal();
		
		Intent shopcar = new Intent().setClass(this,ShoppingTrolleyActivity.class);
		TabItemView car = new TabItemView(this,getString(R.string.main_car),R.drawable.icon_05,cartCount+"");
		View cartbadge = car.getChildAt(2);
		MainActivity.cartBadge = (TextView)cartbadge.findViewById(R.id.number);
		TabSpec carSpec=tabHost.newTabSpec("SHOPCART").setIndicator(car).setContent(shopcar);
    	tabHost.addTab(carSpec);
    	Intent orderIntent = new Intent().setClass(this,OrderActivity.class);
    	TabItemView order = new TabItemView(this,getString(R.string.main_order),R.drawable.icon_06,orderCount+"");
		View orderbadge = order.getChildAt(2);
		MainActivity.orderBadge = (TextView)orderbadge.findViewById(R.id.number);		
    	// When logged in with no pending orders the order badge is hidden; when logged out it
    	// keeps the stored "warn" count.
    	if(!token.equals("") && orderCount<=0){
			orderBadge.setVisibility(View.GONE);
    	}
    	TabSpec orderSpec = tabHost.newTabSpec("ORDER").setIndicator(order).setContent(orderIntent);
    	tabHost.addTab(orderSpec);

		Intent moreIntent = new Intent().setClass(this,HtmlMoreActivity.class);
		TabItemView more = new TabItemView(this,getString(R.string.main_more),R.drawable.more);
		TabSpec moreSpec = tabHost.newTabSpec("MORE").setIndicator(more).setContent(moreIntent);
		tabHost.addTab(moreSpec);

		ImageView start = (ImageView)menuview.getChildAt(0);
		ImageView first = (ImageView)firstpage.getChildAt(0);
		ImageView shop = (ImageView)car.getChildAt(0);
		ImageView order1 = (ImageView)order.getChildAt(0);
		ImageView last = (ImageView)more.getChildAt(0);
		// Launched from a push message: open ORDER with its icon highlighted. If no token is
		// stored, fall back to HOME with the home icon highlighted and show a hint toast.
		if(fromMessage!=null && fromMessage.length()>0){
			tabHost.setCurrentTab(3);
			if(orderBadge!=null){
				orderBadge.setVisibility(View.GONE);
			}
			start.setImageResource(R.drawable.icon_03);
			first.setImageResource(R.drawable.icon_04);
			shop.setImageResource(R.drawable.icon_05);
			order1.setImageResource(R.drawable.icon_06_h);
			last.setImageResource(R.drawable.more);
			String trk = PreferenceStore.getString("token", "");
			if(trk.equals("")){
				start.setImageResource(R.drawable.icon_03);
				first.setImageResource(R.drawable.icon_04_h);
				shop.setImageResource(R.drawable.icon_05);
				order1.setImageResource(R.drawable.icon_06);
				last.setImageResource(R.drawable.more);
				tabHost.setCurrentTab(1);
				Toast.makeText(getApplicationContext(), R.string.main_msg, Toast.LENGTH_LONG).show();
			}
		}else{
			tabHost.setCurrentTab(1);
		}
		// The listener is attached after the starting tab is chosen, so these initial
		// setCurrentTab calls do not reach MainTabListener.
		tabHost.initAnimation();
		MainTabListener mainListener=new MainTabListener(this, start, first, shop, order1, last, car, order);
		tabHost.setOnTabChangedListener(mainListener);

	}

	@Override
	protected void onResume() {
		super.onResume();
    	// A total of 0 or less is shown as "0" and hides the badge; for example, a total of 3
    	// shows "3".
    	cartCount = ProductDao.getCartTotal();
    	if(cartCount<=0){    		
    		cartCount=0;
    		cartBadge.setVisibility(View.GONE);
    	}else{
    		cartBadge.setVisibility(View.VISIBLE);
    	}
    	cartBadge.setText(cartCount+"");
		String token = PreferenceStore.getString("token", "");
    	// The order badge uses the static orderCount, not the "warn" preference again, and is left
    	// untouched when no token is stored.
    	if(!token.equals("")){
			if(orderCount>0 && orderBadge!=null){
				orderBadge.setVisibility(View.VISIBLE);
		    	orderBadge.setText(orderCount+"");
			}else if(orderBadge!=null){
				orderBadge.setVisibility(View.GONE);
			}
    	}
	}
}
