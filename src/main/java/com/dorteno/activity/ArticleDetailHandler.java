/*
 * Switches the article detail screen between its loaded and error states on the main thread. Code
 * 1 enables sharing, reveals the title, picture and time views, and renders the article. Code 0
 * hides the content and shows a no-article message, and any other code does nothing.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

final class ArticleDetailHandler extends Handler
{

    final ArticleDetailActivity activity;

    ArticleDetailHandler(ArticleDetailActivity articledetailactivity)
    {
        super();
        activity = articledetailactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            return;

        case 1:
            activity.shareButton.setEnabled(true);
            activity.loadingLayout.setVisibility(View.GONE);
            activity.detailTitleView.setVisibility(View.VISIBLE);
            activity.picView.setVisibility(View.VISIBLE);
            activity.timeView.setVisibility(View.VISIBLE);
            activity.showArticle();
            return;

        case 0:
            // Breaking out of the switch reaches the error-state code below, which only code 0 can
            // get to.
            break;
        }
        activity.loadingLayout.setVisibility(View.GONE);
        activity.scrollView.setVisibility(View.GONE);
        activity.emptyText.setVisibility(View.VISIBLE);
        activity.emptyText.setText(activity.getApplicationContext().getResources().getString(R.string.no_article));
        // The error state hides the share button, while the success path only enables it.
        activity.shareButton.setVisibility(View.GONE);
        Utils.log();
    }
}
