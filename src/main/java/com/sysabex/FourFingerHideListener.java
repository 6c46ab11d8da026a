/*
 * Hides the inline guide after its fade. The layout attaches this listener to the fade, and only
 * the end callback acts.
 */
package com.sysabex;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Listens for the guide's fade to end, then hides the guide.
 */
final class FourFingerHideListener implements Animation.AnimationListener {
  final ImageView imageView;
  private FourFingerLayout outer;

  FourFingerHideListener(FourFingerLayout outer, ImageView imageView) {
    this.outer = outer;
    this.imageView = imageView;
  }

  public final void onAnimationEnd(Animation animation) {
    // Posting through runOnUiThread keeps the view changes on the UI thread.
    this.outer.owner.activity.runOnUiThread(new FourFingerHideOnUiThread(this));
  }

  public final void onAnimationRepeat(Animation animation) {}

  public final void onAnimationStart(Animation animation) {}
}
