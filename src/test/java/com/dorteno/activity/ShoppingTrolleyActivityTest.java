/*
 * Tests the cart tab over the local product store that ProductDao writes. Products are put in the
 * cart either through the product page's add-to-cart button or directly with inCart. The cart
 * screen is then opened and its rows, total label, empty layout and MainActivity's static cart
 * badge are checked. Rows come from calling the adapter's getView, so clicks on them go through
 * the listeners the adapter attaches. The store is emptied before and after every test, and the
 * badge is replaced at each setup, because both outlive a single test.
 */
package com.dorteno.activity;

import static com.dorteno.activity.AccountSteps.loggedInAs;
import static com.dorteno.activity.AccountSteps.newUser;
import static com.dorteno.activity.AccountSteps.next;
import static com.dorteno.activity.AccountSteps.open;
import static com.dorteno.activity.AccountSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorteno.DHotelApplication;
import com.dorteno.ShopTestSupport;
import com.dorteno.database.ProductDao;
import com.dorteno.model.Product;
import com.dorteno.zsqd61.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The cart tab (ShoppingTrolleyActivity) and "add to cart" from the product page. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTrolleyActivityTest {

    @Before
    public void setUp() throws Exception {
        ShopTestSupport.server();
        CommodityActivityTest.emptyProductStore();
        // cartBadge is a static field. A new standalone TextView gives each test its own badge to
        // read without starting a MainActivity.
        MainActivity.cartBadge = new TextView(DHotelApplication.getContext());
    }

    /** The cart tab, as MainActivity starts it. */
    static ShoppingTrolleyActivity openCart() {
        ShoppingTrolleyActivity a = open(ShoppingTrolleyActivity.class,
                new Intent(DHotelApplication.getContext(), ShoppingTrolleyActivity.class));
        // Gives the screen's posted work 50 ms of idle time before the caller inspects the list
        // and the total.
        ShopTestSupport.idleFor(50);
        return a;
    }

    /** A cart row as the list shows it, with its listeners. */
    static View row(ShoppingTrolleyActivity a, int position) {
        // Passing null as the recycled view makes the adapter build a new row each call. A test
        // must click on the same returned view it later reads.
        return a.cartAdapter.getView(position, null, a.productListView);
    }

    /** Puts a product in the cart store the way the product page's "add to cart" does. */
    static void inCart(int id, String name, String specialPrice, int count) {
        // The third argument is the price the cart total is built from: 59.00 with count 2 gives
        // ¥118.00 below. The twelfth argument is the quantity; the remaining fields are fixed.
        ProductDao.insert(new Product(id, name, specialPrice, "99.00", "", 100, 0, "", "", "", 0, count, "", "-1"));
    }

    static String total(ShoppingTrolleyActivity a) {
        return a.totalPriceView.getText().toString();
    }

    @After
    public void tearDown() throws Exception {
        CommodityActivityTest.emptyProductStore();
    }

    @Test
    public void addToCartPutsTheChoiceInTheCartTabWithItsTotal() {
        CommodityActivity product = CommodityActivityTest.productOneInMWhite();
        product.commodityInput.setText("2");
        product.add_shoppingcart.performClick();
        assertEquals(CommodityActivityTest.text(R.string.add_success), ShadowToast.getTextOfLatestToast());
        // Two units were added, so the badge shows the quantity and not the number of cart lines.
        assertEquals("2", MainActivity.cartBadge.getText().toString());

        ShoppingTrolleyActivity cart = openCart();
        assertEquals(1, cart.cartItems.size());
        assertEquals("10103", ((Product) cart.cartItems.get(0)).getUnit());
        // One cart line holding two units; ¥138.00 is the line price times 2.
        assertEquals("¥138.00", total(cart));
        // The size and colour chosen on the product page appear as text views in the row's
        // lastLayout, size first.
        LinearLayout specs = (LinearLayout) row(cart, 0).findViewById(R.id.lastLayout);
        assertEquals("Size: M", ((TextView) specs.getChildAt(0)).getText().toString());
        assertEquals("Colour: White", ((TextView) specs.getChildAt(1)).getText().toString());
    }

    @Test
    public void plusAndMinusChangeQuantityAndTotalDownToOneAndDeleteEmptiesTheCart() {
        inCart(8, "Canvas tote bag", "59.00", 2);
        ShoppingTrolleyActivity a = openCart();
        assertEquals("¥118.00", total(a));
        // rightButton switches the list into edit mode. Only then is each row's editLayout, with
        // the quantity buttons and delete, visible.
        a.rightButton.performClick();
        View row = row(a, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.editLayout).getVisibility());

        // 3 × 59.00 = 177.00. The new quantity is also written to the store, which getCartTotal
        // confirms.
        row.findViewById(R.id.num_up).performClick();
        assertEquals("¥177.00", total(a));
        assertEquals(3, ProductDao.getCartTotal());

        // Three presses starting from 3 would reach 0, but the quantity stops at 1: 3 → 2 → 1 → 1,
        // and the total goes back to ¥59.00.
        for (int i = 0; i < 3; i++) row.findViewById(R.id.num_down).performClick();
        assertEquals("1", ((TextView) row.findViewById(R.id.num_text)).getText().toString());
        assertEquals("¥59.00", total(a));
        assertEquals(1, ProductDao.getCartTotal());

        // Deleting the last row empties the list, sets the total to ¥0.00, shows the empty layout
        // and hides the badge.
        row.findViewById(R.id.del).performClick();
        assertTrue(a.cartItems.isEmpty());
        assertEquals("¥0.00", total(a));
        assertEquals(View.VISIBLE, a.emptyLayout.getVisibility());
        assertEquals(View.GONE, MainActivity.cartBadge.getVisibility());
    }

    @Test
    public void settleAsksALoggedOutUserToLogIn() {
        inCart(8, "Canvas tote bag", "59.00", 1);
        ShoppingTrolleyActivity a = openCart();

        a.payButton.performClick();
        // The refused settle leaves the pay button enabled. logInFromPrompt then checks the
        // shop_nologin prompt and follows it.
        assertTrue(a.payButton.isEnabled());
        AccountSteps.logInFromPrompt(a, R.string.shop_nologin);
    }

    @Test
    public void settleSubmitsOnlyTheCheckedItems() throws Exception {
        loggedInAs(newUser("cart" + next(), "secret1", ""));
        inCart(8, "Canvas tote bag", "59.00", 1);
        inCart(12, "Gift card 100", "100.00", 1);
        ShoppingTrolleyActivity a = openCart();
        // This test does not fix the order of the two rows in the list, so the gift card's
        // position is worked out from the first item's id.
        int gift = ((Product) a.cartItems.get(0)).getId() == 12 ? 0 : 1;

        // Rows start checked, so clicking the gift card's checkbox unchecks it. Only product 8 is
        // left to submit, which is why "ids" below is just "8".
        row(a, gift).findViewById(R.id.checkbox).performClick();
        a.payButton.performClick();
        Intent submit = started(a);
        assertEquals(OrderSubmitActivity.class.getName(), submit.getComponent().getClassName());
        assertEquals("8", submit.getStringExtra("ids"));
        assertEquals("-1", submit.getStringExtra("priceid"));
        assertEquals("shoppingTrolley", submit.getStringExtra("tag"));
    }

    @Test
    public void settleWithNothingCheckedSaysSoAndLeavesPayEnabled() throws Exception {
        loggedInAs(newUser("cart" + next(), "secret1", ""));
        inCart(8, "Canvas tote bag", "59.00", 1);
        ShoppingTrolleyActivity a = openCart();

        // The only row starts checked, so a single click leaves nothing checked and settling shows
        // shop_commit_nobuy.
        row(a, 0).findViewById(R.id.checkbox).performClick();
        a.payButton.performClick();
        assertEquals(CommodityActivityTest.text(R.string.shop_commit_nobuy), ShadowToast.getTextOfLatestToast());
        assertTrue(a.payButton.isEnabled());
    }
}
