/*
 * Opens the tapped branch by passing its shopid, shopname and telephone from activity.shopItems to
 * SubbranchListActivity.selectShop.
 */
package com.dorteno.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 分店列表项点击监听
 */
final class SubbranchItemClickListener implements AdapterView.OnItemClickListener {
    final SubbranchListActivity activity;

    SubbranchItemClickListener(SubbranchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1,
                                  int position, long id) {
        // The position indexes shopItems, which the handler keeps equal to what the adapter shows,
        // and each of the three keys needs a non-null value for toString.
        Map<String, Object> map = activity.shopItems.get(position);
        SubbranchListActivity.selectShop(activity,
                        map.get("shopid").toString(), map.get("shopname")
                                .toString(),
                        map.get("telephone").toString());
    }
}
