/*
 * Backs the share popup's list with a map of option names keyed by position. Each entry is shown
 * in the attribute-detail row layout.
 */
package com.dorteno.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorteno.zsqd61.R;

import java.util.Map;

/**
 * Rows of the share popup: the option names that ShareClickTask keyed by list position.
 */
final class ShareOptionAdapter extends BaseAdapter {
    ShareOptionAdapter(final ShareClickTask sharePopup, final Map shareOptions) {
        super();
        this.sharePopup = sharePopup;
        this.shareOptions = shareOptions;
    }

    @Override
    public final int getCount() {
        return this.shareOptions.size();
    }

    @Override
    public final Object getItem(final int position) {
        // The map is looked up with the boxed position, so its keys must be Integer 0 to size-1; a
        // missing key returns null.
        return this.shareOptions.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View view, final ViewGroup parent) {
        if (view == null) {
            // The row is inflated against the parent without attaching, so the row layout's
            // parameters apply.
            view = this.sharePopup.activity.getLayoutInflater().inflate(R.layout.attr_detail_item, parent, false);
        }
        ((TextView)view.findViewById(R.id.attrValue)).setText((String)getItem(position));
        return view;
    }

    final ShareClickTask sharePopup;
    private final Map shareOptions;
}
