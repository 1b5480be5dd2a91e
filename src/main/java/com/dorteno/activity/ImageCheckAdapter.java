/*
 * Shows each of a product's small pictures as a checkable image row, one row per entry in
 * getSmallPics. Check marks come from a map keyed by the small-picture string and supplied through
 * setCheckedStates. A missing map, a missing key or a false value leaves the box unchecked.
 * getItem pairs the small and big picture at the same index into an Option.
 */
package com.dorteno.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.dorteno.image.ImageRequest;
import com.dorteno.image.SmartImageView;
import com.dorteno.model.Option;
import com.dorteno.model.Product;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.util.Map;

final class ImageCheckAdapter extends BaseAdapter
{

    final WeiboShareActivity activity;
    /**
     * Maps each small-picture string to a Boolean; it is null until setCheckedStates is called,
     * and its values must be Boolean for the cast in getView to work.
     */
    Map checkedStates;
    private Context context;
    private Product productData;

    ImageCheckAdapter(WeiboShareActivity weiboshareactivity, Context context1, Product product1)
    {
        super();
        activity = weiboshareactivity;
        context = context1;
        productData = product1;
    }

    /**
     * The byte argument is ignored; this only delegates to the three-argument constructor.
     */
    ImageCheckAdapter(WeiboShareActivity weiboshareactivity, Context context1, Product product1, byte byte0)
    {
        this(weiboshareactivity, context1, product1);
    }

    public final void setCheckedStates(Map map)
    {
        // The map is kept by reference, so later changes to it show up on the next bind.
        checkedStates = map;
    }

    @Override
    public final int getCount()
    {
        return productData.getSmallPics().size();
    }

    @Override
    public final Object getItem(int i)
    {
        String s = (String)productData.getSmallPics().get(i);
        // Expects getBigPics to have an entry at every index that getSmallPics has.
        String s1 = (String)productData.getBigPics().get(i);
        Option option = new Option(s, s1);
        return option;
    }

    @Override
    public final long getItemId(int i)
    {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // The recycled view is ignored and a new row is inflated each time, so the checkbox state
        // comes only from checkedStates and never from a reused row.
        View view1 = activity.inflater.inflate(R.layout.image_item, null);
        Integer integer = Integer.valueOf(R.drawable.def_icon);
        ImageRequest imagerequest = new ImageRequest((String)productData.getSmallPics().get(i));
        ((SmartImageView)view1.findViewById(R.id.iv_main_icon)).loadWithPlaceholder(imagerequest, integer);
        CheckBox checkbox = (CheckBox)view1.findViewById(R.id.img_checked);
        String s = (String)productData.getSmallPics().get(i);
        // With a map holding {picA: true}, for example, the row for picA is checked and a row for
        // picB is not.
        if(checkedStates != null && checkedStates.containsKey(s))
        {
            if(((Boolean)checkedStates.get(s)).booleanValue())
            {
                (new StringBuilder(String.valueOf(i))).append("map\u4e2d\u5305\u51fd\u8bb0\u5f55\uff0c\u4f46\u662f\u6807\u8bc6\u4e3atrue").toString();
                Utils.log();
                checkbox.setChecked(true);
            } else
            {
                (new StringBuilder(String.valueOf(i))).append("map\u4e2d\u5305\u51fd\u8bb0\u5f55\uff0c\u4f46\u662f\u6807\u8bc6\u4e3afalse").toString();
                Utils.log();
                checkbox.setChecked(false);
            }
        } else
        {
            (new StringBuilder(String.valueOf(i))).append("map\u4e3a\u7a7a\uff0c\u6216\u8005map\u4e2d\u4e0d\u5305\u542b\u5f53\u524d\u8bb0\u5f55").toString();
            Utils.log();
            checkbox.setChecked(false);
        }
        // The row's position becomes its view id, so the third row gets id 2.
        view1.setId(i);
        String s1 = (new StringBuilder("\u5f53\u524dview\u6240\u5728\u7684\u4f4d\u7f6e\u4e3a")).append(view1.getId()).toString();
        Utils.log();
        return view1;
    }
}
