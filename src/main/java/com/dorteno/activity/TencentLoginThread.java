/*
 * Worker thread for the Tencent share entry. With no stored "tencent" token it calls
 * TencentWeiboUtil.login; otherwise it opens the share screen for the current share type with the
 * tencent data URI. It always ends by posting message 0 to the ShareClickTask's handler, which
 * dismisses the progress dialog that ShareItemClickListener showed before starting the thread.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.widget.Toast;

import com.dorteno.util.PreferenceStore;
import com.dorteno.util.TencentWeiboUtil;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

final class TencentLoginThread extends Thread {
    TencentLoginThread(final ShareClickTask sharePopup) {
        super();
        this.sharePopup = sharePopup;
    }

    @Override
    public final void run() {
        try {
            final String token = PreferenceStore.getString("tencent", "");
            final String tag = this.sharePopup.logTag;
            final String tokenLog = "腾讯token=" + token;
            Utils.log();
            if (token.equals("")) {
                TencentWeiboUtil.login(this.sharePopup.activity, false);
            }
            else {
                final Intent intent = new Intent();
                // Type 0 goes to WeiboShareActivity and every other type goes to
                // ArticleShareActivity.
                if (this.sharePopup.shareType == 0) {
                    intent.setClass(this.sharePopup.activity, WeiboShareActivity.class);
                }
                else {
                    intent.setClass(this.sharePopup.activity, ArticleShareActivity.class);
                }
                final Uri uri = Uri.parse("ebusinessschema://tencent");
                // Both branches set the same URI, so the target screen receives it for any share
                // type.
                if (this.sharePopup.shareType == 0) {
                    intent.setData(uri);
                }
                else {
                    intent.setData(uri);
                }
                this.sharePopup.activity.startActivity(intent);
            }
        }
        catch (Exception ex) {
            Toast.makeText(this.sharePopup.activity.getApplicationContext(), R.string.share_pageto_error, Toast.LENGTH_SHORT).show();
        }
        finally {
            // Posting from finally means the dialog is closed on success, on failure, and after
            // login has been started.
            final Message message = new Message();
            message.what = 0;
            this.sharePopup.handler.sendMessage(message);
        }
    }

    final ShareClickTask sharePopup;
}
