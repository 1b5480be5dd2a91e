/*
 * Completes a shop switch started from SubbranchListActivity, using the name, id and telephone
 * captured at construction. A "success" reply updates four things: the stored shop keys, the
 * static shop id, the service phone and the cart count. It also replaces the share keys when the
 * reply sends them. It then leaves the list screen, either back to the caller or on to
 * MainActivity. Any other status changes nothing and leaves the screen open. A parse failure shows
 * the select-failure toast.
 */
package com.dorteno.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dorteno.DHotelApplication;
import com.dorteno.net.JsonCallback;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the server reply to switching shops, saving shop data and share keys in preferences.
 */
final class UpdateShopIdCallback extends JsonCallback {
    /**
     * Package-visible activity whose loadCount, canBack, fromMsg and view fields this callback
     * reads and writes.
     */
    final SubbranchListActivity activity;

    /**
     * These values were captured when the shop was picked; they are written to preferences only
     * after a success reply and are never read from the reply.
     */
    private final String shopName;

    private final String shopId;

    private final String telephone;

    UpdateShopIdCallback(SubbranchListActivity activity, String shopName, String shopId, String telephone) {
        this.activity = activity;
        this.shopName = shopName;
        this.shopId = shopId;
        this.telephone = telephone;
    }

    @Override
    public final void onFailure(Throwable e) {
        activity.loadingLayout.setVisibility(View.GONE);
        activity.emptyView.setVisibility(View.VISIBLE);
        // On failure the loading layout is hidden, the empty view shown and the dialog cancelled.
        activity.progressDialog.cancel();
        // The toast uses the string resource directly; no reply data is shown on failure.
        Toast.makeText(DHotelApplication.getContext(), R.string.subbranch_select_fail,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(JSONObject jsonObject) {
        jsonObject.toString();
        Utils.log();
        try {
            jsonObject.toString();
            Utils.log();
            // Nothing changes unless status is "success"; finally still closes the dialog.
            if ("success".equals(jsonObject.optString(
                    "status", ""))) {
                // "warn" is used as the new shop's cart count and later copied to
                // MainActivity.cartCount.
                activity.loadCount = jsonObject.optInt("warn", 0);

                // servicephone is optional; when it is absent the previous
                // LogoActivity.servicePhone stays, and a non-array value throws and ends in the
                // failure toast.
                if (jsonObject.has("servicephone")) {
                    JSONArray servicePhone = jsonObject.getJSONArray("servicephone");
                    // The first entry's phone is used; an empty array clears the stored phone.
                    if (servicePhone.length() > 0) {
                        // optString falls back to an empty phone when the first entry has no
                        // "phone".
                        JSONObject json = servicePhone.getJSONObject(0);
                        LogoActivity.servicePhone = json.optString("phone", "");
                    } else {
                        LogoActivity.servicePhone = "";
                    }
                }

                // Old shop keys are removed before the new values are written.
                PreferenceStore.remove("warn");
                PreferenceStore.remove("shopid");
                PreferenceStore.remove("shopName");
                PreferenceStore.remove("telephone");
                PreferenceStore.remove("multiunitShop");
                PreferenceStore.put("shopName",
                        shopName);
                PreferenceStore.put("shopid", shopId);
                PreferenceStore.put("changeshop", "true");
                // warn is written from loadCount, the parsed value, so a reply without "warn"
                // stores 0.
                PreferenceStore.put("warn",
                        activity.loadCount);
                // The static shop id is set alongside the stored one, so readers of
                // LogoActivity.shopId get the new shop at once.
                LogoActivity.shopId = shopId;
                PreferenceStore.put("telephone",
                        telephone);
                // multiunitShop is stored as a boolean while the other values are strings.
                PreferenceStore.put("multiunitShop", true);

                // Share keys are cleared only when the reply holds a "share" array, otherwise the
                // old keys stay.
                if (jsonObject.has("share")) {
                    PreferenceStore.remove("sina_sapp_key");
                    PreferenceStore.remove("sina_sapp_secret");

                    PreferenceStore.remove("tencent_sapp_key");
                    PreferenceStore.remove("tencent_sapp_secret");

                    PreferenceStore.remove("wxapp_id");

                    // An entry that is not a JSON object throws here. The shop keys written above
                    // stay in place, while the share keys were already removed.
                    JSONArray shareArray = jsonObject.getJSONArray("share");
                    for (int i = 0; i < shareArray.length(); i++) {
                        JSONObject json = shareArray.getJSONObject(i);
                        String sType = json.optString("sharetype", "");

                        // An empty sharetype becomes 0 and is skipped, while a non-numeric one
                        // throws and is caught below, which shows the failure toast.
                        int vType = sType != null && !"".equals(sType) ?
                                Integer.valueOf(sType) : 0;

                        // Type 1 is Sina Weibo, 2 is Tencent Weibo and 3 is WeChat; other types
                        // are ignored.
                        switch (vType) {
                            case 1://新浪微博
                                // Example: {"sharetype":"1","appkey":"k","appsecret":"s"} stores k
                                // and s under the sina keys; a later entry of the same type
                                // overwrites an earlier one in array order.
                                PreferenceStore.put("sina_sapp_key",
                                        json.optString("appkey", ""));
                                PreferenceStore.put("sina_sapp_secret",
                                        json.optString("appsecret", ""));
                                break;
                            case 2://腾讯微博
                                PreferenceStore.put("tencent_sapp_key",
                                        json.optString("appkey", ""));
                                PreferenceStore.put("tencent_sapp_secret",
                                        json.optString("appsecret", ""));
                                break;
                            case 3://微信
                                // WeChat entries use "appid" instead of "appkey" and carry no
                                // secret.
                                PreferenceStore.put("wxapp_id",
                                        json.optString("appid", ""));
                                break;
                            default:
                                break;
                        }
                    }
                }


                // Set only after every preference write succeeded, so a parse error above leaves
                // the old cart count in memory.
                MainActivity.cartCount = activity.loadCount;

                // canBack goes back to the caller, otherwise MainActivity is opened with the
                // from_msg extra.
                if (activity.canBack) {
                    activity.finish();
                } else {
                    Intent intent = new Intent(activity,
                            MainActivity.class);
                    intent.putExtra("from_msg",
                            activity.fromMsg);
                    activity.startActivity(intent);
                    // finish follows startActivity so the shop list is not kept beneath
                    // MainActivity.
                    activity.finish();
                }
            }
        } catch (Exception e) {
            // Also reached when a success reply was partly stored, since the preference writes
            // above are not undone.
            Toast.makeText(DHotelApplication.getContext(), R.string.subbranch_select_fail,
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally {
            // The dialog and loading layout are always closed, whatever the outcome.
            activity.progressDialog.cancel();
            activity.loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onJsonResult(JSONObject jsonObject) {
        // Results are handled the same way as successes.
        onSuccess(jsonObject);
    }
}
