/*
 * Binds each Product in items to a home_list_item row for the home page list, reusing rows through
 * a ProductViewHolder stored in the view's tag. Each row shows the image with a default icon
 * placeholder, the name, the regular price and a special price with some characters enlarged to 28
 * pixels. Products that ProductDao reports as existing get a gray name, and odd rows get a darker
 * background.
 */
package com.dorteno.activity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorteno.image.ImageRequest;
import com.dorteno.image.SmartImageView;
import com.dorteno.zsqd61.R;
import com.dorteno.database.ProductDao;
import com.dorteno.model.Product;

import java.util.List;

/**
 * List adapter for the home page products.
 */

final class HomeProductAdapter extends BaseAdapter {

    /**
     * the Activity that this HomeProductAdapter belongs to
     */
    final HomePageActivity homeActivity;
    Context context;
    /**
     * HomePageMessageHandler passes displayedProducts here, so new rows appear once that list
     * grows and notifyDataSetChanged is called.
     */
    public List items;

    public HomeProductAdapter(final HomePageActivity homeactivity, final Context context,
                              final List<Product> items) {
        this.homeActivity = homeactivity;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item if the list order changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;
        View productView;

        // A row is inflated only when no recycled view is given. Otherwise the holder in the tag
        // supplies the child views without looking them up again.
        if (convertView == null) {
            LayoutInflater inflater = homeActivity.getLayoutInflater();
            productView = inflater.inflate(R.layout.home_list_item,
                    parent, false);
            holder = new ProductViewHolder(homeActivity);
            holder.image = (SmartImageView) productView
                    .findViewById(R.id.showpic);
            holder.name = (TextView) productView
                    .findViewById(R.id.productname);
            holder.price = (TextView) productView
                    .findViewById(R.id.price);
            holder.specialPrice = (TextView) productView
                    .findViewById(R.id.specialprice);

            productView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
            productView = convertView;
        }

        Product product = (Product) items.get(position);
        // Every bind sets all texts and colors, because a recycled row still carries the previous
        // product's values.
        holder.image.loadWithPlaceholder(new ImageRequest(product.getShowPic()),
                R.drawable.def_icon);

        holder.name.setText(product.getName());
        // 原价
        holder.price.setText("￥" + product.getPrice());
        Spannable span = new SpannableString(
                homeActivity.getResources().getString(
                        R.string.xml_rmb)
                        + product.getSpecialPrice());
        // For a range, m is the index of the last dash, and the two characters just before it are
        // enlarged. For example, with a one-character prefix and 99-199, m is 3 and "99" at
        // indexes 1 to 2 grows.
        if (product.getSpecialPrice().contains("-")) {
            int m = span.toString().lastIndexOf("-");
            span.setSpan(
                    new AbsoluteSizeSpan(
                            28), m - 2, m,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Index 0 is the first character of the xml_rmb prefix, and the last span covers the final
        // two characters of the price. For example, with a one-character prefix, 12.50 enlarges
        // the prefix and "50".
        span.setSpan(new AbsoluteSizeSpan(
                        28),
                0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(
                        28),
                span.length() - 2, span.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 特价
        holder.specialPrice.setText(span);
        // This replaces the text set above, so the price shows with the xml_rmb prefix instead of
        // the literal yen sign.
        holder.price.setText(homeActivity.getResources().getString(R.string.xml_rmb)
                + product.getPrice());
        // 已浏览的商品名称显示为灰色
        if (ProductDao.exists(product.getId())) {
            holder.name.setTextColor(homeActivity.getResources().getColor(R.color.gray));
            holder.price.setTextColor(homeActivity.getResources().getColor(R.color.gray));
        } else {
            // 0xFF000000 is opaque black. The price is gray in both branches.
            holder.name.setTextColor(0xFF000000);
            holder.price.setTextColor(homeActivity.getResources().getColor(R.color.gray));
        }
        // Rows 1, 3, 5 and so on use list_item_deep, and even rows clear their background. A
        // recycled row may still have the other background, so both cases are set.
        if (position % 2 != 0) {
            productView.setBackgroundResource(R.drawable.list_item_deep);
        } else {
            productView.setBackgroundResource(0);
        }
        return productView;
    }

}
