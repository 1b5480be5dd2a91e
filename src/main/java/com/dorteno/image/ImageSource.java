/*
 * Loadable image with a key for identity and a flag for whether loading hit cache.
 */
package com.dorteno.image;

import android.content.Context;
import android.graphics.Bitmap;

public abstract interface ImageSource {
  public abstract boolean isFromCache();

  public abstract String getKey();

  public abstract Bitmap load(Context paramContext);
}
