/*
 * Removes a product from the cart when its delete button is clicked. It deletes the entry through
 * ProductDao and refreshes the main screen's badge. It then drops the item and its checked flag
 * from the activity's lists, subtracts the row's full value from the running total and updates the
 * count text. When the cart empties it hides the badge, returns to selectedIndex 1 and shows the
 * empty layout.
 */
package com.dorteno.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.dorteno.database.ProductDao;
import com.dorteno.model.Product;
import com.dorteno.zsqd61.R;

import java.math.BigDecimal;

final class DeleteClickListener implements View.OnClickListener {
    final ShoppingTrolleyAdapter adapter;

    private final Product item;

    private final TextView countView;

    private final int position;

    DeleteClickListener(ShoppingTrolleyAdapter adapter, Product item, TextView countView, int position) {
        this.adapter = adapter;
        this.item = item;
        this.countView = countView;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        int id = item.getId();
        if (ProductDao.removeFromCart(id + "",
                item.getUnit())) {
            MainActivity.cartCount = ProductDao.getCartTotal();
            MainActivity.cartBadge.setText(MainActivity.cartCount + "");
            // With nothing left, selectedIndex returns to 1 and the pay button is re-enabled and
            // turned white, so the screen does not stay in its editing state.
            if (MainActivity.cartCount <= 0) {
                MainActivity.cartBadge.setVisibility(View.GONE);
                adapter.activity.selectedIndex = 1;
                adapter.activity.payButton.setEnabled(true);
                adapter.activity.payButton.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        adapter.activity.cartAdapter.notifyDataSetChanged();
        // The quantity is read from the row's text before the row is removed, because that figure
        // is what gets subtracted.
        int count = Integer.valueOf(countView.getText().toString());
        adapter.activity.cartItems.remove(item);
        // Removing by index keeps checkedStates aligned with cartItems, so both lists must lose
        // the same position together.
        adapter.activity.checkedStates.remove(position);
        adapter.activity.cartAdapter.notifyDataSetChanged();
        double price = Double.parseDouble(item.getSpecialPrice());
        // For example, a count of 3 at a special price of 9.90 takes 29.70 off the total.
        adapter.activity.totalPrice = adapter.activity.totalPrice
                - count * price;
        double total = adapter.activity.totalPrice;
        BigDecimal bd = new BigDecimal(total);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        double fTotal = bd.doubleValue();
        String totalPrice = adapter.activity.getResources().getString(
                R.string.xml_rmb)
                + adapter.activity.utils.formatPrice(fTotal);
        SpannableString ss = new SpannableString(totalPrice);
        ss.setSpan(new AbsoluteSizeSpan(25), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        adapter.activity.totalPriceView.setText(ss);

        adapter.activity.
                orderCodeView.setText(
                String.format(adapter.activity.getString(R.string.shop_count),
                        ProductDao.getCartTotal()));

        // When the cart total is zero, the right-hand button is hidden and the empty layout is
        // shown in place of the list.
        if (ProductDao.getCartTotal() == 0) {
            adapter.activity.rightButton.setVisibility(View.GONE);
            adapter.activity.emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
