package com.sysabex;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Listens for the guide's fade to end, then hides the guide.
 */
final class matchMultiple$enableGImage$dispatchDisplayHint implements Animation.AnimationListener {
  final ImageView val$setY;
  private matchMultiple$enableGImage outer;

  matchMultiple$enableGImage$dispatchDisplayHint(matchMultiple$enableGImage outer, ImageView imageView) {
    this.outer = outer;
    this.val$setY = imageView;
  }

  public final void onAnimationEnd(Animation animation) {
    this.outer.owner.getDrawableState.runOnUiThread(new matchMultiple$enableGImage$dispatchDisplayHint$enableGImage(this));
  }

  public final void onAnimationRepeat(Animation animation) {}

  public final void onAnimationStart(Animation animation) {}
}
