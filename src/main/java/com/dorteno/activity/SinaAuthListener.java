/*
 * Sign-in listener that ShareClickTask hands to the Sina Weibo dialog. Only completion is acted
 * on; errors and cancel leave the popup unchanged.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dorteno.util.PreferenceStore;
import com.weibo.net.DialogError;
import com.weibo.net.WeiboDialogListener;
import com.weibo.net.WeiboException;

/**
 * Continues a Sina Weibo share after the sign-in: the token is kept for the next share and the
 * share screen opens, as with a stored token in ShareItemClickListener.
 */
final class SinaAuthListener implements WeiboDialogListener {
    SinaAuthListener(final ShareClickTask sharePopup) {
        super();
        this.sharePopup = sharePopup;
    }

    @Override
    public final void onComplete(final Bundle values) {
        // The stored token and expiry let the next share skip sign-in.
        PreferenceStore.put("accessToken", values.getString("access_token"));
        PreferenceStore.put("expires_in", values.getString("expires_in"));
        final Intent intent = new Intent();
        // shareUri is recorded on the popup and also carried as the intent data.
        this.sharePopup.shareUri = Uri.parse("sina");
        intent.setData(this.sharePopup.shareUri);
        // shareType 0 opens WeiboShareActivity; any other value opens ArticleShareActivity.
        if (this.sharePopup.shareType == 0) {
            intent.setClass(this.sharePopup.activity, WeiboShareActivity.class);
        }
        else {
            intent.setClass(this.sharePopup.activity, ArticleShareActivity.class);
        }
        this.sharePopup.activity.startActivity(intent);
    }

    @Override
    public final void onWeiboException(final WeiboException e) {
    }

    @Override
    public final void onError(final DialogError e) {
    }

    @Override
    public final void onCancel() {
    }

    final ShareClickTask sharePopup;
}
