package com.sysabex;

/**
 * Runs on the handler 10 ms after a frame is judged good to capture.
 */
final class performContextClick$enableGImage$setX implements Runnable {
    private performContextClick$enableGImage task;

    performContextClick$enableGImage$setX(performContextClick$enableGImage enableGImage) {
        task = enableGImage;
    }

    @Override
    public final void run() {
        task.outer.getDrawableState();
        performContextClick outer = task.outer;
        int string = R.string.id_capturing;
        // Without a callback the capturing message is skipped, but the preview is still restarted
        // with 0.
        if (outer.callback != null) {
            outer.callback.setY(string, false);
        }
        task.outer.startPreview(0);
    }
}
