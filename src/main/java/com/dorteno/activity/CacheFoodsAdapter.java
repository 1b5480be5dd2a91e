/*
 * Binds each Product in the activity's foods list to a home_list_item row showing picture, name,
 * price and special price. Rows reuse convertView and keep their looked-up views in a
 * CacheFoodsViewHolder stored as the view's tag. Every field is set on each call so that values
 * left in a recycled row are overwritten.
 */
package com.dorteno.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorteno.image.ImageRequest;
import com.dorteno.image.SmartImageView;
import com.dorteno.model.Product;
import com.dorteno.zsqd61.R;

final class CacheFoodsAdapter extends BaseAdapter {
    final CacheFoodsActivity activity;

    CacheFoodsAdapter(CacheFoodsActivity activity) {
        this.activity = activity;
    }

    public final int getCount() {
        return activity.foods.size();
    }

    public final Object getItem(int i) {
        return activity.foods.get(i);
    }

    public final long getItemId(int i) {
        return (long)i;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        Product f = (Product)activity.foods.get(position);
        CacheFoodsViewHolder vh;
        if(convertView == null) {
            // The row is inflated against parent but not attached (false), so the ListView itself
            // adds it.
            convertView = activity.getLayoutInflater().inflate(R.layout.home_list_item, parent, false);
            vh = new CacheFoodsViewHolder(activity);
            vh.picture = (SmartImageView)convertView.findViewById(R.id.showpic);
            vh.name = (TextView)convertView.findViewById(R.id.productname);
            vh.price = (TextView)convertView.findViewById(R.id.price);
            vh.specialPrice = (TextView)convertView.findViewById(R.id.specialprice);
            convertView.setTag(vh);
        } else {
            vh = (CacheFoodsViewHolder)convertView.getTag();
        }
        vh.picture.loadWithPlaceholder(new ImageRequest(f.getShowPic()), R.drawable.def_icon);
        vh.name.setText(f.getName());
        vh.price.setText("\uFFE5" + f.getPrice());
        vh.specialPrice.setText("\uFFE5" + f.getSpecialPrice());
        return convertView;
    }
}
