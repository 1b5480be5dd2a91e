/*
 * Lists feedback entries from the activity's feedBacks list, reading it on each call so that
 * notifyDataSetChanged picks up appended items. Rows reuse FeedBackViewHolder so recycled views
 * skip findViewById. Each row shows the content, a reply status and the submit date.
 */
package com.dorteno.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorteno.zsqd61.R;

final class FeedBackAdapter extends BaseAdapter {

	final ViewFeedBackActivity activity;

	FeedBackAdapter(ViewFeedBackActivity act) {
		activity = act;
	}

	@Override
	public final int getCount() {
		return activity.feedBacks.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.feedBacks.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Positions double as ids, so an id follows the row's place in the list rather than the
		// entry.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FeedBackViewHolder holder = null;

		// Only a fresh row is inflated and tagged with its holder; a recycled row returns the
		// holder stored on it.
		if (null == convertView) {
			holder = new FeedBackViewHolder(activity);
			convertView = View.inflate(activity, R.layout.view_feedback_item,
					null);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.view_feed_back_content);

			holder.timeText = (TextView) convertView
					.findViewById(R.id.view_feed_back_time);

			holder.feedTimeText = (TextView) convertView
					.findViewById(R.id.view_feed_time);

			convertView.setTag(holder);
		} else {
			holder = (FeedBackViewHolder) convertView.getTag();
		}

		String status = activity.feedBacks.get(position).getStatus();

		// Status "1" or "3" shows feed_no and "2" shows feeded; any other value leaves timeText as
		// it already was.
		if (status.equals("1") || status.equals("3")) {
			holder.timeText.setText(R.string.feed_no);
		} else if (status.equals("2")) {

			holder.timeText.setText(activity.getString(R.string.feeded));
		}

		// 只取时间中空格前的日期部分
		String ordetTime = activity.feedBacks.get(position).getTime()
				.substring(0, activity.feedBacks.get(position).getTime().indexOf(" "));

		// The time must contain a space. Without one, indexOf returns -1 and the substring above
		// throws StringIndexOutOfBoundsException.
		holder.feedTimeText.setText(activity.getString(R.string.feed_refer)
				+ ordetTime);

		holder.contentText.setText(activity.feedBacks.get(position).getContent());

		return (convertView);
	}
}
