/*
 * Backs the article category list from the activity's items and picks a row style from the
 * activity's showType. Values 0 and 2 give a text-only row, and 1 gives a row with a picture and a
 * title. Each style caches its views in its own holder, stored as the row's tag.
 */
package com.dorteno.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorteno.image.ImageRequest;
import com.dorteno.image.SmartImageView;
import com.dorteno.model.Category;
import com.dorteno.zsqd61.R;

final class ArticleCategoryAdapter extends BaseAdapter {

	final ArticleCategoryActivity activity;

	ArticleCategoryAdapter(ArticleCategoryActivity articlecategoryactivity) {
		super();
		activity = articlecategoryactivity;
	}

	@Override
	public final int getCount() {
		// An empty list yields no rows.
		if (!activity.items.isEmpty())
			return activity.items.size();
		else
			return 0;
	}

	@Override
	public final Object getItem(int i) {
		// On an empty list this returns null instead of reading index i.
		if (!activity.items.isEmpty())
			return activity.items.get(i);
		else
			return null;
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		// Recycled rows are cast to the current style's holder, so showType must not change while
		// rows of the other style can still be recycled.
		if (activity.showType == 2 || activity.showType == 0) {
			CategoryTextHolder categorytextholder;
			if (view == null) {
				categorytextholder = new CategoryTextHolder(this);
				// Inflated with a null parent, so the list supplies no parent to the layout
				// inflation.
				view = View.inflate(activity,
						R.layout.article_category_item, null);
				categorytextholder.name = (TextView) view
						.findViewById(R.id.article_category_name);
				view.setTag(categorytextholder);
			} else {
				categorytextholder = (CategoryTextHolder) view.getTag();
			}
			categorytextholder.name.setText(((Category) activity.items
					.get(i)).name);
		} else if (activity.showType == 1) {
			CategoryPictureHolder categorypictureholder;
			if (view == null) {
				categorypictureholder = new CategoryPictureHolder(this);
				view = View.inflate(activity,
						R.layout.article_category_item_pic, null);
				categorypictureholder.picture = (SmartImageView) view
						.findViewById(R.id.article_category_item_pic_iv);
				categorypictureholder.title = (TextView) view
						.findViewById(R.id.article_category_item_pic_tv);
				view.setTag(categorypictureholder);
			} else {
				categorypictureholder = (CategoryPictureHolder) view.getTag();
			}
			// Each bind loads the category's showPic, with the default icon as placeholder.
			Integer integer = Integer.valueOf(R.drawable.def_icon);
			ImageRequest imagerequest = new ImageRequest(
					((Category) activity.items.get(i)).showPic);
			categorypictureholder.picture.loadWithPlaceholder(imagerequest,
					integer);
			categorypictureholder.title.setText(((Category) activity.items
					.get(i)).name);
		}
		// For a showType other than 0, 1 or 2 the incoming view is returned as is, which is null
		// when nothing was recycled.
		return view;
	}
}
