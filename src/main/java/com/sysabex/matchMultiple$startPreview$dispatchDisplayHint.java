package com.sysabex;

final class matchMultiple$startPreview$dispatchDisplayHint implements Runnable {
  private matchMultiple$startPreview preview;

  matchMultiple$startPreview$dispatchDisplayHint(matchMultiple$startPreview preview) {
    this.preview = preview;
  }

  /**
   * Runs after a good frame. It shows the capturing message with false, unlike the error messages
   * that pass true, then calls startPreview with 0.
   */
  public final void run() {
    this.preview.owner.getDrawableState();
    com.sysabex.e.setY listener = this.preview.owner.isLayoutRequested_2;
    if (listener != null) {
      listener.setY(R.string.id_capturing, false);
    }
    this.preview.owner.startPreview(0);
  }
}
