/*
 * Main-thread handler for ShareDialog, through which the worker threads that prepare shares report
 * back. It closes the progress dialog for every code it knows and sends the prepared WeChat
 * request.
 */
package com.dorteno.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorteno.zsqd61.R;

/**
 * Share results of ShareDialog on the main thread: 0 done, 22 the WeChat request could not be
 * built, 23 the WeChat request is ready and is sent from here.
 */
final class ShareDialogHandler extends Handler {
    ShareDialogHandler(final ShareDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            case 0:
                this.dialog.progressDialog.dismiss();
                break;
            case Share.HANDLER_WEIXIN_SHARE_FAILD:
                // Dropping queued duplicates of the same code keeps a repeated result from
                // toasting twice.
                removeMessages(Share.HANDLER_WEIXIN_SHARE_FAILD);
                this.dialog.progressDialog.dismiss();
                Toast.makeText(this.dialog.getApplicationContext(), R.string.share_fail, Toast.LENGTH_LONG).show();
                break;
            case Share.HANDLER_WEIXIN_SHARE_SUCCESS:
                removeMessages(Share.HANDLER_WEIXIN_SHARE_SUCCESS);
                // The request goes out only when both the API and the request exist; otherwise
                // only the dialog closes.
                if (this.dialog.wxApi != null && this.dialog.wxRequest != null) {
                    this.dialog.wxApi.sendReq(this.dialog.wxRequest);
                }
                this.dialog.progressDialog.dismiss();
                break;
        }
    }

    final ShareDialog dialog;
}
