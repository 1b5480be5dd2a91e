/*
 * Prepares the Weixin webpage request on a worker thread for sharing to the timeline scene (1);
 * apart from that scene value, its steps match WeixinSessionShareThread. It builds a link from the
 * share type, product id and Weixin id kept on the ShareClickTask. It takes the title, description
 * and picture from notifyManager for type 0 or dataManager for type 4, and encodes a thumbnail
 * small enough to send. The result is stored in the ShareClickTask's wxRequest, and a success or
 * failure code is posted to its handler, where ShareHandler sends the request and hides the
 * progress dialog.
 */
package com.dorteno.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.Html;

import com.dorteno.DHotelApplication;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.net.URLEncoder;

final class WeixinTimelineShareThread extends Thread {
    WeixinTimelineShareThread(final ShareItemClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void run() {
        final ShareClickTask sharePopup = this.listener.sharePopup;
        String shareUrl = null;
        // Encoded because it becomes the value of the clientname query parameter.
        final String name = URLEncoder.encode(sharePopup.activity.getResources().getString(R.string.app_name));
        final DHotelApplication dHotelApplication = (DHotelApplication)sharePopup.activity.getApplication();
        final Message message = sharePopup.handler.obtainMessage();
        shareUrl = "http://m.shop.example/wap/getsharedetail.do?";
        final StringBuilder sb = new StringBuilder(shareUrl);
        sb.append("clientid=" + Utils.uid);
        sb.append("&tenantid=" + Utils.channelId);
        sb.append("&systype=android");
        // productId is 0 unless ShareClickTask filled it for type 0 or 4.
        sb.append("&productid=" + sharePopup.productId);
        // Types 0 and 4 map to sharetype 1 and 4; other types leave the parameter out.
        if (sharePopup.shareType == 0) {
            sb.append("&sharetype=1");
        }
        else if (sharePopup.shareType == 4) {
            sb.append("&sharetype=4");
        }
        sb.append("&wxkey=" + sharePopup.wxAppId);
        sb.append("&clientname=" + name);
        final StringBuilder sb2 = new StringBuilder();
        sb2.append(sharePopup.shareDesc);
        try {
            String title = "";
            String description = "";
            Bitmap bitmap = null;
            if (sharePopup.shareType == 0) {
                final Bitmap productBitmap = dHotelApplication.notifyManager.getImage().load(sharePopup.activity.getApplicationContext());
                title = dHotelApplication.notifyManager.getName();
                description = dHotelApplication.notifyManager.getProductInfo();
                bitmap = productBitmap;
            }
            else if (sharePopup.shareType == 4) {
                final Bitmap articleBitmap = dHotelApplication.dataManager.getImage().load(sharePopup.activity.getApplicationContext());
                title = dHotelApplication.dataManager.getTitle();
                description = dHotelApplication.dataManager.getTitleInfo();
                bitmap = articleBitmap;
            }
            // A missing picture, including for any type other than 0 or 4, falls back to the app
            // icon.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(sharePopup.activity.getResources(), R.drawable.icon);
            }
            // The 150 by 150 copy stretches pictures that are not square; recycling the original
            // right after frees it.
            final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, false);
            if (bitmap != null) {
                bitmap.recycle();
            }
            final WXWebpageObject wxWebpageObject = new WXWebpageObject();
            wxWebpageObject.webpageUrl = sb.toString();
            final WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
            wxMediaMessage.title = title;
            // The 500-character limit applies to the raw HTML, before Html.fromHtml strips the
            // tags.
            if (description.length() > 500) {
                description = description.substring(0, 500);
            }
            wxMediaMessage.description = new StringBuilder().append(Html.fromHtml(description)).toString();
            byte[] array = Utils.toPngBytes(scaledBitmap, false);
            if (array != null && array.length > 0) {
                // Sizes are whole kilobytes, so anything under 30720 bytes passes unchanged.
                final int n = array.length / 1024;
                // thumbnails of 30 KB or more are shrunk before sending
                if (n < 30.0) {
                    wxMediaMessage.thumbData = array;
                    scaledBitmap.recycle();
                }
                else {
                    // The ratio is at least 2, so a shrink at least halves the area, and each side
                    // scales by its square root. E.g. 120 KB gives ratio 4 and a 75 by 75
                    // thumbnail; 45 KB gives 1.5, raised to 2, about 106 by 106.
                    double ratio = n / 30.0;
                    if (ratio < 2.0) {
                        ratio = 2.0;
                    }
                    final double newWidth = scaledBitmap.getWidth() / Math.sqrt(ratio);
                    final double newHeight = scaledBitmap.getHeight() / Math.sqrt(ratio);
                    array = Utils.toPngBytes(Utils.scaleBitmap(scaledBitmap, newWidth, newHeight), true);
                    wxMediaMessage.thumbData = array;
                }
                String thumbSizeLog = "bys.length = " + array.length / 1024;
                Utils.log();
            }
            else {
                // When encoding yields no bytes, the default icon is scaled and encoded in its
                // place.
                final Bitmap defaultIcon = BitmapFactory.decodeResource(sharePopup.activity.getResources(), R.drawable.def_icon);
                final Bitmap scaledBitmap2 = Bitmap.createScaledBitmap(defaultIcon, 150, 150, false);
                defaultIcon.recycle();
                if (scaledBitmap2 != null) {
                    wxMediaMessage.thumbData = Utils.toPngBytes(scaledBitmap2, true);
                }
            }
            String checkArgsLog = "webpage.checkArgs() = " + wxWebpageObject.checkArgs();
            Utils.log();
            sharePopup.wxRequest = new SendMessageToWX.Req();
            // Appending the current time keeps each transaction string distinct.
            sharePopup.wxRequest.transaction = "webpage" + System.currentTimeMillis();
            sharePopup.wxRequest.message = wxMediaMessage;
            // Scene 1 is the Weixin timeline scene; the session thread sets 0.
            if (2 == 1) {
                sharePopup.wxRequest.scene = 0;
            }
            else if (2 == 2) {
                sharePopup.wxRequest.scene = 1;
            }
            message.what = Share.HANDLER_WEIXIN_SHARE_SUCCESS;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            message.what = Share.HANDLER_WEIXIN_SHARE_FAILD;
        }
        finally {
            // The result message is posted from finally, so the dialog is dismissed on success and
            // failure alike.
            sharePopup.handler.sendMessage(message);
        }
    }

    final ShareItemClickListener listener;
}
