/*
 * Listens for the end of an animation played on an image view of a four-finger layout, and then
 * posts a FourFingerRestartAnimation built from this listener to the owner activity's UI thread.
 * The start and repeat callbacks do nothing.
 */
package com.sysabex;

import android.view.animation.Animation;
import android.widget.ImageView;

final class FourFingerChainAnimationListener implements Animation.AnimationListener {
  final Animation animation;
  final ImageView imageView;
  private FourFingerLayout outer;

  FourFingerChainAnimationListener(FourFingerLayout outer, ImageView imageView, Animation animation) {
    this.outer = outer;
    this.imageView = imageView;
    this.animation = animation;
  }

  public final void onAnimationEnd(Animation t) {
    // The switch to the fade is posted through runOnUiThread on the owner's activity.
    this.outer.owner.activity.runOnUiThread(new FourFingerRestartAnimation(this));
  }

  public final void onAnimationRepeat(Animation animation) {}

  public final void onAnimationStart(Animation animation) {}
}
