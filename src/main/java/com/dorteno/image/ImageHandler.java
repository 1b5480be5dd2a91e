/*
 * Unpacks the LoadResult carried in each message and hands its bitmap and cache flag to
 * onImageLoaded, which does nothing unless a subclass overrides it.
 */
package com.dorteno.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

public class ImageHandler extends Handler {
  public void onImageLoaded(Bitmap paramBitmap, boolean paramBoolean) {
  }

  public void handleMessage(Message paramMessage) {
    LoadResult localLoadResult = (LoadResult) paramMessage.obj;
    onImageLoaded(localLoadResult.bitmap, localLoadResult.fromCache);
  }
}
