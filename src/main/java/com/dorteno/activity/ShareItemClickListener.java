/*
 * Handles a tap on the share menu. It maps the row position to a service name through the map
 * built by ShareClickTask, then picks the branch by comparing that name with the same localized
 * strings. Sina either reuses a stored access token and opens the share screen at once, or starts
 * Weibo authorization. Tencent shows a progress dialog and hands off to TencentLoginThread. The
 * two Weixin entries set up the Weixin API on the ShareClickTask and start a thread that builds
 * the request, which ShareHandler later sends. Each branch first checks that its keys are
 * configured, and every exception is printed and swallowed.
 */
package com.dorteno.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.weibo.net.AccessToken;
import com.weibo.net.Weibo;

import java.util.Map;

final class ShareItemClickListener implements AdapterView.OnItemClickListener {
    ShareItemClickListener(final ShareClickTask sharePopup, final Map shareOptions) {
        super();
        this.sharePopup = sharePopup;
        this.shareOptions = shareOptions;
    }

    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        try {
            // Map keys are Integers and the int position autoboxes to match them; a position with
            // no entry yields null, and then nothing happens.
            final String shareOptionName = (String)this.shareOptions.get(position);
            if (shareOptionName != null) {
                if (shareOptionName.equals(this.sharePopup.activity.getResources().getString(R.string.xml_share_sina))) {
                    final String tag = this.sharePopup.logTag;
                    Utils.log();
                    // Both the Sina key and the Sina secret must be non-empty; otherwise the
                    // not-opened toast is shown.
                    if (PreferenceStore.getString("sina_sapp_key", "").length() > 0 && PreferenceStore.getString("sina_sapp_secret", "").length() > 0) {
                        if (Utils.isNetworkAvailable(this.sharePopup.activity)) {
                            final ShareClickTask sharePopup = this.sharePopup;
                            final String token = PreferenceStore.getString("accessToken", "");
                            final String expiresIn = PreferenceStore.getString("expires_in", "");
                            // A stored token skips authorization. It is paired with the Sina
                            // secret and its saved expiry, then installed on the shared Weibo
                            // instance before the share screen opens.
                            if (!"".equals(token)) {
                                final AccessToken accessToken = new AccessToken(token, PreferenceStore.getString("sina_sapp_secret", ""));
                                accessToken.setExpiresIn(expiresIn);
                                Weibo.getInstance().setAccessToken(accessToken);
                                final Intent intent = new Intent();
                                // The data URI is kept on the ShareClickTask as well as being sent
                                // with the intent.
                                sharePopup.shareUri = Uri.parse("sina");
                                intent.setData(sharePopup.shareUri);
                                // Share type 0 opens WeiboShareActivity and any other type opens
                                // ArticleShareActivity, the same split that TencentLoginThread
                                // uses.
                                if (sharePopup.shareType == 0) {
                                    intent.setClass(sharePopup.activity, WeiboShareActivity.class);
                                }
                                else {
                                    intent.setClass(sharePopup.activity, ArticleShareActivity.class);
                                }
                                sharePopup.activity.startActivity(intent);
                            }
                            else {
                                // Without a token, the Weibo singleton is configured with the
                                // stored key, secret and a redirect address, and SinaAuthListener
                                // receives the result of authorization.
                                final Weibo instance = Weibo.getInstance();
                                instance.setupConsumerConfig(PreferenceStore.getString("sina_sapp_key", ""), PreferenceStore.getString("sina_sapp_secret", ""));
                                instance.setRedirectUrl("http://www.shop.example");
                                instance.authorize(sharePopup.activity, new SinaAuthListener(sharePopup));
                            }
                        }
                        else {
                            Toast.makeText(this.sharePopup.activity.getApplicationContext(), R.string.no_network, 1000).show();
                        }
                    }
                    else {
                        Toast.makeText(this.sharePopup.activity.getApplicationContext(), R.string.xml_share_no_open, 1000).show();
                    }
                }
                else if (shareOptionName.equals(this.sharePopup.activity.getResources().getString(R.string.xml_share_tencent))) {
                    final String tag2 = this.sharePopup.logTag;
                    Utils.log();
                    final ShareClickTask sharePopup2 = this.sharePopup;
                    // Both of these static strings must be non-empty before the Tencent flow
                    // starts.
                    if (com.tencent.a.b.a.a.length() > 0 && com.tencent.a.b.a.b.length() > 0) {
                        if (Utils.isNetworkAvailable(sharePopup2.activity)) {
                            // A new dialog replaces any earlier one; the final message from
                            // TencentLoginThread makes ShareHandler dismiss it.
                            sharePopup2.progressDialog = new ProgressDialog(sharePopup2.activity);
                            sharePopup2.progressDialog.setCancelable(true);
                            sharePopup2.progressDialog.setMessage(sharePopup2.activity.getResources().getString(R.string.share_pageto_msg));
                            sharePopup2.progressDialog.setIndeterminate(true);
                            sharePopup2.progressDialog.show();
                            // Login, or the start of the share screen, runs off the main thread,
                            // which is why the dialog is shown first.
                            new TencentLoginThread(sharePopup2).start();
                        }
                        else {
                            Toast.makeText(sharePopup2.activity.getApplicationContext(), R.string.check_the_network, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Toast.makeText(sharePopup2.activity.getApplicationContext(), R.string.xml_share_no_open, Toast.LENGTH_SHORT).show();
                    }
                }
                else if (shareOptionName.equals(this.sharePopup.activity.getResources().getString(R.string.xml_share_weixin))) {
                    try {
                        // The id is stored on the ShareClickTask because the Weixin threads put it
                        // into the shared link as wxkey.
                        this.sharePopup.wxAppId = PreferenceStore.getString("wxapp_id", "");
                        this.sharePopup.wxApi = WXAPIFactory.createWXAPI(this.sharePopup.activity, this.sharePopup.wxAppId, false);
                        // Registration happens before the id is checked, so an empty id still
                        // creates an API object.
                        this.sharePopup.wxApi.registerApp(this.sharePopup.wxAppId);
                        if (this.sharePopup.wxAppId.length() > 0) {
                            // If the Weixin app is absent, a toast says so and no thread starts.
                            if (this.sharePopup.wxApi.isWXAppInstalled()) {
                                // An existing dialog is reused, so cancelable and indeterminate
                                // are only set here when the dialog is first created; the message
                                // is refreshed every time.
                                if (this.sharePopup.progressDialog == null) {
                                    this.sharePopup.progressDialog = new ProgressDialog(this.sharePopup.activity);
                                    this.sharePopup.progressDialog.setCancelable(true);
                                    this.sharePopup.progressDialog.setIndeterminate(true);
                                }
                                this.sharePopup.progressDialog.setMessage(this.sharePopup.activity.getResources().getString(R.string.share_weixin_msg));
                                this.sharePopup.progressDialog.show();
                                // The thread fills wxRequest with scene 0 and posts success or
                                // failure to ShareHandler, which sends the request on the
                                // handler's thread.
                                new WeixinSessionShareThread(this).start();
                            }
                            else {
                                Toast.makeText(this.sharePopup.activity, R.string.share_no_weixin, Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            Toast.makeText(this.sharePopup.activity.getApplicationContext(), R.string.xml_share_no_open, Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                else if (shareOptionName.equals(this.sharePopup.activity.getResources().getString(R.string.xml_share_weixinfriend))) {
                    try {
                        // Same setup as the entry above; only the thread that builds the request
                        // differs.
                        this.sharePopup.wxAppId = PreferenceStore.getString("wxapp_id", "");
                        this.sharePopup.wxApi = WXAPIFactory.createWXAPI(this.sharePopup.activity, this.sharePopup.wxAppId, false);
                        this.sharePopup.wxApi.registerApp(this.sharePopup.wxAppId);
                        if (this.sharePopup.wxAppId.length() > 0) {
                            if (this.sharePopup.wxApi.isWXAppInstalled()) {
                                if (this.sharePopup.progressDialog == null) {
                                    this.sharePopup.progressDialog = new ProgressDialog(this.sharePopup.activity);
                                    this.sharePopup.progressDialog.setCancelable(true);
                                    this.sharePopup.progressDialog.setIndeterminate(true);
                                }
                                this.sharePopup.progressDialog.setMessage(this.sharePopup.activity.getResources().getString(R.string.share_weixin_msg));
                                this.sharePopup.progressDialog.show();
                                // WeixinTimelineShareThread differs from the session thread only
                                // in the scene it sets, 1 instead of 0.
                                new WeixinTimelineShareThread(this).start();
                            }
                            else {
                                Toast.makeText(this.sharePopup.activity, R.string.share_no_weixin, Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            Toast.makeText(this.sharePopup.activity.getApplicationContext(), R.string.xml_share_no_open, Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                }
            }
        }
        catch (Exception ex3) {
            ex3.printStackTrace();
        }
    }

    final ShareClickTask sharePopup;
    private final Map shareOptions;
}
