package com.dorteno.activity;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorteno.database.ProductDao;
import com.dorteno.image.SmartImageView;
import com.dorteno.model.Product;
import com.dorteno.zsqd61.R;

/**
 * Adapter backed directly by activity.resultCache; the item id is the list position.
 */
final class ProductListAdapter extends BaseAdapter
{
	final SearchActivity activity;

	ProductListAdapter(SearchActivity activity)
	{
		super();
		this.activity = activity;
	}// end constructor

	@Override
	public final int getCount()
	{
		return activity.resultCache.size();
	}// end method

	@Override
	public final Object getItem(int position)
	{
		return activity.resultCache.get(position);
	}// end method

	@Override
	public final long getItemId(int position)
	{
		return position;
	}// end method

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ProductListViewHolder holder = null;
		View view = null;
		// The entity is read before inflating so the recycled and new paths share it.
		Product entity = (Product) activity.resultCache.get(position);
		SpannableString ss;
		if (convertView == null)
		{
			view = activity.getLayoutInflater().inflate(R.layout.home_list_item, parent, false);
			holder = new ProductListViewHolder(activity);
			holder.image = ((SmartImageView) view.findViewById(R.id.showpic));
			holder.name = ((TextView) view.findViewById(R.id.productname));
			holder.price = ((TextView) view.findViewById(R.id.price));
			holder.specialPrice = ((TextView) view.findViewById(R.id.specialprice));

			view.setTag(holder);
		}// end if
		else
		{
			view = convertView;
			holder = (ProductListViewHolder) view.getTag();
		}// end else
		// The image is loaded from the product URL, with def_icon used while it loads or when
		// loading fails.
		holder.image.loadWithPlaceholder(new com.dorteno.image.ImageRequest(entity.getShowPic()), R.drawable.def_icon);
		holder.name.setText(entity.getName());
		// The text is the currency sign followed by the special price.
		ss = new SpannableString(new StringBuilder().append(activity.getResources().getString(R.string.xml_rmb)).append(entity.getSpecialPrice()).toString());
		// shrink the two characters before the last "-", the currency sign and the last two characters
		if (entity.getSpecialPrice().contains("-"))
		{
			// start - 2 .. start covers the two characters just before "-" in the shown text. For
			// example, with "¥12.50-15.00" the index of "-" is 6 and the span is 4..6, which is
			// "50". A "-" right after the sign would give a negative index and throw.
			int start = ss.toString().lastIndexOf("-");
			ss.setSpan(new AbsoluteSizeSpan(28), start - 2, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}// end if
		ss.setSpan(new AbsoluteSizeSpan(28), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The last two characters, usually the cents, are drawn smaller; the text is always at
		// least 2 long because it has the sign plus the price.
		ss.setSpan(new AbsoluteSizeSpan(28), ss.length() - 2, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.specialPrice.setText(ss);
		holder.price.setText(new StringBuilder().append(activity.getResources().getString(R.string.xml_rmb)).append(entity.getPrice()).toString());
		// Products already stored in ProductDao get a gray name, marking them as seen.
		if (ProductDao.exists(entity.getId()))
		{
			holder.name.setTextColor(activity.getResources().getColor(R.color.gray));
			holder.price.setTextColor(activity.getResources().getColor(R.color.gray));
		}// end if
		else
		{
			// -16777216 is opaque black (0xFF000000).
			holder.name.setTextColor(-16777216);
			holder.price.setTextColor(activity.getResources().getColor(R.color.gray));
		}// end else
		if ((position % 2) != 0)
		{
			view.setBackgroundResource(R.drawable.list_item_deep);
		}// end if
		else
		{
			view.setBackgroundResource(0);
		}// end else
		return view;
	}// end method
}// end class
