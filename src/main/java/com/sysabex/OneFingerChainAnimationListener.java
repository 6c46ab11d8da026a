package com.sysabex;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Chains two animations: when the first one ends, the stored animation is started on the same
 * image.
 */
final class OneFingerChainAnimationListener implements Animation.AnimationListener {

    private OneFingerLayout layout;

    final ImageView imageView;
    final Animation animation;

    OneFingerChainAnimationListener(OneFingerLayout layout, ImageView imageView, Animation animation) {
        this.layout = layout;
        this.imageView = imageView;
        this.animation = animation;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Posting through runOnUiThread on activity keeps the restart on the UI thread,
        // whichever thread delivers the end callback.
        this.layout.owner.activity.runOnUiThread(new OneFingerRestartAnimation(this));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
