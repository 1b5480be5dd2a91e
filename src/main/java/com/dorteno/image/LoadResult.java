/*
 * Carries a loaded bitmap, possibly null, and its cache-hit flag to the handler.
 */
package com.dorteno.image;

import android.graphics.Bitmap;

public final class LoadResult {
  public Bitmap bitmap;
  public boolean fromCache;
}
