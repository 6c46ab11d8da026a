package com.sysabex;

import android.view.View;

final class FourFingerHideOnUiThread implements Runnable {
  private FourFingerHideListener listener;

  FourFingerHideOnUiThread(FourFingerHideListener listener) {
    this.listener = listener;
  }

  public final void run() {
    // Clearing first stops a running animation from redrawing the guide after it is hidden.
    this.listener.imageView.clearAnimation();
    // GONE rather than INVISIBLE, so the guide also gives up its layout space.
    this.listener.imageView.setVisibility(View.GONE);
  }
}
