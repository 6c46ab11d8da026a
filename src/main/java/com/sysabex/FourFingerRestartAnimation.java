/*
 * Restarts the chain listener's animation from the beginning on its guide view, clearing any
 * animation the view still holds.
 */
package com.sysabex;

final class FourFingerRestartAnimation implements Runnable {
  private FourFingerChainAnimationListener listener;

  FourFingerRestartAnimation(FourFingerChainAnimationListener listener) {
    this.listener = listener;
  }

  public final void run() {
    this.listener.imageView.clearAnimation();
    this.listener.imageView.setAnimation(null);
    this.listener.imageView.startAnimation(this.listener.animation);
  }
}
