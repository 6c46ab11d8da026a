package com.sysabex;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Listens to the guide's fade animation. Only the end event matters: it hides the guide image.
 */
final class OneFingerHideListener implements Animation.AnimationListener {

    private OneFingerLayout layout;

    final ImageView imageView;

    OneFingerHideListener(OneFingerLayout layout, ImageView imageView) {
        this.layout = layout;
        this.imageView = imageView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Hiding is posted through runOnUiThread on activity, so the view change happens
        // on the UI thread.
        this.layout.owner.activity.runOnUiThread(new OneFingerHideOnUiThread(this));


    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
