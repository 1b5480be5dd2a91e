/*
 * Main-thread side of promotion paging. PromotionsCallback fills pendingItems and totalCount; this
 * handler moves that page into items, toggles the loading, more and empty views, and removes the
 * footer once the list is complete.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * what 1 appends the loaded page to the list (the "more" footer goes once every promotion is
 * shown); what 2 is a failed load.
 */
final class PreferentialHandler extends Handler {
	final PreferentialActivity activity;

	PreferentialHandler(PreferentialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.loadingLayout.setVisibility(View.GONE);
			activity.moreLayout.setVisibility(View.VISIBLE);
			activity.moreLoadingLayout.setVisibility(View.GONE);
			// Pending rows move into the shown list, and the buffer is cleared so the next page
			// starts empty.
			activity.items.addAll(activity.pendingItems);
			activity.pendingItems.clear();
			// An empty list after merging means nothing was found. The footer goes and the method
			// returns before any adapter is made.
			if (activity.items.isEmpty()) {
				activity.listView.removeFooterView(activity.footerView);
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.listView.setEmptyView(activity.emptyView);
				return;
			}
			activity.emptyView.setVisibility(View.GONE);
			if (activity.adapter == null) {
				activity.adapter = new PreferentialAdapter(activity);
				activity.listView.setAdapter(activity.adapter);
			} else {
				activity.adapter.notifyDataSetChanged();
			}
			// For example, totalCount 25 with pages of 10 removes the footer after the third page,
			// when items reaches 25. A totalCount of 0 ends paging after the first non-empty page.
			if (activity.items.size() >= activity.totalCount) {
				activity.listView.removeFooterView(activity.footerView);
				PreferentialActivity.markEndReached(activity);
			}
			break;
		case 2:
			activity.loadingLayout.setVisibility(View.GONE);
			activity.moreLayout.setVisibility(View.VISIBLE);
			activity.moreLoadingLayout.setVisibility(View.GONE);
			// A failed first load has nothing to keep on screen, so only the empty view is shown.
			if (activity.items.isEmpty()) {
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.listView.setEmptyView(activity.emptyView);
			} else {
				// A failed further page is asked for again by the next "more" click.
				PreferentialActivity.pageNo--;
			}
			break;
		default:
			break;
		}
	}
}
