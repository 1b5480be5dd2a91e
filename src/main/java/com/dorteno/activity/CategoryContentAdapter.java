/*
 * Binds each Product in the activity's products list to a recycled home_list_item row, with its
 * views kept in a CategoryContentViewHolder tag. The special price text is a currency prefix plus
 * the value. Absolute 28-pixel size spans go on its first character and its last two characters,
 * and also on two characters before the last hyphen when the value contains one. Names of products
 * that ProductDao reports as existing are grayed, and odd rows get a deeper background.
 */
package com.dorteno.activity;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorteno.database.ProductDao;
import com.dorteno.image.ImageRequest;
import com.dorteno.image.SmartImageView;
import com.dorteno.model.Product;
import com.dorteno.zsqd61.R;

final class CategoryContentAdapter extends BaseAdapter {
    final CategoryContentActivity activity;

    CategoryContentAdapter(CategoryContentActivity activity) {
        this.activity = activity;
    }

    public final int getCount() {
        return activity.products.size();
    }

    public final Object getItem(int i) {
        return activity.products.get(i);
    }

    public final long getItemId(int i) {
        return (long)i;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        CategoryContentViewHolder vh;
        Product pi = (Product) activity.products.get(position);
        if(convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.home_list_item, parent, false);
            vh = new CategoryContentViewHolder(activity);
            vh.picture = (SmartImageView)convertView.findViewById(R.id.showpic);
            vh.name = (TextView)convertView.findViewById(R.id.productname);
            vh.price = (TextView)convertView.findViewById(R.id.price);
            vh.specialPrice = (TextView)convertView.findViewById(R.id.specialprice);
            convertView.setTag(vh);
        } else {
            vh = (CategoryContentViewHolder)convertView.getTag();
        }
        vh.picture.loadWithPlaceholder(new ImageRequest(pi.getShowPic()), R.drawable.def_icon);
        vh.name.setText(pi.getName());
        SpannableString ss = new SpannableString(activity.getResources().getString(R.string.xml_rmb) + pi.getSpecialPrice());
        // Shrinks the two characters just before the last '-', found in the shown text.
        if(pi.getSpecialPrice().contains("-")) {
            // With a one-character prefix and the value 12.00-15.00, the text has its last '-' at
            // index 6, so the span covers indexes 4 to 6, the "00" of 12.00.
            int endIndex = ss.toString().lastIndexOf("-");
            // 33 is SPAN_EXCLUSIVE_EXCLUSIVE. A last '-' right after the currency sign gives a
            // negative start and throws.
            ss.setSpan(new AbsoluteSizeSpan(28), endIndex - 2, endIndex, 33);
        }
        ss.setSpan(new AbsoluteSizeSpan(28), 0, 1, 33);
        // The last two characters, for example the "00" of 15.00.
        ss.setSpan(new AbsoluteSizeSpan(28), ss.length() - 2, ss.length(), 33);
        vh.specialPrice.setText(ss);
        vh.price.setText(activity.getResources().getString(R.string.xml_rmb) + pi.getPrice());
        int gray = activity.getResources().getColor(R.color.gray);
        // Both branches set the price gray; only the name color depends on ProductDao.exists.
        if(ProductDao.exists(pi.getId())) {
            vh.name.setTextColor(gray);
            vh.price.setTextColor(gray);
        } else {
            vh.name.setTextColor(Color.BLACK);
            vh.price.setTextColor(gray);
        }
        // Odd positions get list_item_deep and even ones clear it with 0. A recycled row needs
        // this because it may still carry the other background.
        if(position % 2 != 0)
            convertView.setBackgroundResource(R.drawable.list_item_deep);
        else
            convertView.setBackgroundResource(0);
        return convertView;
    }
}
