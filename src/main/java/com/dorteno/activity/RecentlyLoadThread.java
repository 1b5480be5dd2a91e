/*
 * Loads the recent products from ProductDao on its own thread and hands them to activity.handler.
 * It reads a first batch with listProducts(10) and the whole list with listProducts(-1), storing
 * both on the activity. It then sends what 1 with both lists, or what 4 if either list is empty.
 */
package com.dorteno.activity;

import android.os.Message;

import com.dorteno.database.ProductDao;
import com.dorteno.util.Utils;

final class RecentlyLoadThread extends Thread
{
	final Recentlyactivity activity;

	RecentlyLoadThread(Recentlyactivity recentlyactivity)
	{
		super();
		activity = recentlyactivity;
	}

	@Override
	public final void run()
	{
		activity.items = ProductDao.listProducts(10);
		String modelField = (new StringBuilder(String.valueOf(activity.items.size()))).toString();
		Utils.log();
		activity.cachedItems = ProductDao.listProducts(-1);
		String modelField2 = (new StringBuilder(String.valueOf(activity.cachedItems.size()))).toString();
		Utils.log();
		(new StringBuilder(String.valueOf(activity.items.size()))).toString();
		Utils.log();
		// Either list being empty counts as nothing to show.
		if(activity.items.size() == 0 || activity.cachedItems.size() == 0)
		{
			Message msg = new Message();
			msg.what = 4;
			activity.handler.sendMessage(msg);
		} else
		{
			// These keys match the ones RecentlyHandler reads. The map is activity.requestParams
			// itself, so each load reuses the same map.
			activity.requestParams.put("commodities", activity.items);
			activity.requestParams.put("allCommodities", activity.cachedItems);
			Message msg = new Message();
			msg.obj = activity.requestParams;
			msg.what = 1;
			activity.handler.sendMessage(msg);
		}				
	}
};
