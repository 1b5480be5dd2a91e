/*
 * Binds the shopping cart rows, each showing a product from activity.cartItems with its image,
 * name, special price, spec lines, checkbox and quantity controls. A row's checked state comes
 * from activity.checkedStates at the same position. The activity's selectedIndex chooses between
 * the edit layout and the normal layout. New click listeners are made on each bind and hold the
 * current item, position and row views, so a recycled view never acts on the product it showed
 * before. Those listeners write back into the activity's lists, total and views, and call
 * notifyDataSetChanged to rebind.
 */
package com.dorteno.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorteno.DHotelApplication;
import com.dorteno.image.ImageRequest;
import com.dorteno.image.SmartImageView;
import com.dorteno.model.Product;
import com.dorteno.zsqd61.R;

final class ShoppingTrolleyAdapter extends BaseAdapter {
    final ShoppingTrolleyActivity activity;

    ShoppingTrolleyAdapter(ShoppingTrolleyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.cartItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.cartItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are plain positions, so they shift when an item above is deleted.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        final Product item = (Product) activity.cartItems.get(position);
        final CartItemViewHolder viewHolder;

        // Views are looked up once per inflated row and kept in a holder stored as the tag, and
        // recycled rows reuse that holder.
        if (convertView == null) {
            LayoutInflater factory = activity.getLayoutInflater();
            convertView = factory.inflate(R.layout.shopcar_item, parent, false);
            viewHolder = new CartItemViewHolder(activity);
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.productName);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            viewHolder.imageView = (SmartImageView) convertView
                    .findViewById(R.id.showpic);
            viewHolder.priceView = (TextView) convertView
                    .findViewById(R.id.curPrice);
            viewHolder.marketPriceView = (TextView) convertView
                    .findViewById(R.id.marketPrice);
            viewHolder.editLayout = (LinearLayout) convertView
                    .findViewById(R.id.editLayout);
            viewHolder.specLayout = (LinearLayout) convertView
                    .findViewById(R.id.lastLayout);
            viewHolder.visibleLayout = (LinearLayout) convertView
                    .findViewById(R.id.visibleLayout);
            viewHolder.deleteButton = (Button) convertView
                    .findViewById(R.id.del);
            viewHolder.numText = (TextView) convertView
                    .findViewById(R.id.num_text);
            viewHolder.numDownButton = (Button) convertView
                    .findViewById(R.id.num_down);
            viewHolder.numUpButton = (Button) convertView
                    .findViewById(R.id.num_up);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CartItemViewHolder) convertView.getTag();
        }

        // When selectedIndex is 2, a checked row fades its normal layout out and its edit layout
        // in. It also hides the pay button and clears the list's item click handler, so row taps
        // do nothing.
        if (activity.selectedIndex == 2 && activity.checkedStates.get(position)) {
            activity.productListView.setOnItemClickListener(null);

            viewHolder.visibleLayout.setVisibility(View.GONE);
            viewHolder.visibleLayout.setAnimation(AnimationUtils.loadAnimation(
                    DHotelApplication.getContext(),
                    R.anim.get_password_detial_fadeout));
            viewHolder.editLayout.setVisibility(View.VISIBLE);
            viewHolder.editLayout.setAnimation(AnimationUtils.loadAnimation(
                    DHotelApplication.getContext(), R.anim.shop_car_fadein));
            activity.payButton.setAnimation(AnimationUtils.loadAnimation(
                    DHotelApplication.getContext(),
                    R.anim.get_password_detial_fadeout));
            activity.payButton.setVisibility(View.GONE);
        } else if(activity.selectedIndex == 1 && activity.checkedStates.get(position)) {
            activity.productListView.setOnItemClickListener(activity.itemClickListener);

            activity.payButton.setVisibility(View.VISIBLE);
            activity.payButton.setAnimation(AnimationUtils.loadAnimation(
                    DHotelApplication.getContext(), R.anim.get_password_detial_fadein));
            viewHolder.editLayout.setAnimation(AnimationUtils.loadAnimation(
                    DHotelApplication.getContext(), R.anim.shop_car_fadeout));
            viewHolder.editLayout.setVisibility(View.GONE);
            viewHolder.visibleLayout.setVisibility(View.VISIBLE);
            viewHolder.visibleLayout.setAnimation(AnimationUtils.loadAnimation(DHotelApplication.getContext(),
                    R.anim.get_password_detial_fadein));
        } else {
            // Unchecked rows, or any other selectedIndex, show the normal layout without
            // animation. Each bind sets the list-wide click handler, so the most recently bound
            // row decides which one is in effect.
            activity.productListView.setOnItemClickListener(activity.itemClickListener);
            viewHolder.editLayout.setVisibility(View.GONE);
            viewHolder.visibleLayout.setVisibility(View.VISIBLE);
        }

        Integer def_pic = R.drawable.def_icon;
        viewHolder.imageView.loadWithPlaceholder(new ImageRequest(item
                .getShowPic()), def_pic);
        viewHolder.nameView.setText(item.getName());
        viewHolder.priceView.setText(activity.getResources().getString(
                R.string.xml_rmb)
                + item.getSpecialPrice());

        // Subtitle entries are separated by "|", and each one shows only the text before its first
        // comma, with "_" turned into ": ". For example, "Color_Red,1|Size_L,2" gives "Color: Red"
        // and "Size: L", and an empty subtitle hides the spec area.
        String productSpec = item.getSubtitle();
        if (productSpec.length() > 0) {
            viewHolder.specLayout.removeAllViews();// 先清空，防止重加
            // 拆分字符串

            String[] property = productSpec.split("\\|");

            for (int m = 0; m < property.length; m++) {
                String spec = property[m];
                TextView valuesView = new TextView(activity);
                valuesView.setPadding(0, 5, 0, 0);
                String[] itemValue = spec.split(",");
                valuesView.setText(itemValue[0].replace("_", ": "));
                valuesView.setTextColor(Color.parseColor("#000000"));
                valuesView.setTextSize(13);
                viewHolder.specLayout.addView(valuesView);
            }
            viewHolder.specLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.specLayout.setVisibility(View.GONE);
        }

        // 初始化复选框状态
        viewHolder.checkBox.setChecked(activity.checkedStates.get(position));

        final TextView numTextView = viewHolder.numText;
        final TextView marketPriceView = viewHolder.marketPriceView;

        // The item's maxNum serves as the row's quantity and fills both the formatted count label
        // and the number text.
        viewHolder.marketPriceView.setText(String.format(activity.getString(R.string.shop_count_num), item.getMaxNum()));
        numTextView.setText(item.getMaxNum() + "");

        // The delete listener reads the quantity from numTextView, so it must be the same view
        // that the up and down buttons update.
        viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, item, numTextView, position));

        viewHolder.checkBox.setOnClickListener(new CheckChangeListener(this, position));

        viewHolder.numDownButton.setOnClickListener(new DecreaseClickListener(this, numTextView, marketPriceView, item));

        viewHolder.numUpButton.setOnClickListener(new IncreaseClickListener(this, numTextView, marketPriceView, item));

        // Odd positions get the darker background, and even ones clear it with 0 so a recycled odd
        // row does not carry it over.
        if (position % 2 != 0) {
            convertView.setBackgroundResource(R.drawable.list_item_deep);
        } else {
            convertView.setBackgroundResource(0);
        }

        return convertView;
    }
}
