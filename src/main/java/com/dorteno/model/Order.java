/*
 * Purchase order parsed from a JSON object, with methods that turn the payment method and status
 * codes into a pay state and a localized status text. The status labels are static strings looked
 * up in the application's resources when the class is first loaded, so the application context
 * must be available before any Order is used. Missing JSON keys fall back to fixed defaults. A
 * parsing exception is printed, and the remaining fields keep their initial values.
 */
package com.dorteno.model;

import com.dorteno.DHotelApplication;
import com.dorteno.zsqd61.R;

import java.io.Serializable;

import org.json.JSONObject;

public final class Order implements Serializable {

    /**
     * Because these are static, the lookups run once per class load, and the labels are not part
     * of the serialized state.
     */
    private static final String noHandleLabel = DHotelApplication.getContext()
	.getResources().getString(R.string.no_handle);
    private static final String noSendOutLabel = DHotelApplication
	    .getContext().getResources().getString(R.string.no_send_out);
    private static final String sendOutLabel = DHotelApplication.getContext()
	    .getResources().getString(R.string.send_out);
    private static final String paidLabel = DHotelApplication.getContext()
	    .getResources().getString(R.string.paid);
    private static final String noPaidLabel = DHotelApplication.getContext()
	    .getResources().getString(R.string.no_paid);
    private static final String noPaidCancelLabel =DHotelApplication.getContext()
	    .getResources().getString(R.string.no_paid_cancel);
    private static final String noSendOutCancelLabel = DHotelApplication.getContext()
	    .getResources().getString(R.string.no_send_out_cancel);
    private static final String doneLabel = DHotelApplication.getContext()
	    .getResources().getString(R.string.is_done);

    private String attr;

    public String getAttr() {
        return attr;
    }

    private String showPic;

    public String getShowPic() {
        return showPic;
    }

    // 产品总价
    private String productTotalPrice;

    public String getProductTotalPrice() {
        return productTotalPrice;
    }

    // 生成订单时间
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    // 实际付款价格
    private String orderPrice;

    public String getOrderPrice() {
        return orderPrice;
    }

    // 订单号
    private String orderCode;

    public String getOrderCode() {
        return orderCode;
    }

    // 支付方式
    private int paymentMethod;

    // 订单状态
    private int status;

    // 产品数量
    private int productNum;
    private String productName;

    public String getProductName() {
        return productName;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    // 购买数量
    private int quantity;

    // 产品价格
    private String price;
    private String marketPrice;
    private String note = "";
    private int productId;

    public Order(JSONObject json) {
	try {
	    this.createTime = json.optString("createtime", "2000-01-01 00:00:00");
	    this.orderPrice = json.optString("orderprice", "");
	    this.orderCode = json.optString("ordercode", "0");
	    this.paymentMethod = json.optInt("paymentmethod", 0);
	    this.status = json.optInt("status", 0);
	    this.productNum = json.optInt("productnum", 0);
	    // A missing total price or product name becomes the literal text null rather than an empty
	    // string, so callers get the four-letter word null.
	    this.productTotalPrice = json.optString("producttotalprice", "null");
	    this.productName = json.optString("productname", "null");
	    this.marketPrice = json.optString("marketprice", "");
	    // The quantity bought comes from the number key, not from productnum, which fills
	    // productNum.
	    this.quantity = json.optInt("number", 0);
	    this.price = json.optString("price", "");
	    this.productId = json.optInt("productid", 0);
	    this.attr = json.optString("attr", "");
	    this.showPic =json.optString("showpic", "").trim();

	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * @return 是否已经支付 -1: 无需付款 0: 未支付 1: 已支付
     */
    public int getPayState() {
	// The checks run in order. Method 1 with status 0 gives 0; method 0 with status 1 to 5, or
	// method 1 with status 4, gives -1; anything else gives 1. For example, method 1 with status 3
	// matches neither branch and returns 1.
	if (paymentMethod == 1 && status == 0) {
	    return 0;
	} else if ((paymentMethod == 0 && status >= 1 && status <= 5)
		|| (paymentMethod == 1 && status == 4)) {
	    return -1;
	}
	return 1;
    }

    /**
     * @return 订单状态描述
     */
    public String getStatusText() {
	String statusText = "";
	// Only methods 0 and 1 are mapped; any other method, or a status with no case, leaves the
	// empty string. Under method 1, statuses 2 and 3 join the paid label and a shipping label with
	// a comma. For example, status 2 gives the paid label, a comma, then the not-sent-out label.
	if (paymentMethod == 0) {
	    switch (status) {
	    case 1:
		statusText = noHandleLabel;
		break;
	    case 2:
		statusText = noSendOutLabel;
		break;
	    case 3:
		statusText = sendOutLabel;
		break;
	    case 4:
		statusText = noSendOutCancelLabel;
		break;
	    case 5:
		statusText = doneLabel;
		break;
	    default:
		break;
	    }
	} else if (paymentMethod == 1) {
	    switch (status) {
	    case 0:
		statusText = noPaidLabel;
		break;
	    case 1:
		statusText = noHandleLabel;
		break;
	    case 2:
		statusText = paidLabel + "," + noSendOutLabel;
		break;
	    case 3:
		statusText = paidLabel + "," + sendOutLabel;
		break;
	    case 4:
		statusText = noPaidCancelLabel;
		break;
	    case 5:
		statusText = doneLabel;
		break;
	    default:
		break;
	    }
	}
	return statusText;
    }

    /**
     * @return the status
     */
    public int getStatus() {
	return status;
    }

    public int getProductId() {
	return productId;
    }

}
