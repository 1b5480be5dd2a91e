/*
 * Runs on the thread that created the ShareClickTask and finishes share work started on worker
 * threads. It closes the progress dialog for each handled message, shows a failure toast when a
 * Weixin build fails, and sends the prepared Weixin request on success.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorteno.zsqd61.R;

final class ShareHandler extends Handler {
    ShareHandler(final ShareClickTask sharePopup) {
        super();
        this.sharePopup = sharePopup;
    }

    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            case 0:
                // Sent by TencentLoginThread; relies on the Tencent branch having set
                // progressDialog before starting that thread.
                this.sharePopup.progressDialog.dismiss();
                break;
            case Share.HANDLER_WEIXIN_SHARE_FAILD:
                // Drops any queued copies of this message so the failure toast is shown once.
                removeMessages(Share.HANDLER_WEIXIN_SHARE_FAILD);
                this.sharePopup.progressDialog.dismiss();
                Toast.makeText(this.sharePopup.activity.getApplicationContext(), R.string.share_fail, Toast.LENGTH_LONG).show();
                break;
            case Share.HANDLER_WEIXIN_SHARE_SUCCESS:
                removeMessages(Share.HANDLER_WEIXIN_SHARE_SUCCESS);
                // The request was filled in by the Weixin thread before it posted this message.
                if (this.sharePopup.wxApi != null && this.sharePopup.wxRequest != null) {
                    this.sharePopup.wxApi.sendReq(this.sharePopup.wxRequest);
                }
                this.sharePopup.progressDialog.dismiss();
                break;
        }
    }

    final ShareClickTask sharePopup;
}
