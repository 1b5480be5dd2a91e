package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.dorteno.image.SmartImageView;
import com.dorteno.image.ImageRequest;
import com.dorteno.model.InfoBrief;
import com.dorteno.zsqd61.R;

/**
 * Shows the protocol text and picture, or an empty/no-data view, on the main thread.
 */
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
        activity.imageView.setVisibility(0);
        // Both fields empty shows the empty view instead of the scroll content.
        if(infobrief.getInfoIntro().equals("") && infobrief.getShowPic().equals(""))
        {
            activity.imageView.setVisibility(8);
            activity.scrollView.setVisibility(8);
            activity.contentView.setVisibility(8);
            activity.emptyView.setVisibility(0);
        } else
        if(infobrief.getInfoIntro().equals("") && !infobrief.getShowPic().equals(""))
        {
            activity.contentView.setVisibility(8);
            activity.imageView.setVisibility(0);
        } else
        if(!infobrief.getInfoIntro().equals("") && infobrief.getShowPic().equals(""))
            activity.imageView.setVisibility(8);
        activity.loadingLayout.setVisibility(8);
        break;

    // Sent by ProtocolContentCallback on network failure, parse error or a missing client id.
    case 2: // '\002'
        activity.loadingLayout.setVisibility(8);
        activity.scrollView.setVisibility(8);
        activity.emptyView.setText(R.string.nodata);
        activity.emptyView.setVisibility(0);
        break;
    }
}
}
