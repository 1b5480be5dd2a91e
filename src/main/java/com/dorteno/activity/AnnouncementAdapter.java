/*
 * Supplies the rows of the announcement list from the activity's infoList, treating each entry as
 * a Product. A recycled row keeps its child views in an AnnouncementViewHolder stored as the view
 * tag, so the view lookups happen only when a row is first inflated. Each bind starts an image
 * load for the product picture, with a default icon as placeholder, and fills in the name, price
 * and special price.
 */
package com.dorteno.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorteno.image.ImageRequest;
import com.dorteno.image.SmartImageView;
import com.dorteno.model.Product;
import com.dorteno.util.Utils;
import com.dorteno.zsqd61.R;

final class AnnouncementAdapter extends BaseAdapter {

	final AnnouncementActivity activity;

	AnnouncementAdapter(AnnouncementActivity announcementactivity) {
		super();
		activity = announcementactivity;
	}

	@Override
	public final int getCount() {
		// Reads the activity's shared list on each call; the adapter keeps no copy of its own.
		return activity.infoList.size();
	}

	@Override
	public final Object getItem(int i) {
		return activity.infoList.get(i);
	}

	@Override
	public final long getItemId(int i) {
		// The position doubles as the id, so ids change when the list order changes.
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		Product product = (Product) activity.infoList.get(i);
		AnnouncementViewHolder announcementviewholder;
		// A null view means there is nothing to recycle, so the row is inflated against the parent
		// without being attached, and its child views are cached in a holder tag.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.home_list_item, viewgroup, false);
			announcementviewholder = new AnnouncementViewHolder(activity);
			announcementviewholder.image = (SmartImageView) view
					.findViewById(R.id.showpic);
			announcementviewholder.productName = (TextView) view
					.findViewById(R.id.productname);
			announcementviewholder.price = (TextView) view
					.findViewById(R.id.price);
			announcementviewholder.specialPrice = (TextView) view
					.findViewById(R.id.specialprice);
			view.setTag(announcementviewholder);
		} else {
			// The cast relies on every row handed back here having been built by the branch above.
			announcementviewholder = (AnnouncementViewHolder) view.getTag();
		}
		Integer integer = Integer.valueOf(R.drawable.def_icon);
		String s = (new StringBuilder(String.valueOf(product
				.getShowPic()))).append("  \u662f\u5426\u6709\u56fe\u7247\u94fe\u63a5\u5730\u5740\uff1f").toString();
        Utils.log();
		ImageRequest imagerequest = new ImageRequest(product.getShowPic());
		// The load runs on every bind, including recycled rows, so a reused row is switched to the
		// new product's picture.
		announcementviewholder.image.loadWithPlaceholder(imagerequest, integer);
		announcementviewholder.productName.setText(product.getName());
		announcementviewholder.price.setText(product.getPrice());
		announcementviewholder.specialPrice.setText(product.getSpecialPrice());
		return view;
	}
}
