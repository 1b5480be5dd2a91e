package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;

import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

/**
 * what 1 shows the loaded article; what 0 falls through to the no-article state and any other what
 * does nothing.
 */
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
            activity.loadingLayout.setVisibility(8);
            activity.detailTitleView.setVisibility(0);
            activity.picView.setVisibility(0);
            activity.timeView.setVisibility(0);
            activity.showArticle();
            return;

        case 0:
            break;
        }
        // The whole scroll area is hidden and sharing removed, since there is nothing to share.
        activity.loadingLayout.setVisibility(8);
        activity.scrollView.setVisibility(8);
        activity.emptyText.setVisibility(0);
        activity.emptyText.setText(activity.getApplicationContext().getResources().getString(R.string.no_article));
        activity.shareButton.setVisibility(8);
        Utils.log();
    }
}
