package com.sysabex;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Listens for the guide's slide to end, then starts the fade it holds.
 */
final class matchMultiple$enableGImage$startPreview implements Animation.AnimationListener {
  final Animation animation;
  final ImageView imageView;
  private matchMultiple$enableGImage outer;

  matchMultiple$enableGImage$startPreview(matchMultiple$enableGImage outer, ImageView imageView, Animation animation) {
    this.outer = outer;
    this.imageView = imageView;
    this.animation = animation;
  }

  public final void onAnimationEnd(Animation t) {
    // The switch to the fade is posted through runOnUiThread on the owner's getDrawableState.
    this.outer.owner.getDrawableState.runOnUiThread(new matchMultiple$enableGImage$startPreview$setY(this));
  }

  public final void onAnimationRepeat(Animation animation) {}

  public final void onAnimationStart(Animation animation) {}
}
