/*
 * Plain holder for a shared item. picList starts with imageUrl when it is non-empty, so getPicUrl
 * returns that URL. With a null or empty imageUrl the list stays empty, and getPicUrl falls back
 * to imageUrl itself, null or "". getPicList returns the internal list, so a caller's additions to
 * an empty list change getPicUrl.
 */
package com.dorteno.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The item being shared (id, title, time, picture).
 */
public class SettingsManager {
	private String id;
	private String title;
	private String time;
	private String imageUrl;
	private List<String> picList = new ArrayList<String>();

	public SettingsManager(String id, String title, String time, String imageUrl) {
		this.id = id;
		this.title = title;
		this.time = time;
		this.imageUrl = imageUrl;
		if (imageUrl != null && imageUrl.length() > 0) {
			picList.add(imageUrl);
		}
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public List<String> getPicList() {
		return picList;
	}

	public String getPicUrl() {
		return picList.isEmpty() ? imageUrl : picList.get(0);
	}
}
