/*
 * Shows the protocol content that ProtocolContentCallback delivers. When what is 1, it fills the
 * HTML text and the image from the InfoBrief in obj, then picks which parts to show. When what is
 * 2, it shows the empty view with the nodata text. Both paths hide the loading layout.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.dorteno.image.SmartImageView;
import com.dorteno.image.ImageRequest;
import com.dorteno.model.InfoBrief;
import com.dorteno.zsqd61.R;

final class ProtocolHandler extends Handler
{
    final RegisterProtocolActivity activity;

    ProtocolHandler(RegisterProtocolActivity registerprotocolactivity)
    {
        super();
        activity = registerprotocolactivity;
    }

@Override
public final void handleMessage(Message message)
{
    switch(message.what)
    {
    // The intro is rendered as HTML into contentView, and the image request starts even when
    // showPic is empty, with def_icon as placeholder.
    case 1: // '\001'
        InfoBrief infobrief = new InfoBrief();
        infobrief = (InfoBrief)message.obj;
        TextView textview = activity.contentView;
        String s = infobrief.getInfoIntro();
        Spanned spanned = Html.fromHtml(s);
        textview.setText(spanned);
        Integer integer = Integer.valueOf(R.drawable.def_icon);
        SmartImageView smartimageview = activity.imageView;
        ImageRequest webimage = new ImageRequest(infobrief.getShowPic());
        smartimageview.loadWithPlaceholder(webimage, integer);
        activity.imageView.setVisibility(View.VISIBLE);
        // There are four cases. Both empty shows only emptyView. Only a picture shows the image
        // without text. Only an intro hides the image. Both present leaves text and image visible;
        // for example, intro "<p>Hi</p>" with an empty showPic hides the image.
        if(infobrief.getInfoIntro().equals("") && infobrief.getShowPic().equals(""))
        {
            activity.imageView.setVisibility(View.GONE);
            activity.scrollView.setVisibility(View.GONE);
            activity.contentView.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
        } else
        if(infobrief.getInfoIntro().equals("") && !infobrief.getShowPic().equals(""))
        {
            activity.contentView.setVisibility(View.GONE);
            activity.imageView.setVisibility(View.VISIBLE);
        } else
        if(!infobrief.getInfoIntro().equals("") && infobrief.getShowPic().equals(""))
            activity.imageView.setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.GONE);
        break;

    // Sent on a network failure, a parse error or a blank client id.
    case 2: // '\002'
        activity.loadingLayout.setVisibility(View.GONE);
        activity.scrollView.setVisibility(View.GONE);
        activity.emptyView.setText(R.string.nodata);
        activity.emptyView.setVisibility(View.VISIBLE);
        break;
    }
}
}
