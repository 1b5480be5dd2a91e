/*
 * Handler that applies a finished load to its SmartImageView on the handler's thread. It stops any
 * running placeholder animation, then shows the bitmap or, on failure, the fallback resource.
 */
package com.dorteno.image;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;

final class ImageSetter extends ImageHandler {
  private final Integer placeholderRes;
  private final ImageSource source;
  final SmartImageView view;

  ImageSetter(SmartImageView paramSmartImageView, Integer paramInt,
      ImageSource paramICachedImageLoader) {
    this.view = paramSmartImageView;
    this.placeholderRes = paramInt;
    this.source = paramICachedImageLoader;
  }

  private final boolean fadeIn = false;

  @Override
  public final void onImageLoaded(Bitmap paramBitmap, boolean paramBoolean) {
    if ((this.view.animation != null) && (this.view.animation.isRunning())) {
      this.view.animation.stop();
    }

    if (paramBitmap == null) {
      // With no fallback resource, a failed load leaves the current image in place.
      if (placeholderRes != null) {
        this.view.setImageResource(placeholderRes);
      }

    } else {
      this.view.bitmap = paramBitmap;
      this.view.setImageBitmap(this.view.bitmap);
      // Remembering the source key lets a later load of the same key skip the placeholder.
      view.currentKey = source.getKey();
    }

    if (fadeIn && !this.view.animated && !paramBoolean) {
      AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
      localAlphaAnimation.setDuration(500L);
      this.view.startAnimation(localAlphaAnimation);
      this.view.animated = true;
    }
  }
}
