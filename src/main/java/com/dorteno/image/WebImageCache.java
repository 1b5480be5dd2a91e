/*
 * Disk cache in the web_image_cache directory, with a memory layer and the long expiry setting.
 */
package com.dorteno.image;

import android.content.Context;

import com.dorteno.util.DiskCache;

public final class WebImageCache extends DiskCache {
	public WebImageCache(Context paramContext) {
		super(paramContext);
		enableMemoryCache();
		initDiskCache("web_image_cache");
		setLongExpiry();
	}
}
