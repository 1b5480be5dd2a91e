/*
 * Image source for a URL. load reads the bytes from a shared disk and memory cache, downloads and
 * stores them on a miss, then decodes them, optionally downsampled to a requested size. The cache
 * is created on the first load from the context passed in, and every request then reuses it.
 */
package com.dorteno.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorteno.util.Utils;

import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;

public final class ImageRequest implements ImageSource, Serializable {
	private static WebImageCache cache;
	private static BitmapFactory.Options decodeOptions;
	private boolean fromCache = false;
	private int reqHeight = 0;
	private int reqWidth = 0;
	private String url;

	public ImageRequest(String url) {
		this.url = url;
	}

	private static byte[] download(String url) {
		byte[] bytes;
		try {
			URLConnection connection = new URL(url)
					.openConnection();
			// The connection fails after 5 s spent connecting or 10 s without data; any exception
			// yields null, so load treats it like a miss with no image.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			bytes = Utils.readAllBytes(connection
					.getInputStream());
		} catch (Exception localException) {
			bytes = null;
			localException.printStackTrace();
		}
		return bytes;
	}

	@Override
	public final Bitmap load(Context paramContext) {
		Bitmap localBitmap = null;
		if (cache == null) {
			cache = new WebImageCache(paramContext);
		}
		byte[] imageBytes;
		if (this.url != null) {
			imageBytes = cache.get(this.url);
			if (imageBytes == null) {
				imageBytes = download(this.url);
				if (imageBytes != null) {
					cache.put(this.url, imageBytes);
				}
			} else {
				// Only a cache hit sets fromCache; a fresh download leaves it false.
				this.fromCache = true;
			}
		} else
			imageBytes = null;

		int widthSample = this.reqWidth;
		int heightSample = this.reqHeight;

		if (imageBytes != null) {
			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inPurgeable = true;
			decodeOptions.inDither = false;
			decodeOptions.inInputShareable = true;
			// This is a two-pass decode: the first pass reads bounds only, then the code picks the
			// larger of height/reqHeight and width/reqWidth. For an 1200x800 image with 300 high
			// and 400 wide requested, 1200/300=4 and 800/400=2, so inSampleSize is 4.
			if ((heightSample > 0) || (widthSample > 0)) {
				decodeOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(imageBytes, 0,
						imageBytes.length, decodeOptions);
				int i = 1;
				if (heightSample > 0)
					i = decodeOptions.outHeight / heightSample;
				int j = 1;
				if (widthSample > 0)
					j = decodeOptions.outWidth / widthSample;
				decodeOptions.inSampleSize = (j > i ? j : i);
				decodeOptions.inJustDecodeBounds = false;
			}
			localBitmap = BitmapFactory.decodeByteArray(imageBytes, 0,
					imageBytes.length, decodeOptions);
		}

		return localBitmap;
	}

	@Override
	public final boolean isFromCache() {
		return this.fromCache;
	}

	@Override
	public final String getKey() {
		return "WebImage_" + this.url;
	}
}
