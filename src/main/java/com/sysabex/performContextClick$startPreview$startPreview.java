package com.sysabex;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Listener for the inline guide fade. Only the end event is acted on.
 */
final class performContextClick$startPreview$startPreview implements Animation.AnimationListener {
    private performContextClick$startPreview preview;
    final ImageView view;

    performContextClick$startPreview$startPreview(performContextClick$startPreview startPreview2, ImageView imageView) {
        preview = startPreview2;
        view = imageView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // View changes are posted through the activity so they run on the UI thread.
        preview.outer.activity.runOnUiThread(
                new performContextClick$startPreview$startPreview$setY(this));
    }
}
