/*
 * Binds SpreadActivity's product list. Each row shows an image with a placeholder, the name, the
 * regular price, and a special price whose first character and last two characters are drawn at
 * 28px. Products that ProductDao already holds get a gray name, and the others get a black one.
 * Rows are recycled through a SpreadViewHolder kept in the view's tag. Every bind resets the text,
 * colors and background, so nothing carries over from the product a view showed before.
 */
package com.dorteno.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorteno.database.ProductDao;
import com.dorteno.image.ImageRequest;
import com.dorteno.model.Product;
import com.dorteno.zsqd61.R;

final class SpreadAdapter extends BaseAdapter {
    final SpreadActivity activity;

    SpreadAdapter(SpreadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.products.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.products.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        final Product item = (Product) activity.products
                .get(position);

        SpreadViewHolder viewHolder;


        // Views are looked up only when a new row is inflated, and the holder in the tag saves
        // those lookups on reuse.
        if (convertView == null) {
            LayoutInflater factory = activity.getLayoutInflater();
            convertView = factory.inflate(R.layout.home_list_item, parent, false);
            viewHolder = new SpreadViewHolder(activity);
            viewHolder.imageView = convertView
                    .findViewById(R.id.showpic);
            viewHolder.nameView = convertView.findViewById(R.id.productname);
            viewHolder.priceView = convertView.findViewById(R.id.price);
            viewHolder.specialPriceView = convertView
                    .findViewById(R.id.specialprice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SpreadViewHolder) convertView.getTag();
        }

        Integer def_pic = R.drawable.def_icon;
        viewHolder.imageView.loadWithPlaceholder(new ImageRequest(
                item.getShowPic()), def_pic);
        viewHolder.nameView.setText(item.getName());

        Spannable spannable = new SpannableString(activity.getResources()
                .getString(R.string.xml_rmb)
                + item.getSpecialPrice());

        // For a range price like "10.00-20.00", the 2 characters before the last "-" are set to
        // 28px; a "-" right after the currency sign gives a negative start and throws.
        if (item.getSpecialPrice().contains("-")) {
            int a = 28;
            int start = spannable.toString()
                    .lastIndexOf("-");
            spannable.setSpan(new AbsoluteSizeSpan(a), start - 2, start,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // For a special price of "12.50", the first character of the currency text and the final
        // "50" are enlarged.
        spannable.setSpan(new AbsoluteSizeSpan(28), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(28), spannable.length() - 2,
                spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.specialPriceView.setText(spannable);
        // The regular price is plain text with no spans.
        viewHolder.priceView.setText(activity.getResources().getString(R.string.xml_rmb)
                + item.getPrice());

        // Gray marks products already present in ProductDao. The price view is gray in both
        // branches, so only the name color differs.
        if (ProductDao.exists(
                item.getId())) {
            viewHolder.nameView.setTextColor(activity.getResources().getColor(R.color.gray));
            viewHolder.priceView.setTextColor(activity.getResources().getColor(R.color.gray));
        } else {
            viewHolder.nameView.setTextColor(Color.BLACK);
            viewHolder.priceView.setTextColor(activity.getResources().getColor(R.color.gray));
        }


        // Odd rows get the darker background, and the 0 resource clears it on even rows reused
        // from odd ones.
        if (position % 2 != 0) {
            convertView.setBackgroundResource(R.drawable.list_item_deep);
        } else {
            convertView.setBackgroundResource(0);
        }
        return convertView;
    }

}
