/*
 * Drives the article list screen on the main thread from four message codes. Code 0 starts the
 * first load when the network is available and otherwise shows the empty view. Code 1 handles the
 * first page by attaching a new adapter. Code 2 handles a further page by refreshing the adapter,
 * and once everything is loaded it removes the footer and steps page back. Code 3 handles a failed
 * load. Codes 2 and 3 both end with onLoadMoreFinished.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

final class ArticlesListHandler extends Handler {
    private final ArticlesListActivity activity;

    ArticlesListHandler(ArticlesListActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        switch(message.what) {
            case 0:
                if(!Utils.isNetworkAvailable(activity)) {
                    // With no network, only the empty view is shown and nothing is fetched.
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.articleList.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                } else {
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                    activity.articleList.setVisibility(View.VISIBLE);
                    // Starts loading page 1 while the loading layout and the list stay visible.
                    activity.loadArticles(1);
                }
                break;
            case 1:
                activity.loadingLayout.setVisibility(View.GONE);
                if(!activity.articles.isEmpty()) {
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.adapter = new ArticlesListAdapter(activity);
                    activity.articleList.setAdapter(activity.adapter);
                    // The footer is dropped only when the list holds exactly lastItemIndex items.
                    // For example, 20 articles against a totalcount of 20 remove it, while 19
                    // against 20 keep it.
                    if(activity.articleList.getFooterViewsCount() > 0 && activity.articles.size() == activity.lastItemIndex)
                        activity.articleList.removeFooterView(activity.footerView);
                } else {
                    activity.articleList.setEmptyView(activity.emptyView);
                }
                break;

            case 2:
                if(!activity.articles.isEmpty()) {
                    // Requires that an earlier code 1 message already set adapter. The rows come
                    // from the shared list that the callback appended to.
                    activity.adapter.notifyDataSetChanged();
                    if(activity.articleList.getFooterViewsCount() > 0 && activity.articles.size() >= activity.lastItemIndex) {
                        activity.articleList.removeFooterView(activity.footerView);
                        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.xml_get_all_data), Toast.LENGTH_SHORT).show();
                        // Decrements page, for example from 3 to 2, once the list has reached the
                        // total.
                        activity.page = activity.page - 1;
                    }
                } else {
                    // An empty list here means no articles arrived at all. The footer is removed
                    // without checking the footer count.
                    activity.articleList.removeFooterView(activity.footerView);
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.xml_get_all_data), Toast.LENGTH_SHORT).show();
                    activity.page = activity.page - 1;
                }
                activity.onLoadMoreFinished();
                break;

            case 3:
                // A failure on page 1 leaves only the empty view. On later pages, the rows already
                // shown stay and only the footer is removed.
                if(activity.page == 1) {
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.articleList.setEmptyView(activity.emptyView);
                } else {
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.xml_get_data_fail), Toast.LENGTH_SHORT).show();
                    activity.articleList.removeFooterView(activity.footerView);
                    activity.page = activity.page - 1;
                }
                activity.onLoadMoreFinished();
                break;
        }
    }
}
