/*
 * Adapts the activity's shared articles list to a ListView and builds a fresh row for every
 * position without reusing convertView. Each row uses one of two layouts, chosen by whether the
 * article has a show picture. Picture rows also start an image load with a placeholder drawable.
 * Titles are rendered from HTML.
 */
package com.dorteno.activity;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorteno.image.ImageRequest;
import com.dorteno.image.SmartImageView;
import com.dorteno.model.Article;
import com.dorteno.zsqd61.R;

final class ArticlesListAdapter extends BaseAdapter {
	private final ArticlesListActivity activity;

	ArticlesListAdapter(ArticlesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return !activity.articles.isEmpty() ? activity.articles.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Returns null for an empty list. For a non-empty list, an out-of-range position throws
		// from get.
		return !activity.articles.isEmpty() ? activity.articles.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return (long) position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A null or empty show picture selects the text-only layout in the first branch.
		final String src = ((Article) activity.articles.get(position)).getShowPic();
		View view;
		if (src == null || src.equals("")) {
			view = View.inflate(activity, R.layout.article_list_item_nopic, null);
			TextView title = (TextView) view.findViewById(R.id.article_title);
			TextView time = (TextView) view.findViewById(R.id.article_time);
			title.setText(Html.fromHtml(((Article) activity.articles.get(position)).getTitle()));
			time.setText(((Article) activity.articles.get(position)).getModifyTime());
		} else {
			// The holder is created on every call and is never stored as a tag, so each picture
			// row is inflated and looked up anew.
			ArticleViewHolder vh = new ArticleViewHolder(this);
			view = View.inflate(activity, R.layout.article_list_item, null);
			vh.title = (TextView) view.findViewById(R.id.article_title);
			vh.time = (TextView) view.findViewById(R.id.article_time);
			vh.picture = (SmartImageView) view.findViewById(R.id.showpic);
			vh.title.setText(Html.fromHtml(((Article) activity.articles.get(position)).getTitle()));
			vh.time.setText(((Article) activity.articles
					.get(position)).getModifyTime());	
			final ImageRequest ir = new ImageRequest(src);
			// Passes def_icon as the placeholder for the request built from src.
			vh.picture.loadWithPlaceholder(ir, R.drawable.def_icon);
		}

		return view;
	}
}
