package com.sysabex;

final class FourFingerHideOnUiThread implements Runnable {
  private FourFingerHideListener listener;

  FourFingerHideOnUiThread(FourFingerHideListener listener) {
    this.listener = listener;
  }

  public final void run() {
    // Clearing first stops a running animation from redrawing the guide after it is hidden.
    this.listener.imageView.clearAnimation();
    // 8 is View.GONE, so the guide also gives up its layout space.
    this.listener.imageView.setVisibility(8);
  }
}
