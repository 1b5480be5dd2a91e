/*
 * Applies the help article result. Message 1 carries an InfoBrief and fills the HTML content text
 * and the image, then hides whichever parts are empty. Message 2 replaces the content with the
 * nodata text.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.dorteno.zsqd61.R;
import com.dorteno.model.InfoBrief;
import com.dorteno.image.ImageRequest;

/**
 * Shows the loaded help article or the error text.
 */
final class HelpMessageHandler extends Handler {
    /**
     * the Activity that this HelpMessageHandler belongs to
     */
    final HelpActivity activity;

    HelpMessageHandler(final HelpActivity helpactivity) {
        this.activity = helpactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                InfoBrief briefinfo = (InfoBrief) msg.obj;
                activity.loadingLayout.setVisibility(View.GONE);
                // The intro is rendered as HTML and the image is requested before the checks
                // below. Views are filled first and then hidden as needed.
                activity.contentView.setText(Html.fromHtml(briefinfo
                        .getInfoIntro()));
                activity.imageView.loadWithPlaceholder(new ImageRequest(briefinfo
                        .getShowPic()), R.drawable.def_icon);
                activity.imageView.setVisibility(View.VISIBLE);
                // If intro, name and picture are all empty, only emptyView shows. An empty intro
                // with a picture shows the image alone. Otherwise a missing picture hides the
                // image and keeps the text.
                if (briefinfo.getInfoIntro().equals("") && briefinfo.getInfoName().equals("") && briefinfo.getShowPic().equals("")) {
                    activity.imageView.setVisibility(View.GONE);
                    activity.contentLayout.setVisibility(View.GONE);
                    activity.contentView.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                } else if (briefinfo.getInfoIntro().equals("") && !briefinfo.getShowPic().equals("")) {
                    activity.contentView.setVisibility(View.GONE);
                    activity.imageView.setVisibility(View.VISIBLE);
                } else if (briefinfo.getShowPic().equals("")) {
                    activity.imageView.setVisibility(View.GONE);
                }
            }
            break;

            case 2: {
                activity.loadingLayout.setVisibility(View.GONE);
                activity.contentLayout.setVisibility(View.GONE);
                // Only this case sets the nodata text. The all-empty path of case 1 shows whatever
                // text emptyView already holds.
                activity.emptyView.setText(activity.getResources().getString(R.string.nodata));
                activity.emptyView.setVisibility(View.VISIBLE);
            }
            break;
            default:
                break;
        }
    }
}
