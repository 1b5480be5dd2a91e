/*
 * Feeds Recentlyactivity's product list into a list view, one row per Product in items. getView
 * inflates home_list_item_recently only when no row is offered for reuse. It caches the four child
 * views in a CommodityViewHolder stored as the row's tag, then fills them from the Product at that
 * position. Rows alternate backgrounds by position.
 */
package com.dorteno.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorteno.image.SmartImageView;
import com.dorteno.image.ImageRequest;
import com.dorteno.model.Product;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.util.List;

final class CommodityAdapter extends BaseAdapter
{
    Context context;
    /**
     * The list is held as given; getCount and getItem read it directly, so the adapter sees later
     * changes made to that same list.
     */
    public List items;
    final Recentlyactivity activity;

    public CommodityAdapter(Recentlyactivity recentlyactivity, Context context1, List list)
    {
        super();
        activity = recentlyactivity;
        context = context1;
        items = list;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        CommodityViewHolder holder;
        Product product = (Product)items.get(i);
        // A null view means there is no row to reuse; otherwise the holder saved with setTag is
        // reused, which skips findViewById.
        if(view == null)
        {
            view = activity.getLayoutInflater().inflate(R.layout.home_list_item_recently, viewgroup, false);
            holder = new CommodityViewHolder(activity);

            holder.image = (SmartImageView)view.findViewById(R.id.showpic);
            holder.productName = (TextView)view.findViewById(R.id.productname);
            holder.price = (TextView)view.findViewById(R.id.price);
            holder.specialPrice = (TextView)view.findViewById(R.id.specialprice);
            view.setTag(holder);
        } else
        {
            holder = (CommodityViewHolder)view.getTag();
        }
        Integer integer = Integer.valueOf(R.drawable.def_icon);
        String state = (new StringBuilder(String.valueOf(product.getShowPic()))).append("   图片链接地址").toString();
        Utils.log();
        // The def_icon drawable shows until the product's showPic image loads.
        holder.image.loadWithPlaceholder(new ImageRequest(product.getShowPic()), integer);
        String state1 = (new StringBuilder(String.valueOf(product.getShowPic()))).toString();
        Utils.log();
        holder.productName.setText(product.getName());
        // Both prices get the xml_rmb string as a prefix, so a price of 12.5 shows as that prefix
        // followed by "12.5".
        holder.price.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.xml_rmb)))).append(product.getPrice()).toString());
        holder.specialPrice.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.xml_rmb)))).append(product.getSpecialPrice()).toString());
        // Odd positions (1, 3, 5…) get list_item_deep and even ones are reset to no background.
        // The reset matters because a reused row may still carry the deep background from an odd
        // position.
        if(i % 2 != 0)
            view.setBackgroundResource(R.drawable.list_item_deep);
        else
            view.setBackgroundResource(0);
        return view;
    }
};
