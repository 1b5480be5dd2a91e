/*
 * Keeps the bottom tab icons in step with the selected tab: each known tab id sets its own icon to
 * the highlighted resource and the other four to their plain ones. The activity's lastMessage
 * remembers the last handled id, so reselecting the same tab does nothing. Selecting MENU also
 * hides the menu badge and stores "clickmenu" under "isclick", and selecting ORDER hides the order
 * badge.
 */
package com.dorteno.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.view.TabItemView;
import com.dorteno.zsqd61.R;

final class MainTabListener implements TabHost.OnTabChangeListener {
	private final MainActivity activity;
	/**
	 * Icon views for the five tabs, swapped between plain and highlighted drawables (the _h
	 * resources).
	 */
	private final ImageView menuTab, homeTab, shopCartTab, orderTab, moreTab;
	/**
	 * Read only to log their child counts.
	 */
	private final TabItemView shopCartList, orderList;

	MainTabListener(MainActivity activity, ImageView menuTab, ImageView homeTab, ImageView shopCartTab, ImageView orderTab, ImageView moreTab, TabItemView shopCartList, TabItemView orderList) {
		this.activity = activity;
		this.menuTab = menuTab;
		this.homeTab = homeTab;
		this.shopCartTab = shopCartTab;
		this.orderTab = orderTab;
		this.moreTab = moreTab;
		this.shopCartList = shopCartList;
		this.orderList = orderList;
	}

	@Override
	public void onTabChanged(String tabId) {
		Utils.log();
		// lastMessage must be non-null; an id outside the five known ones is still recorded but
		// leaves every icon unchanged.
		if (!activity.lastMessage.equals(tabId)) {
			activity.lastMessage = tabId;
			if (tabId.equals("MENU")) { //menu tab
				Utils.log();
				MainActivity.menuBadge.setVisibility(View.GONE);
				PreferenceStore.put("isclick", "clickmenu");
				menuTab.setImageResource(R.drawable.icon_03_h);
				homeTab.setImageResource(R.drawable.icon_04);
				shopCartTab.setImageResource(R.drawable.icon_05);
				orderTab.setImageResource(R.drawable.icon_06);
				moreTab.setImageResource(R.drawable.more);
			} else if (tabId.equals("HOME")) { //home tab
				Utils.log();
				menuTab.setImageResource(R.drawable.icon_03);
				homeTab.setImageResource(R.drawable.icon_04_h);
				shopCartTab.setImageResource(R.drawable.icon_05);
				orderTab.setImageResource(R.drawable.icon_06);
				moreTab.setImageResource(R.drawable.more);
			} else if (tabId.equals("SHOPCART")) { //cart tab
				Utils.log();
				// The count is used only to build a log string.
				int cnt = shopCartList.getChildCount();
				String msg = cnt + "======================";
				Utils.log();
				menuTab.setImageResource(R.drawable.icon_03);
				homeTab.setImageResource(R.drawable.icon_04);
				shopCartTab.setImageResource(R.drawable.icon_05_h);
				orderTab.setImageResource(R.drawable.icon_06);
				moreTab.setImageResource(R.drawable.more);
			} else if (tabId.equals("ORDER")) { //order tab
				Utils.log();
				int cnt = orderList.getChildCount();
				String msg = cnt + "======================";
				Utils.log();
				// orderBadge is static and checked for null here, while menuBadge in the MENU
				// branch is used without a check.
				if (MainActivity.orderBadge != null) {
					MainActivity.orderBadge.setVisibility(View.GONE);
				}
				menuTab.setImageResource(R.drawable.icon_03);
				homeTab.setImageResource(R.drawable.icon_04);
				shopCartTab.setImageResource(R.drawable.icon_05);
				orderTab.setImageResource(R.drawable.icon_06_h);
				moreTab.setImageResource(R.drawable.more);
			} else if (tabId.equals("MORE")) { //more tab
				Utils.log();
				menuTab.setImageResource(R.drawable.icon_03);
				homeTab.setImageResource(R.drawable.icon_04);
				shopCartTab.setImageResource(R.drawable.icon_05);
				orderTab.setImageResource(R.drawable.icon_06);
				moreTab.setImageResource(R.drawable.more_h);
			}
		}
	}
}
