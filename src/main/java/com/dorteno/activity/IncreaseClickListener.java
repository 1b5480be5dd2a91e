/*
 * Handles the plus button on a cart row and mirrors the minus handler. It raises the count read
 * from the row's text by one, stores it on the item and through ProductDao, and adds one special
 * price to the activity's total.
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

final class IncreaseClickListener implements View.OnClickListener {
    final ShoppingTrolleyAdapter adapter;

    private final TextView countView;

    private final TextView unitView;

    private final Product item;

    IncreaseClickListener(ShoppingTrolleyAdapter adapter, TextView countView, TextView unitView, Product item) {
        this.adapter = adapter;
        this.countView = countView;
        this.unitView = unitView;
        this.item = item;
    }

    @Override
    public final void onClick(View arg0) {
        int num1 = Integer
                .valueOf(countView.getText().toString());
        // There is no upper limit, so every click adds one: 2 becomes 3 and the total grows by one
        // special price.
        num1++;
        countView.setText(num1 + "");
        unitView.setText(" " + num1
                + adapter.activity.getString(R.string.payment_unit));

        item.setMaxNum(num1);
        ProductDao.setCartCount(
                num1, item.getId(),
                item.getUnit());

        adapter.activity.totalPrice = adapter.activity.totalPrice
                + Double.parseDouble(item
                .getSpecialPrice());

        double total = adapter.activity.totalPrice;
        // Rounding half-up to two places clears binary leftovers from repeated addition before the
        // total is formatted.
        BigDecimal bd = new BigDecimal(total);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        double fTotal = bd.doubleValue();
        String totalPrice = adapter.activity.getResources().getString(R.string.xml_rmb)
                + adapter.activity.utils.formatPrice(fTotal);
        SpannableString ss = new SpannableString(totalPrice);
        // The 25px span covers only the first character, which comes from the currency string.
        ss.setSpan(new AbsoluteSizeSpan(25), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        adapter.activity.totalPriceView.setText(ss);
    }
}
