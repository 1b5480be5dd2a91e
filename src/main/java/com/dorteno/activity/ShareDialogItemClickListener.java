/*
 * Dispatches a tap in ShareDialog's option list to Sina Weibo, Tencent Weibo or one of two WeChat
 * targets by comparing the row's key with each channel's string resource. Each channel first
 * checks its configured values and the network, showing a toast when either is missing. Sina and
 * the share screens open on the UI thread. Tencent login and WeChat request building run on new
 * threads that report through the dialog's handler, which closes the progress dialog opened by
 * showProgress. The Sina sign-in result returns through the WeiboDialogListener methods.
 */
package com.dorteno.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dorteno.util.PreferenceStore;
import com.dorteno.util.TencentWeiboUtil;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.weibo.net.AccessToken;
import com.weibo.net.DialogError;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboDialogListener;
import com.weibo.net.WeiboException;

import java.util.Map;

/**
 * Handles taps in ShareDialog's list, as ShareItemClickListener does for the share popup: the
 * option name of the row picks the channel. Products (favoritestype 0) are shared on Weibo from
 * WeiboShareActivity, anything else from ArticleShareActivity.
 */
final class ShareDialogItemClickListener implements AdapterView.OnItemClickListener, WeiboDialogListener {
    ShareDialogItemClickListener(final ShareDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        // Each row is a Map holding its channel name under "key"; an option that matches no
        // channel does nothing.
        final String option = (String)((Map)adapterView.getItemAtPosition(position)).get("key");
        if (option.equals(this.dialog.getString(R.string.xml_share_sina))) {
            final String key = PreferenceStore.getString("sina_sapp_key", "");
            final String secret = PreferenceStore.getString("sina_sapp_secret", "");
            // Both Sina app values must be stored, or the channel counts as not opened.
            if (key.length() == 0 || secret.length() == 0) {
                Toast.makeText(this.dialog.getApplicationContext(), R.string.xml_share_no_open, Toast.LENGTH_SHORT).show();
            }
            else if (!Utils.isNetworkAvailable(this.dialog)) {
                Toast.makeText(this.dialog.getApplicationContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
            }
            else {
                // A stored access token skips sign-in, and the saved expiry is attached so the
                // Weibo singleton reuses that session.
                final String token = PreferenceStore.getString("accessToken", "");
                if (!"".equals(token)) {
                    final AccessToken accessToken = new AccessToken(token, secret);
                    accessToken.setExpiresIn(PreferenceStore.getString("expires_in", ""));
                    Weibo.getInstance().setAccessToken(accessToken);
                    openShareScreen(Uri.parse("sina"));
                }
                else {
                    final Weibo weibo = Weibo.getInstance();
                    weibo.setupConsumerConfig(key, secret);
                    weibo.setRedirectUrl("http://www.shop.example");
                    // Without a token the sign-in dialog opens, and onComplete continues the
                    // share.
                    weibo.authorize(this.dialog, this);
                }
            }
        }
        else if (option.equals(this.dialog.getString(R.string.xml_share_tencent))) {
            // Both values must be non-empty, or the channel counts as not opened.
            if (com.tencent.a.b.a.a.length() == 0 || com.tencent.a.b.a.b.length() == 0) {
                Toast.makeText(this.dialog.getApplicationContext(), R.string.xml_share_no_open, Toast.LENGTH_SHORT).show();
            }
            else if (!Utils.isNetworkAvailable(this.dialog)) {
                Toast.makeText(this.dialog.getApplicationContext(), R.string.check_the_network, Toast.LENGTH_SHORT).show();
            }
            else {
                // The progress dialog is shown before the thread starts. The thread's final
                // message 0 closes it through ShareDialogHandler, whether login or opening the
                // screen threw or not.
                showProgress(R.string.share_pageto_msg);
                new Thread() {
                    @Override
                    public void run() {
                        // Logs in when no token is stored, otherwise opens the share screen; 0
                        // closes the progress dialog either way.
                        try {
                            if (PreferenceStore.getString("tencent", "").equals("")) {
                                TencentWeiboUtil.login(ShareDialogItemClickListener.this.dialog, false);
                            }
                            else {
                                openShareScreen(Uri.parse("ebusinessschema://tencent"));
                            }
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        finally {
                            ShareDialogItemClickListener.this.dialog.handler.sendEmptyMessage(0);
                        }
                    }
                }.start();
            }
        }
        else if (option.equals(this.dialog.getString(R.string.xml_share_weixin))) {
            shareWeixin(1);
        }
        else if (option.equals(this.dialog.getString(R.string.xml_share_weixinfriend))) {
            shareWeixin(2);
        }
    }

    /** type 1 shares to a chat, 2 to the timeline (see ShareDialog.prepareWeixinRequest). */
    private void shareWeixin(final int type) {
        // wxKey and wxApi are kept on the dialog because ShareDialogHandler later sends the
        // prepared request through wxApi.
        this.dialog.wxKey = PreferenceStore.getString("wxapp_id", "");
        this.dialog.wxApi = WXAPIFactory.createWXAPI(this.dialog, this.dialog.wxKey, false);
        this.dialog.wxApi.registerApp(this.dialog.wxKey);
        if (this.dialog.wxKey.length() == 0) {
            Toast.makeText(this.dialog.getApplicationContext(), R.string.xml_share_no_open, Toast.LENGTH_SHORT).show();
        }
        else if (!this.dialog.wxApi.isWXAppInstalled()) {
            Toast.makeText(this.dialog, R.string.share_no_weixin, Toast.LENGTH_SHORT).show();
        }
        else {
            showProgress(R.string.share_weixin_msg);
            new Thread() {
                @Override
                public void run() {
                    // The request is built off the UI thread; ShareDialogHandler handles the
                    // WeChat result codes and closes the progress dialog.
                    ShareDialog.prepareWeixinRequest(ShareDialogItemClickListener.this.dialog, type);
                }
            }.start();
        }
    }

    /**
     * Creates the shared progress dialog once, cancelable and indeterminate, and reuses it so
     * later shares only change its message.
     */
    private void showProgress(final int message) {
        if (this.dialog.progressDialog == null) {
            this.dialog.progressDialog = new ProgressDialog(this.dialog);
            this.dialog.progressDialog.setCancelable(true);
            this.dialog.progressDialog.setIndeterminate(true);
        }
        this.dialog.progressDialog.setMessage(this.dialog.getString(message));
        this.dialog.progressDialog.show();
    }

    final void openShareScreen(final Uri uri) {
        // shareUri is stored on the dialog, and the intent carries the same uri as its data.
        this.dialog.shareUri = uri;
        final Intent intent = new Intent();
        intent.setData(uri);
        if (this.dialog.favoritesType == 0) {
            intent.setClass(this.dialog, WeiboShareActivity.class);
        }
        else {
            intent.setClass(this.dialog, ArticleShareActivity.class);
        }
        this.dialog.startActivity(intent);
    }

    /** Sina sign-in done: the token is kept for the next share and the share screen opens. */
    @Override
    public final void onComplete(final Bundle values) {
        PreferenceStore.put("accessToken", values.getString("access_token"));
        PreferenceStore.put("expires_in", values.getString("expires_in"));
        openShareScreen(Uri.parse("sina"));
    }

    /**
     * WeiboException, DialogError and cancel are all ignored, so a failed sign-in leaves the
     * screen unchanged and shows no message.
     */
    @Override
    public final void onWeiboException(final WeiboException e) {
    }

    @Override
    public final void onError(final DialogError e) {
    }

    @Override
    public final void onCancel() {
    }

    /**
     * Every branch reads or writes state on this dialog: keys, API, progress dialog, handler and
     * share uri.
     */
    final ShareDialog dialog;
}
