/*
 * Waits for the inline guide's fade animation to end, then posts a TwoThumbHideOnUiThread to the
 * activity's UI thread, handing it this listener and with it the guide's ImageView.
 */
package com.sysabex;

import android.view.animation.Animation;
import android.widget.ImageView;

final class TwoThumbHideListener implements Animation.AnimationListener {
    private TwoThumbLayout layout;
    final ImageView view;

    TwoThumbHideListener(TwoThumbLayout layout, ImageView imageView) {
        this.layout = layout;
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
        // Only the end of the animation triggers work; start and repeat events are ignored.
        layout.outer.activity.runOnUiThread(
                new TwoThumbHideOnUiThread(this));
    }
}
