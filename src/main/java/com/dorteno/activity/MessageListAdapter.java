/*
 * Reads activity.messages live on every call, so it follows changes to the list after
 * notifyDataSetChanged. It reports no rows while the list is null.
 */
package com.dorteno.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorteno.model.InfoItem;
import com.dorteno.zsqd61.R;

/**
 * Adapter over activity.messages: title, time and intro of each stored message. Read messages
 * (priority 1, the is_read column) are greyed the same way onItemClick greys a clicked row.
 */
final class MessageListAdapter extends BaseAdapter {

	private final Context context;
	final MessageActivity activity;

	MessageListAdapter(Context context, MessageActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.messages == null ? 0 : activity.messages.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.messages.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position is the id, so ids shift after a delete.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new row each time, so a recycled grey row never shows an unread message.
		View row = LayoutInflater.from(context).inflate(R.layout.message_list_item, parent, false);
		InfoItem item = (InfoItem) activity.messages.get(position);
		TextView title = (TextView) row.findViewById(R.id.msg_title);
		TextView time = (TextView) row.findViewById(R.id.msg_time);
		TextView content = (TextView) row.findViewById(R.id.msg_content);
		title.setText(item.name);
		time.setText(item.createTime);
		// The intro is parsed as HTML, so tags in it render as styling rather than appearing as
		// text.
		content.setText(Html.fromHtml(item.intro));
		if (item.priority == 1) {
			// Unread rows keep the layout's own colours; read rows turn a mid grey of RGB 153,
			// 153, 153.
			title.setTextColor(Color.rgb(153, 153, 153));
			time.setTextColor(Color.rgb(153, 153, 153));
			content.setTextColor(Color.rgb(153, 153, 153));
		}
		return row;
	}
}
