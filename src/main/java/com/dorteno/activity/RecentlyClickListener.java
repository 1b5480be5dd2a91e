/*
 * Click handler for Recentlyactivity's "load more" control; it swaps the more button for its
 * loading row and asks for the next page.
 */
package com.dorteno.activity;

import android.view.View;

import com.dorteno.util.Utils;

final class RecentlyClickListener implements android.view.View.OnClickListener
{
    final Recentlyactivity activity;

    RecentlyClickListener(Recentlyactivity recentlyactivity)
    {
        activity = recentlyactivity;
    }

    @Override
    public final void onClick(View view)
    {
        Utils.log();
        activity.moreLayout.setVisibility(View.GONE);
        activity.moreLoadingLayout.setVisibility(View.VISIBLE);
        // Called before the page number is advanced.
        Recentlyactivity.markFinished(activity);
        // The page is raised before loadData runs so the load sees the new value; page 1 becomes
        // 2.
        activity.page = activity.page + 1;
        int i = activity.page;
        activity.loadData();
    }
}
