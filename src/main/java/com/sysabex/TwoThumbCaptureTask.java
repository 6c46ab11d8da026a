package com.sysabex;

/**
 * Runs on the handler 10 ms after a frame is judged good to capture.
 */
final class TwoThumbCaptureTask implements Runnable {
    private TwoThumbFrameTask task;

    TwoThumbCaptureTask(TwoThumbFrameTask frameTask) {
        task = frameTask;
    }

    @Override
    public final void run() {
        task.outer.stopFrames();
        TwoThumbProcessor outer = task.outer;
        // Without a callback the capturing message is skipped, but countDown(0) still captures.
        if (outer.callback != null) {
            outer.callback.showGuidance(R.string.id_capturing, false);
        }
        task.outer.countDown(0);
    }
}
