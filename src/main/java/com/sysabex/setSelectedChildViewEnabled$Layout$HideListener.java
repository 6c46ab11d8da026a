package com.sysabex;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Listens to the guide's fade animation. Only the end event matters: it hides the guide image.
 */
final class setSelectedChildViewEnabled$Layout$HideListener implements Animation.AnimationListener {

    private setSelectedChildViewEnabled$Layout layout;

    final ImageView imageView;

    setSelectedChildViewEnabled$Layout$HideListener(setSelectedChildViewEnabled$Layout layout, ImageView imageView) {
        this.layout = layout;
        this.imageView = imageView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Hiding is posted through runOnUiThread on getDrawableState, so the view change happens
        // on the UI thread.
        this.layout.owner.getDrawableState.runOnUiThread(new setSelectedChildViewEnabled$Layout$HideListener$HideOnUiThread(this));


    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
