/*
 * Holds the given list by reference rather than copying it. Count, items and views all read it
 * live, so changes the activity makes to the list appear after notifyDataSetChanged.
 */
package com.dorteno.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorteno.image.ImageRequest;
import com.dorteno.image.SmartImageView;
import com.dorteno.model.InfoSummary;
import com.dorteno.zsqd61.R;

import java.util.List;

/**
 * Grid cells of the menu tab: one icon and title per InfoSummary of the list it is given.
 */
final class MenuAppAdapter extends BaseAdapter {

	private final Context context;
	final MenuActivity activity;
	private final List items;

	MenuAppAdapter(MenuActivity context, MenuActivity activity, List items) {
		this.context = context;
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflated against the parent without attaching, so the cell keeps the layout params
			// from menu_grid_item. A recycled cell is reused and has its icon and title set again
			// below.
			view = LayoutInflater.from(context).inflate(R.layout.menu_grid_item, parent, false);
		}
		// Elements must be InfoSummary; anything else throws ClassCastException.
		InfoSummary item = (InfoSummary) items.get(position);
		SmartImageView icon = (SmartImageView) view.findViewById(R.id.menu_item_icon);
		TextView name = (TextView) view.findViewById(R.id.menu_item_name);
		Integer defaultIcon = R.drawable.def_icon;
		icon.loadWithPlaceholder(new ImageRequest(item.getShowPic()), defaultIcon);
		name.setText(item.getTitle());
		return view;
	}
}
