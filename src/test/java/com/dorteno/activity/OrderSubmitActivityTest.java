/*
 * Tests the order form and the one-page buy (PaymentActivity) against the stub shop server and the
 * app's local cart. Each test signs in a fresh user, saves addresses on the server, fills the
 * cart, and opens the screen with the extras the cart would send. It waits until the freight or
 * the address header has loaded, then taps through child screens via started, open and returnTo.
 * Outcomes are checked on screen and in the server's newest order and stock. Totals follow from
 * the cart: one tote bag is 59.00, so quantities and freight produce each expected amount.
 */
package com.dorteno.activity;

import static com.dorteno.activity.OrderSteps.alert;
import static com.dorteno.activity.OrderSteps.choosePayWay;
import static com.dorteno.activity.OrderSteps.formFromCart;
import static com.dorteno.activity.OrderSteps.inCart;
import static com.dorteno.activity.OrderSteps.lastOrderOf;
import static com.dorteno.activity.OrderSteps.message;
import static com.dorteno.activity.OrderSteps.open;
import static com.dorteno.activity.OrderSteps.pickReceiveTime;
import static com.dorteno.activity.OrderSteps.returnTo;
import static com.dorteno.activity.OrderSteps.savedAddress;
import static com.dorteno.activity.OrderSteps.server;
import static com.dorteno.activity.OrderSteps.signedInUser;
import static com.dorteno.activity.OrderSteps.started;
import static com.dorteno.activity.OrderSteps.stock;
import static com.dorteno.activity.OrderSteps.string;
import static com.dorteno.activity.OrderSteps.text;
import static com.dorteno.activity.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.dorteno.ShopTestSupport;
import com.dorteno.database.ProductDao;
import com.dorteno.zsqd61.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The order form (OrderSubmitActivity) opened from the cart: settings, address, freight, the child screens, submit. */
@RunWith(RobolectricTestRunner.class)
public class OrderSubmitActivityTest {

    @Test
    public void formLoadsSettingsAddressFreightAndPromotionAndTakesARemarkAndATime() throws Exception {
        // Four bags at 59.00 make 236.00, which is above 199, so freight is 0.00 and the total
        // equals the goods.
        savedAddress(signedInUser(), "1 West Lake Road", 3, 301);
        inCart(8, "Canvas tote bag", "59.00", 4, "", "-1");
        OrderSubmitActivity form = formFromCart("8", "-1");
        // The freight text stays empty until settings and address have loaded, so its first value
        // marks the form as ready.
        ShopTestSupport.idleUntil(() -> text(form, R.id.freight).length() > 0);

        assertEquals("1 West Lake Road", text(form, R.id.receiveInfo));
        assertEquals("¥236.00", text(form, R.id.settlementInfo));
        assertEquals("Free shipping over 199", text(form, R.id.favorable));
        assertEquals("¥0.00", text(form, R.id.freight));
        assertEquals("¥236.00", text(form, R.id.totalAmount));
        form.findViewById(R.id.linFavorable).performClick();
        // Each detail row opens its own screen; started takes that intent and open shows it.
        assertTrue(text(open(OrderFavorableDetailActivity.class, started(form)), R.id.text).startsWith("Orders of 199.00 or more ship free."));
        form.findViewById(R.id.linSettlementInfo).performClick();
        assertEquals("¥236.00", text(open(SettlementDetailsActivity.class, started(form)), R.id.totalmoney));

        form.findViewById(R.id.linLeaveMessage).performClick();
        Intent sent = started(form);
        LeaveMessageActivity remark = open(LeaveMessageActivity.class, sent);
        assertEquals("Anything we should know about your order?", ((EditText) remark.findViewById(R.id.editText)).getHint().toString());
        ((EditText) remark.findViewById(R.id.editText)).setText("Ring twice");
        remark.findViewById(R.id.right_btn).performClick();
        // The remark reaches the form only through returnTo, after right_btn has set the child's
        // result.
        returnTo(form, sent, remark);
        assertEquals("Ring twice", text(form, R.id.leaveMessage));

        // pickReceiveTime returns the form's receive date text after the wheels come back.
        assertTrue(pickReceiveTime(form).endsWith(" 10:00:00"));
    }

    @Test
    public void cashOnDeliverySavesTheOrderTakesTheStockAndEmptiesTheCart() throws Exception {
        String user = signedInUser();
        // Province 1, city 101 is the address that OrderActivityTest notes as freight 8.00.
        savedAddress(user, "2 Chang'an Street", 1, 101);
        inCart(8, "Canvas tote bag", "59.00", 1, "", "-1");
        int before = stock(8);
        OrderSubmitActivity form = formFromCart("8", "-1");
        ShopTestSupport.idleUntil(() -> text(form, R.id.freight).length() > 0);
        pickReceiveTime(form);
        choosePayWay(form, R.string.cash_on_delivery);

        form.findViewById(R.id.submitButton).performClick();
        // Cash needs no pay screen, so the form finishes itself with RESULT_OK once the order is
        // saved.
        ShopTestSupport.idleUntil(form::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        JSONObject order = lastOrderOf(user);
        assertEquals(0, order.getInt("paymentmethod"));
        assertEquals(1, order.getInt("status"));
        // 59.00 for one bag plus 8.00 freight gives 67.00. A cash order is saved with status 1 and
        // takes its stock at once.
        assertEquals("67.00", order.getString("orderprice"));
        assertEquals(before - 1, stock(8));
        // The cart row of product 8 without attributes is left with a max count of 0.
        assertEquals(0, ProductDao.getProduct("8", "-1").getMaxNum());
    }

    @Test
    public void onlinePaymentOpensThePayScreenWithTheUnpaidOrder() throws Exception {
        String user = signedInUser();
        savedAddress(user, "3 Nanjing Road", 2, 201);
        inCart(8, "Canvas tote bag", "59.00", 1, "", "-1");
        OrderSubmitActivity form = formFromCart("8", "-1");
        ShopTestSupport.idleUntil(() -> text(form, R.id.freight).length() > 0);
        pickReceiveTime(form);
        choosePayWay(form, R.string.online_payment);

        form.findViewById(R.id.submitButton).performClick();
        Intent pay = started(form);

        JSONObject order = lastOrderOf(user);
        // An online order is saved unpaid with status 0, and the pay screen receives its code.
        assertEquals(0, order.getInt("status"));
        assertEquals(OrderSubmittedActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.getString("ordercode"), pay.getStringExtra("orderCode"));
        // One bag at 59.00 gives 65.00 here, so this province-2 address adds 6.00 freight.
        assertEquals("65.00", pay.getStringExtra("amount"));
        assertEquals("8_1,", pay.getStringExtra("pids"));
    }

    @Test
    public void productidsCarryQuantityAndChosenAttributes() throws Exception {
        signedInUser();
        inCart(1, "Classic cotton T-shirt", "69.00", 2, "Size_M,1_102|Colour_White,2_104", "10103");
        inCart(8, "Canvas tote bag", "59.00", 1, "", "-1");
        // buildProductParam works from the cart rows, so no address or waiting is needed.
        OrderSubmitActivity form = formFromCart("1|8", "10103|-1");

        // Product 1 gives count 2, a "|" and its attribute pairs joined by "$"
        // ("1_2|1_102$2_104,"); product 8, without a subtitle, gives only "8_1,".
        assertEquals("1_2|1_102$2_104,8_1,", form.buildProductParam());
    }

    @Test
    public void understockIsRefusedWithTheAppsMessageAndNoOrder() throws Exception {
        String user = signedInUser();
        savedAddress(user, "4 Pearl River Road", 4, 401);
        // 999 bags go into the cart, and the server is expected to refuse them against product 6's
        // stock.
        inCart(6, "Running shoes", "429.00", 999, "", "-1");
        int before = stock(6);
        OrderSubmitActivity form = formFromCart("6", "-1");
        ShopTestSupport.idleUntil(() -> text(form, R.id.freight).length() > 0);
        pickReceiveTime(form);
        choosePayWay(form, R.string.cash_on_delivery);

        form.findViewById(R.id.submitButton).performClick();

        // The alert is the app's understock text with the product name filled in.
        assertEquals(String.format(string(R.string.understock), "Running shoes"), message(alert()));
        assertNull(lastOrderOf(user));
        assertEquals(before, stock(6));
        // After the refusal no order exists, stock is unchanged, and submit is enabled again.
        assertTrue(form.submitButton.isEnabled());
    }

    @Test
    public void offlineTheFormNeitherCrashesOnTheReceiveDateRowNorStaysStuckAfterSubmit() throws Exception {
        inCart(8, "Canvas tote bag", "59.00", 1, "", "-1");
        Context ctx = com.dorteno.DHotelApplication.getContext();
        // With no active network info, the app sees itself as offline for this test.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Opened directly, with no signed-in user or address, and not awaited as formFromCart is,
        // whose wait for "maxdays" needs loaded settings.
        OrderSubmitActivity form = open(OrderSubmitActivity.class, new Intent(ctx, OrderSubmitActivity.class)
                .putExtra("tag", "shoppingTrolley").putExtra("ids", "8").putExtra("priceid", "-1"));

        form.findViewById(R.id.linReceiveDate).performClick();
        form.findViewById(R.id.submitButton).performClick();

        assertTrue(form.submitButton.isEnabled());
        Dialog shown = ShadowDialog.getLatestDialog();
        // Either no dialog was ever made or the latest one is no longer showing.
        assertTrue(shown == null || !shown.isShowing());
    }

    @Test
    public void oneStepBuyTotalsTheSalePricesAndOrdersToTheChosenAddress() throws Exception {
        String user = signedInUser();
        PaymentActivity buy = oneStepBuyWithSavedAddress(user);
        assertEquals(string(R.string.online_payment), text(buy, R.id.title_name));
        // Two bags at 59.00 make 118.00 in the footer.
        assertEquals("¥118.00", buy.footerPriceView.getText().toString());

        buy.submitButton.performClick();
        Intent pay = started(buy);
        assertEquals(OrderSubmittedActivity.class.getName(), pay.getComponent().getClassName());
        JSONObject order = lastOrderOf(user);
        // The order goes to the address shown in the header, the user's only saved one.
        assertEquals("9 Lake Street", order.getJSONObject("address").getString("address"));
        assertEquals("118.00", order.getString("producttotalprice"));
        OrderSubmittedActivity screen = open(OrderSubmittedActivity.class, pay);
        assertEquals(order.getString("ordercode"), text(screen, R.id.orderCode));
        assertEquals("¥" + order.getString("orderprice"), text(screen, R.id.amount));
        // The pay screen shows the server's code, price and creation time for the order.
        assertEquals(order.getString("createtime"), text(screen, R.id.makeOrderTime));
    }

    @Test
    public void oneStepBuySavesATypedAddressThenOrders() throws Exception {
        String user = signedInUser();
        PaymentActivity buy = oneStepBuy();
        // The typing starts only after submitView has turned disabled.
        ShopTestSupport.idleUntil(() -> !buy.submitView.isEnabled());
        type(buy, R.id.buy_name, "Han Meimei");
        type(buy, R.id.buy_phone, "13900139000");
        type(buy, R.id.buy_address_input, "2 Hill Road");

        buy.submitButton.performClick();
        started(buy);
        // The typed address is saved as the user's first address on the server, and the order uses
        // it.
        assertEquals("2 Hill Road", server().data.addressesOf(user).get(0).getString("address"));
        assertEquals("2 Hill Road", lastOrderOf(user).getJSONObject("address").getString("address"));
    }

    @Test
    public void oneStepBuyNoteBoxCountsTheNoteThatTheOrderCarries() throws Exception {
        String user = signedInUser();
        PaymentActivity buy = oneStepBuyWithSavedAddress(user);
        buy.findViewById(R.id.buy_memo_check).performClick();
        type(buy, R.id.buy_memo, "Leave at the door");

        assertTrue(buy.memoInput.isShown());
        assertTrue(buy.extraView.isShown());
        // The note has 17 characters, so 100 - 17 = 83 remain.
        assertEquals("83/100", buy.extraView.getText().toString());
        buy.submitButton.performClick();
        started(buy);
        assertEquals("Leave at the door", lastOrderOf(user).getString("memo"));
    }

    @Test
    public void oneStepBuyWithEveryAddressDeletedTakesATypedAddress() throws Exception {
        String user = signedInUser();
        PaymentActivity buy = oneStepBuyWithSavedAddress(user);
        buy.submitView.performClick();
        Intent sent = started(buy);
        SelectAddressActivity select = open(SelectAddressActivity.class, sent);
        // With one saved address, the list layout has two children; child 0 is that address.
        ShopTestSupport.idleUntil(() -> select.addressListLayout.getChildCount() == 2);
        select.addressListLayout.getChildAt(0).performLongClick();
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        List<JSONObject> onServer = server().data.addressesOf(user);
        // Deletion reaches the server asynchronously, so the test waits on the server's live
        // address list.
        ShopTestSupport.idleUntil(onServer::isEmpty);
        select.findViewById(R.id.gohome_btn).performClick();
        returnTo(buy, sent, select);
        // Once no address is left, the typed-address fields show and the header label is hidden.
        ShopTestSupport.idleUntil(() -> buy.findViewById(R.id.buy_name).isShown() && !buy.nameLabel.isShown());

        type(buy, R.id.buy_name, "Han Meimei");
        type(buy, R.id.buy_phone, "13900139000");
        type(buy, R.id.buy_address_input, "2 Hill Road");
        buy.submitButton.performClick();
        started(buy);
        assertEquals("2 Hill Road", lastOrderOf(user).getJSONObject("address").getString("address"));
    }

    @Test
    public void oneStepBuyRefusedForAProductOffSaleOpensNoPayScreen() throws Exception {
        String user = signedInUser();
        PaymentActivity buy = oneStepBuyWithSavedAddress(user);
        JSONObject tote = server().data.product(8);
        synchronized (server().data) {
            // The off-sale flag is set under the data lock, as every write to the server's data
            // is.
            tote.put("onsale", false);
        }
        try {
            buy.submitButton.performClick();
            ShopTestSupport.idleUntil(buy.submitButton::isEnabled);
        } finally {
            synchronized (server().data) {
                tote.remove("onsale");
            }
        }
        // The extra idle time gives any late start or order a chance to appear before the two null
        // checks.
        ShopTestSupport.idleFor(300);

        assertNull(shadowOf(buy).getNextStartedActivity());
        assertNull(lastOrderOf(user));
    }

    @Test
    public void oneStepBuyOrdersToAnAddressChosenFromTheList() throws Exception {
        String user = signedInUser();
        savedAddress(user, "9 Lake Street", 3, 301);
        savedAddress(user, "5 Hill Road", 1, 101);
        PaymentActivity buy = oneStepBuy();
        // The first saved address is the default, so it shows in the header first.
        ShopTestSupport.idleUntil(() -> "9 Lake Street".equals(buy.nameLabel.getText().toString()));
        buy.submitView.performClick();
        Intent sent = started(buy);
        SelectAddressActivity select = open(SelectAddressActivity.class, sent);
        // Two addresses give three children; clicking child 1 picks the second saved address, as
        // the header then shows.
        ShopTestSupport.idleUntil(() -> select.addressListLayout.getChildCount() == 3);
        select.addressListLayout.getChildAt(1).performClick();
        returnTo(buy, sent, select);
        ShopTestSupport.idleUntil(() -> "5 Hill Road".equals(buy.nameLabel.getText().toString()));

        buy.submitButton.performClick();
        started(buy);
        assertEquals("5 Hill Road", lastOrderOf(user).getJSONObject("address").getString("address"));
    }

    /** The one-page buy for a user whose one saved address, "9 Lake Street", shows in its header. */
    private static PaymentActivity oneStepBuyWithSavedAddress(String user) throws Exception {
        savedAddress(user, "9 Lake Street", 3, 301);
        PaymentActivity buy = oneStepBuy();
        ShopTestSupport.idleUntil(() -> "9 Lake Street".equals(buy.nameLabel.getText().toString()));
        return buy;
    }

    /** The one-page buy as opened for two tote bags from the cart, paid online. */
    private static PaymentActivity oneStepBuy() {
        inCart(8, "Canvas tote bag", "59.00", 2, "", "-1");
        // paymentmethod 1 makes the page an online payment, and ids, priceid and tag are the
        // cart's extras, as in formFromCart.
        return open(PaymentActivity.class, new Intent(com.dorteno.DHotelApplication.getContext(), PaymentActivity.class)
                .putExtra("paymentmethod", 1).putExtra("ids", "8").putExtra("priceid", "-1").putExtra("tag", "shoppingTrolley"));
    }
}
