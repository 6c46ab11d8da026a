package com.sysabex;

final class matchMultiple$enableGImage$dispatchDisplayHint$enableGImage implements Runnable {
  private matchMultiple$enableGImage$dispatchDisplayHint hint;

  matchMultiple$enableGImage$dispatchDisplayHint$enableGImage(matchMultiple$enableGImage$dispatchDisplayHint hint) {
    this.hint = hint;
  }

  public final void run() {
    // Clearing first stops a running animation from redrawing the guide after it is hidden.
    this.hint.val$setY.clearAnimation();
    // 8 is View.GONE, so the guide also gives up its layout space.
    this.hint.val$setY.setVisibility(8);
  }
}
