/*
 * Drives the address screens the order form opens and checks what reaches the shop server and the
 * form. Each test signs in a user, fills the cart, opens the form, clicks its receiver area, and
 * opens whichever address screen the form started. The result is handed back with returnTo, after
 * which the form shows the address and fetches freight for it. The first test adds an address
 * using the wheels, the second deletes one address by long press and picks the other, and the
 * third checks the form's refusals.
 */
package com.dorteno.activity;

import static com.dorteno.activity.OrderSteps.alert;
import static com.dorteno.activity.OrderSteps.formFromCart;
import static com.dorteno.activity.OrderSteps.inCart;
import static com.dorteno.activity.OrderSteps.message;
import static com.dorteno.activity.OrderSteps.open;
import static com.dorteno.activity.OrderSteps.returnTo;
import static com.dorteno.activity.OrderSteps.savedAddress;
import static com.dorteno.activity.OrderSteps.server;
import static com.dorteno.activity.OrderSteps.signedInUser;
import static com.dorteno.activity.OrderSteps.started;
import static com.dorteno.activity.OrderSteps.string;
import static com.dorteno.activity.OrderSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dorteno.DHotelApplication;
import com.dorteno.ShopTestSupport;
import com.dorteno.zsqd61.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Adding an address on the province/city wheels (AddAddressActivity) and picking or deleting one (SelectAddressActivity). */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * The cast is to EditText, matching the fields of the add screen.
     */
    static void type(AddAddressActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void formWithoutAddressAddsOneWithProvinceAndCityFromTheWheels() throws Exception {
        String user = signedInUser();
        inCart(8, "Canvas tote bag", "59.00", 1, "", "-1");
        OrderSubmitActivity form = formFromCart("8", "-1");
        // With no saved address, the receiver area leads to the add screen, which the next lines
        // open.
        form.findViewById(R.id.linReceiveInfo).performClick();
        Intent sent = started(form);
        AddAddressActivity add = open(AddAddressActivity.class, sent);

        type(add, R.id.receiverName, "Han Meimei");
        type(add, R.id.mobile, "13912345678");
        type(add, R.id.address, "5 Tianyi Square");
        add.areaView.performClick();
        // Robolectric's Activity.getCurrentFocus reports only what a test sets; the window's focus is the form's
        shadowOf(add).setCurrentFocus(add.getWindow().getCurrentFocus());
        // The area click brings up the wheels only after a pass of the main looper, so the test
        // waits for it.
        ShopTestSupport.idleUntil(() -> add.areaWheelLayout.getVisibility() == View.VISIBLE);
        // Wheel positions are found by name in the screen's own lists, so the test doesn't depend
        // on the order of the provinces.
        add.provinceWheel.setCurrentItem(add.provinceNames.indexOf("Zhejiang"));
        add.cityWheel.setCurrentItem(add.cityNames.indexOf("Ningbo"));
        add.findViewById(R.id.areaDone).performClick();
        // The area text joins the province and the city with no separator.
        assertEquals("ZhejiangNingbo", text(add, R.id.area));
        add.rightButton.performClick();
        // Saving is asynchronous; the screen finishes once the server has stored the address, and
        // returnTo then hands its result back to the form.
        ShopTestSupport.idleUntil(add::isFinishing);
        returnTo(form, sent, add);

        List<JSONObject> saved = server().data.addressesOf(user);
        assertEquals(1, saved.size());
        // The server's ids for the chosen names: province 3, city 302.
        assertEquals(3, saved.get(0).getInt("provinceid"));
        assertEquals(302, saved.get(0).getInt("cityid"));
        // The user's first and only address is stored as the default.
        assertEquals(1, saved.get(0).getInt("isdefault"));
        assertEquals("5 Tianyi Square", text(form, R.id.receiveInfo));
        assertEquals(saved.get(0).getString("useraddressid"), form.userAddressId);
        // Freight is fetched after the address is set, so it appears later.
        ShopTestSupport.idleUntil(() -> text(form, R.id.freight).length() > 0);
        assertEquals("¥6.00", text(form, R.id.freight));
    }

    @Test
    public void selectAddressListsTheAddressesDeletesOneByLongPressAndPicksOne() throws Exception {
        String user = signedInUser();
        savedAddress(user, "1 West Lake Road", 3, 301);
        String other = savedAddress(user, "2 Chang'an Street", 1, 101);
        inCart(8, "Canvas tote bag", "59.00", 1, "", "-1");
        OrderSubmitActivity form = formFromCart("8", "-1");
        ShopTestSupport.idleUntil(() -> text(form, R.id.receiveInfo).length() > 0);
        form.findViewById(R.id.linReceiveInfo).performClick();
        Intent sent = started(form);
        SelectAddressActivity select = open(SelectAddressActivity.class, sent);
        // The list reaches this count once both saved addresses are in it.
        ShopTestSupport.idleUntil(() -> select.addressListLayout.getChildCount() == 3);

        select.addressListLayout.getChildAt(0).performLongClick();
        // The positive button of the confirmation alert carries out the delete.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        List<JSONObject> onServer = server().data.addressesOf(user);
        // The wait requires both the server's list and the screen to drop to one address.
        ShopTestSupport.idleUntil(() -> onServer.size() == 1
                && select.addressListLayout.getChildCount() == 2);

        // After the delete, the first row is the remaining address, the one saved as other.
        select.addressListLayout.getChildAt(0).performClick();
        returnTo(form, sent, select);
        assertEquals(other, form.userAddressId);
        assertTrue(text(form, R.id.receiveInfo).contains("2 Chang'an Street"));
        // The other address, in province 1, has freight of ¥8.00 instead of the ¥6.00 seen for
        // Ningbo.
        ShopTestSupport.idleUntil(() -> text(form, R.id.freight).equals("¥8.00"));
    }

    @Test
    public void emptyFieldsAndABadMobileNumberAreRefused() throws Exception {
        String user = signedInUser();
        AddAddressActivity add = open(AddAddressActivity.class,
                new Intent(DHotelApplication.getContext(), AddAddressActivity.class));

        // Checks come in order: name, then mobile, then area. Each press shows only the first
        // check that fails.
        add.rightButton.performClick();
        assertEquals(string(R.string.please_input_name), message(alert()));
        // The dialog is dismissed before the next press, so alert() finds the new one.
        add.dismissDialog();
        type(add, R.id.receiverName, "Han Meimei");
        // A seven-digit number is refused as a mobile number.
        type(add, R.id.mobile, "1234567");
        add.rightButton.performClick();
        assertEquals(string(R.string.please_input_mobiles), message(alert()));
        add.dismissDialog();
        type(add, R.id.mobile, "13912345678");
        add.rightButton.performClick();
        assertEquals(string(R.string.please_select_area), message(alert()));

        // Waits so that a request, had one been sent, would reach the server before the check.
        ShopTestSupport.idleFor(200);
        assertTrue(server().data.addressesOf(user).isEmpty());
        // A refused save leaves the save button enabled.
        assertTrue(add.rightButton.isEnabled());
    }
}
