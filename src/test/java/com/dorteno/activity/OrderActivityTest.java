/*
 * Covers the orders tab and an order's detail against the shared stub shop server. Orders are
 * created on the server through placed, then the tab is opened and its rows are read or clicked.
 * Results are checked on screen and in the server's order status and stock. A test's first placed
 * call creates and signs in one user with one saved address, and the @Before clears user so each
 * test starts with a new one. The tab lists the newest order first, so position 0 is the order
 * placed last; confirmations go through the dialogs' yes button, and asynchronous results are
 * awaited with idleUntil.
 */
package com.dorteno.activity;

import static com.dorteno.activity.OrderSteps.open;
import static com.dorteno.activity.OrderSteps.order;
import static com.dorteno.activity.OrderSteps.orderState;
import static com.dorteno.activity.OrderSteps.placedOrder;
import static com.dorteno.activity.OrderSteps.savedAddress;
import static com.dorteno.activity.OrderSteps.signedInUser;
import static com.dorteno.activity.OrderSteps.started;
import static com.dorteno.activity.OrderSteps.stock;
import static com.dorteno.activity.OrderSteps.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dorteno.DHotelApplication;
import com.dorteno.ShopTestSupport;
import com.dorteno.zsqd61.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The orders tab (OrderActivity) and an order's detail (OrderDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    static OrderActivity ordersTab() {
        OrderActivity a = open(OrderActivity.class, new Intent(DHotelApplication.getContext(), OrderActivity.class));
        // The adapter exists only after the orders have loaded, so it marks the tab as ready.
        ShopTestSupport.idleUntil(() -> a.orderAdapter != null);
        return a;
    }

    static View row(OrderActivity a, int position) {
        return a.orderAdapter.getView(position, null, a.orderListView);
    }

    /** The detail as a tap on an order row opens it. */
    static OrderDetailActivity detailOf(OrderActivity tab, int position) {
        // The row's own click starts the detail; started waits for that intent and consumes it,
        // and open builds the detail from it.
        row(tab, position).performClick();
        OrderDetailActivity d = open(OrderDetailActivity.class, started(tab));
        // The detail is ready once its own adapter has been set from the loaded order.
        ShopTestSupport.idleUntil(() -> d.orderAdapter != null);
        return d;
    }

    /**
     * Shared by every placed call in one test; address is the id of the user's saved address.
     */
    static String user, address;

    /** An order the signed-in user placed earlier, delivered to Beijing (freight 8.00). */
    static String placed(String productids, int paymentmethod) throws Exception {
        // Created on first use, so a test that places several orders puts them all on one user and
        // one address.
        if (user == null) {
            user = signedInUser();
            address = savedAddress(user, "7 Spring Road", 1, 101);
        }
        return placedOrder(user, address, productids, paymentmethod);
    }

    @org.junit.Before
    public void newUser() {
        // Clearing user makes the next placed call sign in a fresh user, so no test sees another
        // test's orders.
        user = null;
    }

    static void yes(android.app.Dialog d) {
        // Confirms a dialog by clicking its yes button, the way the confirmation is answered on
        // screen.
        d.findViewById(R.id.button_yes).performClick();
    }

    @Test
    public void ordersTabListsOrdersWithStatesAndTheDetailShowsItemsPricesFreightAndPays() throws Exception {
        // productids take the form id_count followed by a comma: two of product 8 paid cash (0),
        // then one of product 12 paid online (1).
        String cod = placed("8_2,", 0);
        String online = placed("12_1,", 1);
        OrderActivity tab = ordersTab();

        assertEquals(2, tab.orderAdapter.getCount());
        // Row 0 is the online order, placed last and shown as unpaid; row 1 is the cash order,
        // shown as not yet handled.
        assertEquals(string(R.string.no_paid), ((Button) row(tab, 0).findViewById(R.id.orderState)).getText().toString());
        assertEquals(string(R.string.no_handle), ((Button) row(tab, 1).findViewById(R.id.orderState)).getText().toString());

        OrderDetailActivity detail = detailOf(tab, 0);
        // The detail opened from row 0 shows the online order's code after the order-number label.
        assertEquals(string(R.string.order_num) + online, detail.orderCodeText.getText().toString());
        assertEquals("¥108.00", detail.priceText.getText().toString());
        assertEquals("¥8.00", detail.freightPriceText.getText().toString());
        assertEquals(1, detail.items.size());
        // Submitting an unpaid order opens the pay screen with its code, the shown amount 108.00
        // without the currency sign, and the same productids string it was placed with.
        detail.findViewById(R.id.submitButton).performClick();
        Intent pay = started(detail);
        assertEquals(OrderSubmittedActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(online, pay.getStringExtra("orderCode"));
        assertEquals("108.00", pay.getStringExtra("amount"));
        assertEquals("12_1,", pay.getStringExtra("pids"));
        // The two saves must have produced two distinct order codes.
        assertFalse(cod.equals(online));
    }

    @Test
    public void longPressRemovesADeliveredOrder() throws Exception {
        String code = placed("8_1,", 0);
        // The order is moved to state 5, done, before the tab opens, and then it is long-pressed.
        orderState(code, 5);
        OrderActivity tab = ordersTab();

        row(tab, 0).performLongClick();
        yes(tab.dialog);
        // Deletion completes asynchronously; an empty pendingOrders marks the end.
        ShopTestSupport.idleUntil(() -> tab.pendingOrders.isEmpty());

        assertEquals(string(R.string.order_delete_success), ShadowToast.getTextOfLatestToast());
        // The server keeps the order but flags it removed, and the tab then shows its empty
        // layout.
        assertTrue(order(code).optBoolean("removed"));
        assertEquals(View.VISIBLE, tab.emptyLayout.getVisibility());
    }

    @Test
    public void cancellingAnOrderPutsBackOnlyTheStockItTook() throws Exception {
        int before = stock(8);
        // Both rounds use the same user, so in the second round the tab holds two orders, and row
        // 0 is again the one just placed.
        for (int paymentmethod : new int[] {0, 1}) { // cash takes the stock when saved, online when paid
            String code = placed("8_1,", paymentmethod);
            // Cash takes one unit from stock at save, so the count is before - 1; an online order
            // has taken nothing yet.
            assertEquals(paymentmethod == 0 ? before - 1 : before, stock(8));
            OrderDetailActivity detail = detailOf(ordersTab(), 0);

            detail.findViewById(R.id.cancelButton).performClick();
            yes(detail.dialog);
            // A successful cancel finishes the detail, so isFinishing marks the end of the
            // request.
            ShopTestSupport.idleUntil(detail::isFinishing);

            assertEquals(string(R.string.order_cancel_success), ShadowToast.getTextOfLatestToast());
            assertEquals(4, order(code).getInt("status"));
            // Status 4 and stock back at its starting value, in both rounds, show that only what
            // was taken is put back.
            assertEquals(before, stock(8));
        }
    }

    @Test
    public void aShippedOrderCannotBeCancelled() throws Exception {
        String code = placed("8_1,", 0);
        // State 3 is shipped, as orderState's comment gives it.
        orderState(code, 3);
        OrderDetailActivity detail = detailOf(ordersTab(), 0);

        detail.findViewById(R.id.cancelButton).performClick();
        yes(detail.dialog);
        // Only the failure toast signals the refusal, so the test waits for its text.
        ShopTestSupport.idleUntil(() -> string(R.string.order_cancel_fail).equals(ShadowToast.getTextOfLatestToast()));

        // The detail stays open and the server keeps the order at status 3.
        assertFalse(detail.isFinishing());
        assertEquals(3, order(code).getInt("status"));
    }
}
