package com.sysabex;

import com.sysabex.listener.ProcessorCallback;

final class FourFingerCaptureTask implements Runnable {
  private FourFingerFrameTask frameTask;

  FourFingerCaptureTask(FourFingerFrameTask frameTask) {
    this.frameTask = frameTask;
  }

  /**
   * Runs after a good frame. It shows the capturing message with false, unlike the error messages
   * that pass true, then calls countDown with 0.
   */
  public final void run() {
    this.frameTask.owner.stopFrames();
    ProcessorCallback listener = this.frameTask.owner.callback;
    if (listener != null) {
      listener.showGuidance(R.string.id_capturing, false);
    }
    this.frameTask.owner.countDown(0);
  }
}
