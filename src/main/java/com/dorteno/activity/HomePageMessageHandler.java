/*
 * Applies the outcome of a product page load. Message 0 is a failed load: on a later page it rolls
 * currentPage back and restores the more button; on the first page it shows the failure text as
 * the list's empty view. Message 100 adds the fetched products to displayedProducts and creates or
 * refreshes the adapter. It then decides whether the load-more footer stays, based on listOffset,
 * which holds the reply's total count.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dorteno.zsqd61.R;

/**
 * Updates the home page product list after a load attempt.
 */
final class HomePageMessageHandler extends Handler {
    /**
     * the Activity that this HomePageMessageHandler belongs to
     */
    final HomePageActivity activity;

    HomePageMessageHandler(final HomePageActivity homeactivity) {
        this.activity = homeactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0:
                activity.handler.removeMessages(0);
                if (activity.currentPage > 1) {
                    // This undoes the increment made by HomePageRetryClickListener. For example, a
                    // failure on page 3 leaves currentPage at 2, and the next tap raises it back
                    // to 3 and asks for the same page again.
                    activity.currentPage--;
                    activity.moreLayout.setVisibility(View.VISIBLE);
                    activity.moreLoadingLayout.setVisibility(View.GONE);
                    Toast.makeText(activity.getApplicationContext(),
                            R.string.home_loaddata_fail, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.emptyText.setVisibility(View.VISIBLE);
                    activity.emptyText
                            .setText(R.string.home_getdata_fail);
                    activity.goodsList
                            .setEmptyView(activity.emptyText);
                }
                break;

            case 100:
                activity.handler.removeMessages(100);
                // On each success, everything in activity.products is added to displayedProducts,
                // which is the list the adapter shows.
                if (!activity.products.isEmpty()) {
                    activity.displayedProducts.addAll(activity.products);
                    // The adapter is created on the first non-empty result, and later results only
                    // notify it of the change.
                    if (activity.adapter == null) {
                        activity.adapter = new HomeProductAdapter(
                                activity, activity,
                                activity.displayedProducts);
                        activity.goodsList.setAdapter(activity.adapter);

                    } else {
                        activity.adapter
                                .notifyDataSetChanged();
                    }
                    // 删去Footview
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.moreLayout.setVisibility(View.VISIBLE);
                    activity.moreLoadingLayout.setVisibility(View.GONE);
                    activity.goodsList.setVisibility(View.VISIBLE);
                    // A total below 20 removes the footer at once. With 20 or more, for example
                    // totalcount 35, the footer stays until displayedProducts holds at least 35
                    // items; it is then removed and the no-more toast is shown. The footer-count
                    // check keeps that toast from repeating.
                    if (activity.listOffset < 20) {
                        activity.goodsList.removeFooterView(activity.footerView);
                    } else if (activity.listOffset >= 20) {
                        if (activity.goodsList.getFooterViewsCount() > 0) {
                            if (activity.displayedProducts.size() >= activity.listOffset) {
                                activity.goodsList.removeFooterView(activity.footerView);
                                Toast.makeText(
                                        activity,
                                        R.string.home_nomore_product,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                } else if (activity.displayedProducts.isEmpty()) {
                    // An empty result with nothing displayed yet falls back to the empty text as
                    // the list's empty view.
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.emptyText.setVisibility(View.VISIBLE);
                    activity.goodsList
                            .setEmptyView(activity.emptyText);
                }
                break;
        }
    }
}
