package com.sysabex;

import android.view.View;

/**
 * Hides the inline guide on the UI thread after its fade animation ends.
 */
final class performContextClick$startPreview$startPreview$setY implements Runnable {
    private performContextClick$startPreview$startPreview preview;

    performContextClick$startPreview$startPreview$setY(performContextClick$startPreview$startPreview startPreview2) {
        preview = startPreview2;
    }

    @Override
    public final void run() {
        // The animation is cleared first, then the view is removed from layout.
        preview.view.clearAnimation();
        preview.view.setVisibility(View.GONE);
    }
}
