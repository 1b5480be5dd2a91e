/*
 * Handles the minus button on a cart row. It lowers the quantity by one, shows it in both text
 * views, and saves it to the item and through ProductDao. It then takes one special price off the
 * activity's running total and redraws that total. The current count is read from the row's text
 * view, not from the item.
 */
package com.dorteno.activity;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.dorteno.database.ProductDao;
import com.dorteno.model.Product;
import com.dorteno.zsqd61.R;

import java.math.BigDecimal;

final class DecreaseClickListener implements View.OnClickListener {
    final ShoppingTrolleyAdapter adapter;

    private final TextView countView;

    private final TextView unitView;

    private final Product item;

    DecreaseClickListener(ShoppingTrolleyAdapter adapter, TextView countView, TextView unitView, Product item) {
        this.adapter = adapter;
        this.countView = countView;
        this.unitView = unitView;
        this.item = item;
    }

    @Override
    public final void onClick(View arg0) {
        int num1 = Integer
                .valueOf(countView.getText().toString());
        // A count of 1 is the floor, so a click at 1 changes neither the count nor the total.
        if (num1 > 1) {
            num1--;
            countView.setText(num1 + "");
            unitView.setText(" " + num1
                    + adapter.activity.getString(R.string.payment_unit));

            item.setMaxNum(num1);
            ProductDao.setCartCount(
                    num1, item.getId(),
                    item.getUnit());

            adapter.activity.totalPrice = adapter.activity.totalPrice
                    - Double.parseDouble(item
                    .getSpecialPrice());

            double total = adapter.activity.totalPrice;
            // new BigDecimal(double) keeps the exact binary value, so a total such as
            // 20.099999999999998 left by subtraction rounds half-up to 20.10 before formatting.
            BigDecimal bd = new BigDecimal(total);
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            double fTotal = bd.doubleValue();
            String totalPrice = adapter.activity.getResources().getString(R.string.xml_rmb)
                    + adapter.activity.utils.formatPrice(fTotal);
            SpannableString ss = new SpannableString(totalPrice);
            // Only the first character, which comes from the currency string, is drawn at 25px.
            ss.setSpan(new AbsoluteSizeSpan(25), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            adapter.activity.totalPriceView.setText(ss);
        }
    }
}
