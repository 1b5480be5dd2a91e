/*
 * Shows one order's detail screen. onCreate reads the order code, state, creation time and done
 * flag from the launching Intent. If no token is stored it starts LogInActivity (request 102);
 * otherwise it asks the server for "orderdetail". onActivityResult reloads the detail once
 * RESULT_OK comes back and a token now exists. Static helpers, called from the listener and
 * callback classes, drive cancelling ("cancelorder") and paying ("tftaddorder", then payHelper);
 * they share the progressDialog and dialog fields, which dismissProgress and dismissDialog clear.
 * submit packs the items into extras and opens OrderSubmittedActivity for request 22.
 */
package com.dorteno.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drabevo.tftpay.pluginlib.tools.ITempusCallInfo;
import cn.drabevo.tftpay.pluginlib.tools.TempusPayHelper;

import com.dorteno.DHotelApplication;
import com.dorteno.model.Order;
import com.dorteno.net.ApiClient;
import com.dorteno.net.DHotelRequestParams;
import com.dorteno.util.PreferenceStore;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailActivity extends Activity implements ITempusCallInfo {
    String tftPhoneNumber;
    private TextView titleText;
    private Button homeButton;
    private Button rightButton;
    private String createTime;
    TextView freightPriceText;
    private LinearLayout buttonLayout;
    OrderDetailAdapter orderAdapter;
    private int msgType = 0;
    private String orderState = "";
    int tftPluginStatus;
    private Button submitButton;
    Button cancelButton;

    ListView orderListView;
    LinearLayout loadingLayout;
    TextView emptyText;
    Dialog dialog;
    int pageNumber;
    ProgressDialog progressDialog;

    TextView orderCodeText;
    TextView priceText;
    String orderCodes;
    private LinearLayout headerLayout;
    private int selectedIndex = -1;
    TempusPayHelper payHelper;
    /**
     * Raw list; submit and buildPidString cast every element to Order.
     */
    List items = new ArrayList();

    final Message loadingMessage = new Message();
    /**
     * Set in onCreate from the "ZFBPAY" and "TFTPAY" preferences; only the exact string "true"
     * turns a flag on.
     */
    private Boolean tftPayEnabled = false, alipayEnabled = false;
    private int tempIndex = 0;
    /**
     * Starts at 2 and is replaced by the "isDone" extra; Bundle.getInt gives 0 when that key is
     * absent, so it keeps 2 only when getExtras() fails before this read.
     */
    private int isDone = 2;
    Handler handler = new OrderDetailHandler(this);

    private AdapterView.OnItemClickListener itemClickListener = new CommodityItemClickListener(this);


    /**
     * Replaces any progress spinner with an input dialog prefilled with phone.
     * ConfirmPhoneEditListener gets payData, payState and phone for the confirm button, and
     * ActionClickListener handles the other button. The dialog is kept in the dialog field so
     * dismissDialog can close it.
     */
    static void showPhoneInputDialog(OrderDetailActivity activity, int payState, String payData, String phone) {
        activity.dismissProgress();
        activity.dialog = Utils.showInputDialog(activity,
                activity.getString(R.string.input_iphone),
                activity.getString(R.string.determine),
                activity.getString(R.string.cancel),
                new ConfirmPhoneEditListener(activity, payData, payState, phone),
                new ActionClickListener(activity), phone);
    }

    // payState: 0 opens a pay account, 1 pays, -1 first registers the order for Tempus pay on the server
    static void startTftPay(OrderDetailActivity activity, String mobile, String payData, int payState) {
        // finish() runs right after each hand-off to payHelper, so this screen closes without
        // waiting for it.
        if (payState == 0) {
            activity.payHelper.applyCreateAccount(mobile, null, activity);
            activity.finish();
        } else if (payState == 1) {
            activity.payHelper.applyPay(mobile, payData, "", activity);
            activity.finish();
        } else if (payState == -1) {
            // indeterminate=false and cancelable=false, so the user cannot dismiss this spinner;
            // only dismissProgress closes it, either on the no-network branch below or later.
            activity.progressDialog = ProgressDialog.show(activity, null,
                    activity.getString(R.string.buy_state_ing), false, false);
            DHotelRequestParams reqparams = new DHotelRequestParams();
            // A missing stored userid is sent as "0".
            String userid = String.valueOf(PreferenceStore.getInt("userid", 0));
            reqparams.addParam("token", PreferenceStore.getString("token", ""));
            reqparams.addParam("userid", userid);
            // Recovers the bare code by removing the order_num label from the header text: the
            // label followed by "123" becomes "123". This depends on onCreate having set the text
            // as the label plus the code.
            reqparams.addParam("ordercode", activity.orderCodeText.getText().toString()
                    .replace(activity.getString(R.string.order_num), ""));
            reqparams.addParam("paymobile", mobile);
            reqparams.addParam("productnum", "1");
            // Strips the currency label from the displayed price, so only the amount is sent as
            // orderprice.
            reqparams.addParam("orderprice", activity.priceText.getText().toString()
                    .replace(activity.getResources().getString(R.string.xml_rmb), ""));
            PayOrderCallback cb = new PayOrderCallback(activity, mobile);
            if (Utils.isNetworkAvailable(activity)) {
                ApiClient.sendRequest(DHotelApplication.getContext(), "tftaddorder",
                        reqparams, cb);
            } else {
                activity.dismissProgress();
                Toast.makeText(DHotelApplication.getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The four-argument ProgressDialog.show makes the spinner non-cancelable; it stays up until
     * dismissProgress runs, either on the no-network branch or once the reply is handled.
     */
    static void cancelOrder(OrderDetailActivity activity, String ordercode) {
        activity.progressDialog = ProgressDialog.show(activity, null,
                activity.getString(R.string.cancel_ing), true);
        String userid = String.valueOf(PreferenceStore.getInt("userid", 0));
        String token = PreferenceStore.getString("token", "");
        DHotelRequestParams reqparams = new DHotelRequestParams();
        reqparams.addParam("ordercode", ordercode);
        reqparams.addParam("userid", userid);
        reqparams.addParam("token", token);
        CancelOrderCallback cb = new CancelOrderCallback(activity);
        if (Utils.isNetworkAvailable(activity)) {
            ApiClient.sendRequest(DHotelApplication.getContext(), "cancelorder",
                    reqparams, cb);
        } else {
            activity.dismissProgress();
            Toast.makeText(DHotelApplication.getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Bound from the layout. It only asks for confirmation: SubmitClickListener handles the
     * confirm button and CloseClickListener the other, and the dialog is kept for dismissDialog.
     */
    public void cancel(View v) {
        dialog = Utils.showConfirmDialog(this,
							getString(R.string.buy_cancel_order),
							getString(R.string.determine),
					getString(R.string.cancel), new SubmitClickListener(
                        this), new CloseClickListener(
                        this));

    }

    /**
     * OrderDetailInfoCallback receives the reply. loadingLayout is hidden here only when there is
     * no network; otherwise it stays as laid out until the reply is handled.
     */
    private void loadOrderDetail(String ordercode) {
        DHotelRequestParams reqparams = new DHotelRequestParams();
        reqparams.addParam("ordercode", ordercode);
        reqparams.addParam("userid",
                String.valueOf(PreferenceStore.getInt("userid", 0)));
        reqparams.addParam("token", PreferenceStore.getString("token", ""));
        OrderDetailInfoCallback cb = new OrderDetailInfoCallback(this);
        boolean flag = Utils.isNetworkAvailable(this);
        if (flag)
            ApiClient.sendRequest(DHotelApplication.getContext(), "orderdetail",
                    reqparams, cb);
        else {

            loadingLayout.setVisibility(View.GONE);
            Toast.makeText(DHotelApplication.getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();

        }
    }

    public void goHome(View v) {
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    android.content.Intent data) {
        // requestCode is not checked, so any RESULT_OK with a stored token reloads.
        // OrderSubmittedActivity finishes with result code 22, which is not RESULT_OK, so
        // returning from it does not reload.
        if ((resultCode == Activity.RESULT_OK)
                && (!PreferenceStore.getString("token", "").equals(""))) {
            loadOrderDetail(this.orderCodes);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView; Android throws if a window feature is requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.order_detail);

        loadingLayout = (LinearLayout) this
                .findViewById(R.id.theme_loading_layout);
        emptyText = (TextView) findViewById(R.id.tv_no_content);

        orderListView = (ListView) this.findViewById(R.id.orderList);
        // The header is the list's position 0, so positions passed to itemClickListener are
        // shifted by one.
        headerLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.order_detail_item_top, null);
        orderListView.addHeaderView(headerLayout);
        orderCodeText = (TextView) headerLayout.findViewById(R.id.orderCode);
        // Taken from the activity layout, unlike the header fields around it.
        priceText = (TextView) this.findViewById(R.id.price);
        freightPriceText = (TextView) headerLayout
                .findViewById(R.id.freightPrice);
        buttonLayout = (LinearLayout) this.findViewById(R.id.linButton);
        submitButton = (Button) this.findViewById(R.id.submitButton);
        cancelButton = (Button) this.findViewById(R.id.cancelButton);

        Intent i = this.getIntent();

        orderListView.setOnScrollListener(new DetailScrollListener(this));

        // The reads stop at the first exception. If getExtras() is null, isDone keeps 2 and
        // orderState and orderCodes keep their defaults.
        try {

            createTime = this.getIntent().getStringExtra("creatTime");

            msgType = this.getIntent().getIntExtra("msg_type", 0);

            isDone = i.getExtras().getInt("isDone");

            orderState = this.getIntent().getStringExtra("orderState");

            // If "codes" is missing, orderCodes stays null and the header below shows the label
            // followed by "null".
            orderCodes = i.getExtras().get("codes").toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        orderCodeText.setText(getString(R.string.order_num) + orderCodes);

        // Any state other than the no_paid text, including a null one from a missing extra,
        // reaches this branch.
        if (!getResources().getString(R.string.no_paid).equals(orderState)) {
            this.submitButton.setText(orderState);
            // The button becomes plain green text showing the state and is disabled, so submit
            // cannot be tapped for such orders.
            submitButton.setBackgroundDrawable(null);
            submitButton.setTextColor(Color.parseColor("#327306"));
            submitButton.setEnabled(false);
        }

        if ("true".equals(PreferenceStore.getString("ZFBPAY", ""))) {
            alipayEnabled = true;
        }
        if ("true".equals(PreferenceStore.getString("TFTPAY", ""))) {
            tftPayEnabled = true;
        }

        orderListView.setOnItemClickListener(itemClickListener);
        rightButton = (Button) findViewById(R.id.right_btn);
        homeButton = (Button) findViewById(R.id.gohome_btn);
        titleText = (TextView) findViewById(R.id.title_name);

        rightButton.setVisibility(View.GONE);

        titleText.setText(R.string.order_detail_content);

        // Created before any path that can reach startTftPay, which calls payHelper.
        this.payHelper = new TempusPayHelper(this);
        if (PreferenceStore.getString("token", "").equals("")) {
            Intent intent = new Intent(this, LogInActivity.class);
            this.startActivityForResult(intent, 102);
        } else {
            loadOrderDetail(orderCodes);
        }
    }

    @Override
    protected void onResume() {

        super.onPostResume();
        // Closes a spinner left over from a pay hand-off when the screen comes back to the front.
        dismissProgress();

    }

    /**
     * Nulls the field after dismissing, so repeated calls do nothing. Exceptions from dismiss are
     * printed and swallowed.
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
     * Builds one comma-terminated entry per item. Product 7, quantity 2, with attrs
     * [{attrid:3,attrvalueid:9},{attrid:4,attrvalueid:1}] gives "7_2|3_9$4_1,". Product 8,
     * quantity 1, with attr "" gives "8_1,". Any exception, such as attr text that is not a JSON
     * array, is swallowed and returns the entries built so far.
     */
    private String buildPidString() {
        StringBuffer sbPids = new StringBuffer();
        try {
            for (int i = 0; i < items.size(); i++) {
                int productid = ((Order) items.get(i)).getProductId();
                int quantity = ((Order) items.get(i)).getQuantity();
                String attrText = ((Order) items.get(i)).getAttr();
                JSONArray arrayAttrs = new JSONArray(
                        "".equals(attrText) ? "[]" : attrText);
                if (arrayAttrs.length() > 0) {

                    String attrs = "";
                    for (int j = 0; j < arrayAttrs.length(); j++) {
                        JSONObject jsonAttr = arrayAttrs.getJSONObject(j);
                        String attrid = jsonAttr.optString("attrid");
                        String attrvalueid = jsonAttr.optString("attrvalueid");
                        attrs += attrid + "_" + attrvalueid + "$";
                    }
                    // Drops the trailing "$"; the array is non-empty here, so one always exists.
                    int index = attrs.lastIndexOf("$");
                    attrs = attrs.substring(0, index);
                    sbPids.append(productid + "_" + quantity + "|" + attrs).append(",");
                } else {
                    sbPids.append(productid + "_" + quantity).append(",");
                }
            }
        } catch (Exception e) {
        }
        return sbPids.toString();
    }

    public void submit(View v) {

        String proids = "";
        // proids ends with a bar: items 7 and 8 give "7|8|".
        for (int i = 0; i < items.size(); i++) {
            proids += ((Order) items.get(i)).getProductId() + "|";
        }

        Intent i = new Intent(this, OrderSubmittedActivity.class);
        // Both extras are the displayed texts with their labels stripped back off.
        i.putExtra("amount", this.priceText.getText().toString().replace(getResources().getString(R.string.xml_rmb), ""));
        i.putExtra("orderCode", this.orderCodeText.getText().toString().replace(getResources().getString(R.string.order_num), ""));
        i.putExtra("makeOrderTime", this.createTime);
        i.putExtra("proids", proids);
        i.putExtra("pids", buildPidString());
        this.startActivityForResult(i, 22);
    }

    /**
     * startTftPay hands this activity to payHelper as the ITempusCallInfo, and this body is empty,
     * so calls on that interface do nothing here.
     */
    @Override
    public void callInfo(int arg0, int arg1, String arg2, String arg3) {

    }

}
