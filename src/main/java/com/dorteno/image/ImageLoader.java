/*
 * Background task that asks an ImageSource for a bitmap and posts the result, with its cache flag,
 * to an ImageHandler as message 0.
 */
package com.dorteno.image;

import android.content.Context;

public final class ImageLoader implements Runnable {
  private boolean cancelled = false;
  private Context context;
  private ImageHandler handler;
  private ImageSource source;

  public ImageLoader(Context paramContext, ImageSource paramICachedImageLoader) {
    this.source = paramICachedImageLoader;
    this.context = paramContext;
  }

  public final void setHandler(ImageHandler paramImageHandler) {
    this.handler = paramImageHandler;
  }

  public final void cancel() {
    this.cancelled = true;
  }

  public final void run() {
    if (this.source == null)
      return;
    LoadResult localLoadResult = new LoadResult();
    localLoadResult.bitmap = this.source.load(this.context);
    localLoadResult.fromCache = this.source.isFromCache();
    // Cancellation is checked only after loading, so a cancelled loader still does the work but
    // delivers nothing; a loader without a handler also delivers nothing.
    if ((this.handler != null) && (!this.cancelled))
      this.handler.sendMessage(this.handler.obtainMessage(0, localLoadResult));
    this.context = null;
  }
}
