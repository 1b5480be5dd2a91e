/*
 * Caches the four child views of one announcement row, so the adapter can rebind a recycled row
 * without looking them up again.
 */
package com.dorteno.activity;

import android.widget.TextView;

import com.dorteno.image.SmartImageView;

final class AnnouncementViewHolder {

	final AnnouncementActivity activity;
	SmartImageView image;
	TextView price;
	TextView productName;
	TextView specialPrice;

	AnnouncementViewHolder(AnnouncementActivity announcementactivity) {
		super();
		activity = announcementactivity;
	}
}
