/*
 * Applies the result of RecentlyLoadThread: what 4 shows the empty view and what 1 shows the
 * product list. Other codes are ignored.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.List;

final class RecentlyHandler extends Handler
{
	final Recentlyactivity activity;

	RecentlyHandler(Recentlyactivity recentlyactivity)
	{
		super();
		activity = recentlyactivity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch(message.what)
		{
		default:
			break;

		case 4: // '\004'
			activity.loadingLayout.setVisibility(View.GONE);
			activity.goodsList.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
			return;

		case 1: // '\001'
			activity.loadingLayout.setVisibility(View.GONE);
			activity.moreLayout.setVisibility(View.VISIBLE);
			activity.moreLoadingLayout.setVisibility(View.GONE);
			// obj is the map RecentlyLoadThread filled, with the shown batch under "commodities"
			// and the full list under "allCommodities".
			HashMap map = (HashMap)message.obj;
			activity.items = (List)map.get("commodities");
			activity.cachedItems = (List)map.get("allCommodities");
			activity.goodsAdapter = new CommodityAdapter(activity, activity, activity.items);
			activity.goodsList.setAdapter(activity.goodsAdapter);
			// When the full list is at least as long as the shown one, the footer is removed
			// outright; otherwise it is removed only when one is attached.
			if(activity.cachedItems.size() >= activity.items.size())
			{
				activity.moreLoadingLayout.setVisibility(View.GONE);
				activity.goodsList.removeFooterView(activity.footerView);
			} else
			if(activity.goodsAdapter != null && activity.goodsList.getFooterViewsCount() > 0)
				activity.goodsList.removeFooterView(activity.footerView);
			if(activity.finished)
			{
				// When finished is set, the list jumps to six rows above the end; 20 items selects
				// position 14.
				activity.goodsList.setSelection(activity.items.size() - 6);
				activity.items.size();
			}
			break;
		}
	}
};
