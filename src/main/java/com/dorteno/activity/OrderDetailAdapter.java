/*
 * Lists the items of an order, with one row for each entry of the detail activity's items list.
 * Rows are recycled through a view holder kept in the view's tag. Each bind rewrites the name,
 * attribute lines, quantity, current and original prices and the product image. Attributes arrive
 * as a JSON array string on the order and are parsed into the shared attributes list, which is
 * reused for every row.
 */
package com.dorteno.activity;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorteno.image.ImageRequest;
import com.dorteno.image.SmartImageView;
import com.dorteno.model.Order;
import com.dorteno.model.ProductAttr;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class OrderDetailAdapter extends BaseAdapter {
    final OrderDetailActivity activity;
    /**
     * Scratch list for the row being bound. It is cleared at the start of each bind, so it only
     * holds one order's attributes at a time.
     */
    List attributes = new ArrayList();
    private int lastIndex = -2;

	OrderDetailAdapter(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		OrderDetailViewHolder holder;
		Order order = (Order) activity.items.get(position);
		// A fresh row is inflated and its child views are looked up once; recycled rows get them
		// back from the tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.order_detail_item, parent, false);
			holder = new OrderDetailViewHolder(activity);
			holder.attrLayout = (LinearLayout) convertView.findViewById(R.id.father);
			holder.productNameView = (TextView) convertView.findViewById(R.id.productName);
			holder.countView = (TextView) convertView.findViewById(R.id.productCount);
			holder.curPriceView = (TextView) convertView.findViewById(R.id.curPrice);
			// 商品原价
			holder.orderPriceView = (TextView) convertView.findViewById(R.id.orderPrice);
			holder.productImage = (SmartImageView) convertView.findViewById(R.id.showpic);
			convertView.setTag(holder);
		} else {
			holder = (OrderDetailViewHolder) convertView.getTag();
		}
		// 商品名称
		holder.productNameView.setText(new StringBuilder(String.valueOf(activity.getString(R.string.name))).append(order.getProductName()).toString());
		// An empty text and "[]" both mean there are no attributes, and parsing is skipped.
		if (!"".equals(order.getAttr()) && !"[]".equals(order.getAttr())) {
			String attrJson = order.getAttr();
			holder.attrLayout.setVisibility(View.VISIBLE);
			attributes.clear();
			try {
				JSONArray attrArr = new JSONArray(attrJson);
				if (attrArr.length() > 0) {
					for (int i = 0; i < attrArr.length(); i++) {
						ProductAttr attr = new ProductAttr(attrArr.getJSONObject(i));
						attributes.add(attr);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			attributes.clear();
		}
		if (attributes.size() > 0) {
			holder.attrLayout.setVisibility(View.VISIBLE);
			// Old lines from a recycled row are removed before the new ones are added.
			holder.attrLayout.removeAllViews();
			for (int i = 0; i < attributes.size(); i++) {
				TextView text = new TextView(activity);
				text.setPadding(0, 5, 0, 0);
				String attributes1 = "attrlist.get(i).getAttname() =" + ((ProductAttr)attributes.get(i)).getAttrName();
				Utils.log();
				text.setText(new StringBuilder(String.valueOf(((ProductAttr)attributes.get(i)).getAttrName().trim())).append(":")
						.append(((ProductAttr)attributes.get(i)).getAttrValue().trim()).toString());
				text.setTextColor(Color.parseColor("#000000"));
				text.setTextSize(13.0F);
				text.setTextColor(Color.BLACK);
				holder.attrLayout.addView(text);
			}
		} else {
			holder.attrLayout.removeAllViews();
			holder.attrLayout.setVisibility(View.GONE);
		}
		// Odd positions, e.g. rows 1 and 3, get the darker background. Even rows reset it to none
		// so that a recycled row does not keep it.
		if (position % 2 != 0) {
			convertView.setBackgroundResource(R.drawable.list_item_deep);
		} else {
			convertView.setBackgroundResource(0);
		}
		// 商品数量
		holder.countView.setText(String.format(activity.getString(R.string.count_num), Integer.valueOf(order.getQuantity())));
		Resources res = activity.getResources();
		// 商品现价
		holder.curPriceView.setText(new StringBuilder(String.valueOf(res.getString(R.string.xml_rmb))).append(order.getPrice()).toString());
		// 商品原价
		holder.orderPriceView.setText(new StringBuilder(String.valueOf(res.getString(R.string.xml_rmb))).append(order.getOrderPrice()).toString());
		// 商品图片
		Integer loadingImgId = R.drawable.def_icon;
		// def_icon is passed as the placeholder for the picture at getShowPic.
		holder.productImage.loadWithPlaceholder(new ImageRequest(order.getShowPic()), loadingImgId);
		return convertView;
	}

}
