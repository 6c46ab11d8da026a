package com.sysabex;

final class matchMultiple$enableGImage$startPreview$setY implements Runnable {
  private matchMultiple$enableGImage$startPreview preview;

  matchMultiple$enableGImage$startPreview$setY(matchMultiple$enableGImage$startPreview preview) {
    this.preview = preview;
  }

  /**
   * Called once the slide has ended. The old animation is detached first so that only the fade
   * runs.
   */
  public final void run() {
    this.preview.imageView.clearAnimation();
    this.preview.imageView.setAnimation(null);
    this.preview.imageView.startAnimation(this.preview.animation);
  }
}
