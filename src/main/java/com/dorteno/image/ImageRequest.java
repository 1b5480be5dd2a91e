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

	public ImageRequest(String paramString) {
		this.url = paramString;
	}

	private static byte[] download(String paramString) {
		byte[] arrayOfByte;
		try {
			URLConnection localURLConnection = new URL(paramString)
					.openConnection();
			localURLConnection.setConnectTimeout(5000);
			localURLConnection.setReadTimeout(10000);
			arrayOfByte = Utils.readAllBytes(localURLConnection
					.getInputStream());
		} catch (Exception localException) {
			arrayOfByte = null;
			localException.printStackTrace();
		}
		return arrayOfByte;
	}

	@Override
	public final Bitmap load(Context paramContext) {
		Bitmap localBitmap = null;
		if (cache == null) {
			cache = new WebImageCache(paramContext);
		}
		byte[] arrayOfByte2;
		if (this.url != null) {
			arrayOfByte2 = cache.get(this.url);
			if (arrayOfByte2 == null) {
				arrayOfByte2 = download(this.url);
				if (arrayOfByte2 != null) {
					cache.put(this.url, arrayOfByte2);
				}
			} else {
				this.fromCache = true;
			}
		} else
			arrayOfByte2 = null;

		int widthSample = this.reqWidth;
		int heightSample = this.reqHeight;

		if (arrayOfByte2 != null) {
			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inPurgeable = true;
			decodeOptions.inDither = false;
			decodeOptions.inInputShareable = true;
			if ((heightSample > 0) || (widthSample > 0)) {
				decodeOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(arrayOfByte2, 0,
						arrayOfByte2.length, decodeOptions);
				int i = 1;
				if (heightSample > 0)
					i = decodeOptions.outHeight / heightSample;
				int j = 1;
				if (widthSample > 0)
					j = decodeOptions.outWidth / widthSample;
				decodeOptions.inSampleSize = (j > i ? j : i);
				decodeOptions.inJustDecodeBounds = false;
			}
			localBitmap = BitmapFactory.decodeByteArray(arrayOfByte2, 0,
					arrayOfByte2.length, decodeOptions);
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
