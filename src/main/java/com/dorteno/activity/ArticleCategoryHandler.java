/*
 * Switches the article category screen between its states on the main thread, according to message
 * codes. Code 0 starts a first load when the network is up, 1 shows the first page, 2 merges a
 * further page, and 3 shows the empty view. The footer is removed once items.size() equals
 * totalCount, and pageIndex is stepped back each time the all-loaded toast is shown.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

final class ArticleCategoryHandler extends Handler {

	final ArticleCategoryActivity activity;

	ArticleCategoryHandler(ArticleCategoryActivity articlecategoryactivity) {
		super();
		activity = articlecategoryactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 0:
			// With no network no request is made, and only the empty view stays visible.
			if (Utils.isNetworkAvailable(activity)) {
				activity.loadingLayout.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.VISIBLE);
				// Requests page 1 of the current category; the reply arrives as a later message.
				activity.loadCategoryList(activity.categoryId, 1);
			} else {
				activity.loadingLayout.setVisibility(View.GONE);
				activity.listView.setVisibility(View.GONE);
				activity.emptyView.setVisibility(View.VISIBLE);
				return;
			}
			break;

		case 1:
			activity.loadingLayout.setVisibility(View.GONE);
            // An empty first page reuses the empty view as a no-data notice, with both retry
            // buttons hidden.
            if (activity.items.isEmpty())
            {
                activity.listView.setEmptyView(activity.emptyView);
                activity.refreshButton.setVisibility(View.GONE);
                activity.setNetButton.setVisibility(View.GONE);
                activity.noNetText.setText(activity.getResources().getString(R.string.nodata));
                return;
            }
            else
            {
                activity.loadingLayout.setVisibility(View.GONE);
                // The adapter is attached only here, once the first page has arrived.
                activity.listView.setAdapter(activity.categoryLoader);
                // With totalCount 20 and 20 items loaded, for example, the footer is removed so no
                // further page is offered.
                if ((activity.listView.getFooterViewsCount() > 0) && (activity.items.size() == activity.totalCount))
                {
                    activity.listView.removeFooterView(activity.footerView);
                }
                return;
            }

		case 2:
			if (!activity.items.isEmpty()) {
				// The callback has already appended the items, so the attached adapter only needs
				// a refresh.
				activity.categoryLoader.notifyDataSetChanged();
				if ((activity.listView.getFooterViewsCount() > 0)
						&& (activity.items.size() == activity.totalCount)) {
					activity.listView.removeFooterView(activity.footerView);
					activity.pageIndex--;
					Toast.makeText(
							activity.getApplicationContext(),
							activity.getResources().getString(
									R.string.xml_get_all_data), Toast.LENGTH_SHORT).show();
				}
			} else {
				// An empty list at this point is treated the same as everything being loaded.
				activity.listView.removeFooterView(activity.footerView);
				activity.pageIndex--;
				Toast.makeText(
						activity.getApplicationContext(),
						activity.getResources().getString(R.string.xml_get_all_data),
						Toast.LENGTH_SHORT).show();
			}
			// Runs after every code-2 result, whichever branch ran.
			activity.onLoad();
			break;

		case 3:
			activity.loadingLayout.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);
			// With the empty view set, the list shows it whenever it has no rows.
			activity.listView.setEmptyView(activity.emptyView);
			activity.onLoad();
			break;
		}
	}
}
