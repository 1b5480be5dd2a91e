package com.dorteno.activity;

import android.content.Intent;
import android.net.Uri;

import com.dorteno.util.PreferenceStore;
import com.dorteno.util.TencentWeiboUtil;

/**
 * Share's Tencent Weibo button, off the main thread: it logs in when no token is stored, otherwise
 * it opens the share screen. A failure reaches Share's handler, which shows the share failure.
 */
final class TencentShareThread extends Thread {
    TencentShareThread(final Share share) {
        super();
        this.share = share;
    }

    @Override
    public final void run() {
        try {
            if (PreferenceStore.getString("tencent", "").equals("")) {
                TencentWeiboUtil.login(this.share, false);
            }
            else {
                final Intent intent = new Intent();
                intent.setData(Uri.parse("ebusinessschema://tencent"));
                // A list of 0 selects the Weibo share screen; every other value selects the
                // article screen.
                if (this.share.list == 0) {
                    intent.setClass(this.share, WeiboShareActivity.class);
                }
                else {
                    intent.setClass(this.share, ArticleShareActivity.class);
                }
                this.share.startActivity(intent);
            }
            // Reached after both branches, so pd closes whether login or the share screen was
            // started; an exception thrown earlier skips it.
            this.share.pd.dismiss();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            this.share.handler.sendEmptyMessage(0);
        }
    }

    final Share share;
}
