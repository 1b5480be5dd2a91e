/*
 * Runs the payment step for an order. onCreate fills the order code, amount and time from the
 * extras set by OrderDetailActivity.submit, then requests "getpaypathlist". zfbPay and yjfPay
 * first call "checkInventory" with pay type "1" or "3", whose callback continues the flow; tftPay
 * goes straight to startAlipay(1000). startAlipay picks, by payType, a payHelper status check, a
 * signed order string sent through AlipayPayer, or an unsigned string sent through YijixPay.
 * Results arrive on payHandler. orderCodeText and amountText are static so the static helpers can
 * read them, and finish always returns result code 22.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drabevo.tftpay.pluginlib.tools.ITempusCallInfo;
import cn.drabevo.tftpay.pluginlib.tools.TempusPayHelper;

import com.dorteno.DHotelApplication;
import com.dorteno.signature.AlipayConfig;
import com.dorteno.signature.AlipayPayer;
import com.dorteno.alipay.AlipayPluginChecker;
import com.dorteno.alipay.ProgressHelper;
import com.dorteno.alipay.RsaSigner;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.EventReporter;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;
import com.dorrafen.android.payservice.plugin.YijixPay;
import com.dorrafen.android.payservice.plugin.YijixPayHelper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class OrderSubmittedActivity extends Activity implements ITempusCallInfo {
    private TextView titleText;
    private Button homeButton;
    private Button rightButton;
    /**
     * Static views holding the latest instance's views; initViews reassigns them on every
     * onCreate.
     */
    static TextView orderCodeText;
    static TextView amountText;
    private static TextView paymentTypeText;
    private static TextView makeOrderTimeText;
    ProgressDialog progressDialog;
    Dialog dialog;
    int tftPluginStatus;
    String tftPhoneNumber;
    TempusPayHelper payHelper;
    Button yijifuButton;
    Button alipayButton;
    Button tftButton;
    /**
     * The "pids" extra built by buildPidString; sent as "productids" by checkInventory.
     */
    private String productIdList = "";
    Boolean isSubmitting = false, isProcessing = false;
    private Boolean isYijifuEnabled = false;
    Boolean isTftEnabled = false;
    /**
     * The bar-separated "proids" extra, passed to EventReporter with each pay outcome.
     */
    String productIds = "";
    LinearLayout loadingLayout;
    TextView emptyText;
    /**
     * Read by the payType 3000 branch for "partner" and "seller"; a key with no entry is
     * concatenated as the text "null".
     */
    Map payParams = new HashMap();
    Handler payHandler = new OrderSubmittedHandler(this);

    /**
     * Like OrderDetailActivity's version, except the non-confirm button goes to
     * BackCartOnClickListener.
     */
    static void showPhoneInputDialog(OrderSubmittedActivity activity, int payState, String payData, String phone) {
        activity.dismissProgress();
        activity.dialog = Utils.showInputDialog(activity,
                activity.getString(R.string.input_iphone),
                activity.getString(R.string.determine),
                activity.getString(R.string.cancel),
                new PhoneNumberConfirmListener(activity, payData, payState, phone),
                new BackCartOnClickListener(activity), phone);
    }

    // payState: 0 opens a pay account, 1 pays, -1 first registers the order for Tempus pay on the server
    static void submitPayment(OrderSubmittedActivity activity, String mobile, String payData, int payState) {
        // Both direct branches call finish right after the payHelper hand-off, so result code 22
        // is set at once.
        if (payState == 0) {
            activity.payHelper.applyCreateAccount(mobile, null, activity);
            activity.finish();
        } else if (payState == 1) {
            activity.payHelper.applyPay(mobile, payData, "", activity);
            activity.finish();
        } else if (payState == -1) {
            activity.progressDialog = ProgressDialog.show(activity, null,
                    activity.getString(R.string.buy_state_ing), false, false);
            DHotelRequestParams reqparams = new DHotelRequestParams();
            String userid = String.valueOf(PreferenceStore.getInt("userid", 0));
            reqparams.addParam("token", PreferenceStore.getString("token", ""));
            reqparams.addParam("userid", userid);
            // This text holds the bare order code, so no label is stripped here.
            reqparams.addParam("ordercode", orderCodeText.getText().toString());
            reqparams.addParam("paymobile", mobile);
            reqparams.addParam("productnum", "1");
            // initViews prefixed the currency label; it is removed again so only the amount is
            // sent.
            reqparams.addParam("orderprice", amountText.getText().toString()
                    .replace(activity.getResources().getString(R.string.xml_rmb), ""));
            TftOrderCallback cb = new TftOrderCallback(activity, mobile);
            if (Utils.isNetworkAvailable(activity)) {
                ApiClient.sendRequest(DHotelApplication.getContext(),
                        "tftaddorder", reqparams, cb);
            } else {
                activity.dismissProgress();
                Toast.makeText(DHotelApplication.getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // payType: 1000 Tempus pay, 2000 Alipay, 3000 Yijix pay
    static void startAlipay(OrderSubmittedActivity activity, int payType) {
        if (payType == 1000) {
            // Message 100 is queued for 3000 ms before checkStatus is called with the same
            // handler, so both the delayed 100 and whatever checkStatus posts arrive on
            // payHandler.
            activity.progressDialog = ProgressDialog.show(activity, null,
                    activity.getString(R.string.buy_state_ing), false, false);
            activity.payHandler.sendEmptyMessageDelayed(100, 3000L);
            activity.payHelper.checkStatus(activity.payHandler);
        } else if (payType == 2000) {
            activity.progressDialog = ProgressDialog.show(activity, null,
                    activity.getString(R.string.buy_state_ing_bao), false, false);
            // The plugin check runs while the spinner shows, and the spinner is closed whatever
            // the result; if the plugin is missing, nothing further happens.
            boolean installed = new AlipayPluginChecker(activity).checkPlugin();
            activity.dismissProgress();
            if (installed) {
                String partner = AlipayConfig.partner;
                String seller = AlipayConfig.seller;
                // Both partner and seller must be non-empty before an order string is built.
                boolean configured = partner != null && partner.length() > 0
                        && seller != null && seller.length() > 0;
                if (!configured) {
                    activity.dialog.dismiss();
                    activity.dialog = null;
                    activity.dismissProgress();
                    activity.dialog = Utils.showConfirmDialog(activity,
                            activity.getString(R.string.buy_update_msg),
                            activity.getString(R.string.determine), "",
                            new DialogDismissListener(activity), null);
                } else {
                    try {
                        // Builds key="value" pairs joined by "&", for example
                        // partner="P"&seller="S"&out_trade_no="123"&subject="123". The order code
                        // serves as both trade number and subject.
                        String orderInfo = "partner=\"" + AlipayConfig.partner + "\"";
                        orderInfo += "&";
                        orderInfo += "seller=\"" + AlipayConfig.seller + "\"";
                        orderInfo += "&";
                        orderInfo += "out_trade_no=\"" + orderCodeText.getText().toString() + "\"";
                        orderInfo += "&";
                        orderInfo += "subject=\"" + orderCodeText.getText().toString() + "\"";
                        orderInfo += "&";
                        orderInfo += "body=\"" + activity.getString(R.string.app_name) + "\"";
                        orderInfo += "&";
                        // Removes the currency label and every space: the label followed by "
                        // 12.50" becomes "12.50".
                        orderInfo += "total_fee=\"" + amountText.getText().toString()
                                .replace(activity.getResources().getString(R.string.xml_rmb), "")
                                .replace(" ", "") + "\"";
                        orderInfo += "&";
                        orderInfo += "notify_url=\"http://api.pay.example/app/alipaygetresult.do\"";
                        // The signature covers orderInfo exactly as built. Only the encoded
                        // signature and sign_type are appended, so the signed part must not change
                        // after this line.
                        String sign = URLEncoder.encode(RsaSigner.sign(orderInfo, AlipayConfig.privateKey));
                        String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
                        // Only a true result from pay swaps in the ProgressHelper spinner and
                        // reports PO031 with the URL-encoded success text; a false result reports
                        // nothing.
                        if (new AlipayPayer().pay(payInfo, activity.payHandler, activity)) {
                            activity.dismissProgress();
                            activity.progressDialog = ProgressHelper.show(activity,
                                    activity.getString(R.string.buy_start));
                            String message = URLEncoder.encode(activity.getString(R.string.buy_success));
                            EventReporter.report(activity.getApplicationContext(), "mb", "PO031",
                                    orderCodeText.getText().toString(), activity.productIds, message);
                        }
                    } catch (Exception e) {
                        // Any exception while building, signing or handing off shows a toast and
                        // reports PO032.
                        Toast.makeText(activity, R.string.buy_fail_server, Toast.LENGTH_SHORT).show();
                        String message = URLEncoder.encode(activity.getString(R.string.buy_fail));
                        EventReporter.report(activity.getApplicationContext(), "mb", "PO032",
                                orderCodeText.getText().toString(), activity.productIds, message);
                    }
                }
            }
        } else if (payType == 3000 && new YijixPayHelper(activity).detectMobile_sp()) {
            // Reached only for payType 3000 when detectMobile_sp() returns true; any other case
            // does nothing. Unlike 2000, no signature is added, and pay gets the constant 63582
            // along with payHandler.
            YijixPay pay = new YijixPay();
            String orderInfo = "partner=\"" + activity.payParams.get("partner") + "\"";
            orderInfo += "&";
            orderInfo += "seller=\"" + activity.payParams.get("seller") + "\"";
            orderInfo += "&";
            orderInfo += "out_trade_no=\"" + orderCodeText.getText().toString() + "\"";
            orderInfo += "&";
            orderInfo += "subject=\"" + orderCodeText.getText().toString() + "\"";
            orderInfo += "&";
            orderInfo += "body=\"" + activity.getString(R.string.app_name) + "\"";
            orderInfo += "&";
            orderInfo += "total_fee=\"" + amountText.getText().toString()
                    .replace(activity.getResources().getString(R.string.xml_rmb), "")
                    .replace(" ", "") + "\"";
            orderInfo += "&";
            orderInfo += "notify_url=\"http://api.pay.example/app/notarizeOrderPay.do\"";
            // The outcome of pay is reported as PO031 or PO032 with an empty message.
            if (pay.pay(orderInfo, activity.payHandler, 63582, activity)) {
                EventReporter.report(activity.getApplicationContext(), "mb", "PO031",
                        orderCodeText.getText().toString(), activity.productIds, "");
            } else {
                EventReporter.report(activity.getApplicationContext(), "mb", "PO032",
                        orderCodeText.getText().toString(), activity.productIds, "");
            }
        }
    }

    /**
     * When online, the spinner is closed right before the request is sent, so nothing shows while
     * waiting; AlipayConfigCallback gets payPath for the reply.
     */
    static void loadPayConfig(OrderSubmittedActivity activity, String payPath) {
        activity.progressDialog = ProgressDialog.show(activity, null,
                activity.getString(R.string.loading), false, false);
        DHotelRequestParams reqparams = new DHotelRequestParams();
        reqparams.addParam("userid", String.valueOf(PreferenceStore.getInt("userid", 0)));
        reqparams.addParam("paypath", payPath);
        reqparams.addParam("token", PreferenceStore.getString("token", ""));
        AlipayConfigCallback cb = new AlipayConfigCallback(activity, payPath);
        if (Utils.isNetworkAvailable(activity)) {
            activity.dismissProgress();
            ApiClient.sendRequest(DHotelApplication.getContext(),
                    "shoppayconfig", reqparams, cb);
        } else {
            activity.dismissProgress();
            Toast.makeText(DHotelApplication.getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Nulls the field after dismissing, so repeated calls do nothing. Exceptions are printed and
     * swallowed.
     */
    final void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * payType is "1" or "3" from the buttons and goes to OrderSubmitCallback, which handles the
     * inventory reply. The non-cancelable spinner stays up until dismissProgress.
     */
    private void checkInventory(String payType) {
        progressDialog = ProgressDialog.show(OrderSubmittedActivity.this, null, getString(R.string.is_submiting), false, false);
        DHotelRequestParams reqparams = new DHotelRequestParams();
        reqparams.addParam("productids", productIdList);
        reqparams.addParam("userid", String.valueOf(PreferenceStore.getInt(
                "userid", 0)));
        reqparams.addParam("token", PreferenceStore.getString("token", ""));
        OrderSubmitCallback cb = new OrderSubmitCallback(OrderSubmittedActivity.this, payType);
        boolean flag = Utils.isNetworkAvailable(OrderSubmittedActivity.this);
        if (flag)
            ApiClient.sendRequest(DHotelApplication.getContext(),
                    "checkInventory", reqparams, cb);
        else {
            dismissProgress();
            Toast.makeText(DHotelApplication.getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every call to finish, including goHome and submitPayment, returns result code 22 with
     * result=success. 22 is not RESULT_OK, so OrderDetailActivity does not reload on return.
     */
    @Override
    public void finish() {
        Intent mIntent = new Intent();
        mIntent.putExtra("result", "success");
        setResult(22, mIntent);
        super.finish();
    }

    /**
     * Extras are read in order, and the first missing one throws and is swallowed. For example,
     * without "amount", the amount and time views keep their layout text.
     */
    final void initViews() {
        orderCodeText = (TextView) findViewById(R.id.orderCode);
        amountText = (TextView) findViewById(R.id.amount);
        paymentTypeText = (TextView) findViewById(R.id.paymentType);
        makeOrderTimeText = (TextView) findViewById(R.id.makeOrderTime);
        loadingLayout = (LinearLayout) this
                .findViewById(R.id.theme_loading_layout);
        emptyText = (TextView) findViewById(R.id.tv_no_content);
        yijifuButton = (Button) this.findViewById(R.id.yjfBtn);
        alipayButton = (Button) this.findViewById(R.id.zfbBtn);
        tftButton = (Button) this.findViewById(R.id.tftBtn);

        try {
            Intent i = this.getIntent();
            productIds = i.getExtras().get("proids").toString();
            productIdList = i.getExtras().get("pids").toString();
            orderCodeText.setText(i.getExtras().get("orderCode").toString());
            // Shown with the currency label; the pay helpers strip it back off before sending.
            amountText.setText(getResources().getString(R.string.xml_rmb)
                    + i.getExtras().get("amount").toString());
            makeOrderTimeText.setText(i.getExtras().get("makeOrderTime")
                    .toString());
        } catch (Exception e) {
        }
    }

    /**
     * With no network, the request is simply not sent and no toast is shown.
     */
    final void loadPayPathList() {
        loadingLayout.setVisibility(View.VISIBLE);
        DHotelRequestParams reqparams = new DHotelRequestParams();
        reqparams.addParam("userid",
                String.valueOf(PreferenceStore.getInt("userid", 0)));
        reqparams.addParam("token", PreferenceStore.getString("token", ""));
        PayPathListCallback cb = new PayPathListCallback(OrderSubmittedActivity.this);
        boolean flag = Utils.isNetworkAvailable(OrderSubmittedActivity.this);
        if (flag)
            ApiClient.sendRequest(DHotelApplication.getContext(),
                    "getpaypathlist", reqparams, cb);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.order_submitted);

        // Created before any button can reach submitPayment or startAlipay, both of which use
        // payHelper.
        payHelper = new TempusPayHelper(this);

        rightButton = (Button) findViewById(R.id.right_btn);

        homeButton = (Button) findViewById(R.id.gohome_btn);
        titleText = (TextView) findViewById(R.id.title_name);

        // Here the right title button gets ReOrderClickListener instead of being hidden.
        rightButton.setOnClickListener(new ReOrderClickListener(
                OrderSubmittedActivity.this));
        titleText.setText(R.string.online_payment);
        // Must run before loadPayPathList, which uses the loadingLayout set by initViews.
        initViews();
        loadPayPathList();

    }

    @Override
    protected void onResume() {

        super.onPostResume();
        // Closes a spinner left from a pay hand-off when the screen returns to the front.
        dismissProgress();

    }

    /**
     * A non-cancelable alert with a single button handled by SubmitDialogClickListener; it is kept
     * in dialog so dismissDialog can close it.
     */
    public final void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.i_konw,
                        new SubmitDialogClickListener(OrderSubmittedActivity.this));

        dialog = builder.create();
        dialog.show();

    }

    public void yjfPay(View v) {
        checkInventory("3");
    }

    public void zfbPay(View v) {
        checkInventory("1");
    }

    /**
     * Unlike the other two buttons, this one skips the inventory check.
     */
    public void tftPay(View v) {
        startAlipay(this, 1000);
    }

    public void goHome(View v) {
        this.finish();
    }

    /**
     * startAlipay and submitPayment hand this activity to payHelper, and this body is empty, so
     * calls on that interface do nothing here.
     */
    @Override
    public void callInfo(int arg0, int arg1, String arg2, String arg3) {

    }
}
