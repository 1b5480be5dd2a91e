/*
 * ImageView that loads its image off the UI thread. Each load cancels the previous loader,
 * optionally shows a placeholder, and runs a new ImageLoader on a pool of four threads that all
 * instances share. An ImageSetter created on the calling thread applies the result and updates
 * bitmap and currentKey.
 */
package com.dorteno.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SmartImageView extends ImageView {
  private static ExecutorService executor = Executors.newFixedThreadPool(4);

  AnimationDrawable animation = null;
  Bitmap bitmap;
  String currentKey;
  private ImageLoader loader;
  private ViewTreeObserver.OnPreDrawListener animationStarter;
  boolean animated = false;

  public SmartImageView(Context paramContext) {
    super(paramContext);
  }

  public SmartImageView(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
  }

  public SmartImageView(Context paramContext, AttributeSet paramAttributeSet,
      int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
  }

  private void loadImage(ImageSource source, Integer statusResId, Integer defaultResId) {
    try {
      // The placeholder is skipped when the new source has the key already shown, so reloading the
      // same image does not flash it.
      if (defaultResId != null && (currentKey == null || source == null || !source.getKey().equals(currentKey))) {
        setImageResource(defaultResId);
        Drawable drawable = getDrawable();
        // Only an exact AnimationDrawable is started; the old starter is removed first, so each
        // view keeps just one listener registered.
        if ((drawable != null) && (drawable.getClass().equals(AnimationDrawable.class))) {
          this.animation = ((AnimationDrawable) drawable);
          if (animationStarter != null) {
            getViewTreeObserver().removeOnPreDrawListener(animationStarter);
          }
          animationStarter = new AnimationStarter(this);
          getViewTreeObserver().addOnPreDrawListener(animationStarter);
        }
      }

      // Cancelling only stops delivery, so a stale result cannot overwrite the newer one.
      if (loader != null) {
        loader.cancel();
        loader = null;
      }
      loader = new ImageLoader(getContext(), source);
      loader.setHandler(new ImageSetter(this, statusResId, source));
      executor.execute(loader);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final Bitmap getBitmap() {
    return this.bitmap;
  }

  public final void load(ImageSource paramICachedImageLoader) {
    loadImage(paramICachedImageLoader, null, null);
  }

  /**
   * The same resource serves as both placeholder and failure image.
   */
  public final void loadWithPlaceholder(ImageSource paramICachedImageLoader, Integer paramInt) {
    loadImage(paramICachedImageLoader, paramInt, paramInt);
  }
}
