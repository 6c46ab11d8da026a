/*
 * Resizes the overlay, info, location-error and scanner layouts to the preview's height. When the
 * SDK enables the inline guide, it also shows the two-thumb guide image and fades it with an alpha
 * animation. Duration and repeat count come from the SDK's guide option. A TwoThumbHideListener,
 * given this object and the image, reacts when the animation ends.
 */
package com.sysabex;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

final class TwoThumbLayout implements Runnable {
    final TwoThumbProcessor outer;

    TwoThumbLayout(TwoThumbProcessor c) {
        this.outer = c;
    }

    @Override
    public final void run() {
        // Without an overlay view, nothing is resized and no guide is shown.
        if (outer.overlayView != null) {
            ViewGroup.LayoutParams layoutParams = outer.overlayView.getLayoutParams();
            // getHeight reads the preview's laid-out height, so this must run after layout; before
            // that Android reports 0 and every resized view would collapse.
            layoutParams.height = outer.activity.findViewById(R.id.preview).getHeight();
            outer.overlayView.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams2 =
                    outer.activity.findViewById(R.id.info_layout).getLayoutParams();
            layoutParams2.height = outer.activity.findViewById(R.id.preview).getHeight();
            outer.activity.findViewById(R.id.info_layout).setLayoutParams(layoutParams2);
            // The location-error layout gets the same height so it covers the preview exactly.
            ViewGroup.LayoutParams layoutParams3 =
                    outer.activity.findViewById(R.id.location_error_layout).getLayoutParams();
            layoutParams3.height = outer.activity.findViewById(R.id.preview).getHeight();
            outer.activity.findViewById(R.id.location_error_layout).setLayoutParams(
                    layoutParams3);
            // The scanner overlay is sized last, still from the same preview height.
            ViewGroup.LayoutParams layoutParams4 =
                    outer.activity.findViewById(R.id.scanner_overlay).getLayoutParams();
            layoutParams4.height = outer.activity.findViewById(R.id.preview).getHeight();
            outer.activity.findViewById(R.id.scanner_overlay).setLayoutParams(layoutParams4);
            try {
                if (IdentySdk.getInstance().isInlineGuide()) {
                    // guideOption supplies the fade duration in milliseconds and the number of
                    // repeats.
                    final InlineGuideOption guideOption = IdentySdk.getInstance().getGuideOption();
                    ((ImageView) outer.activity.findViewById(R.id.inline_guide))
                            .setImageResource(R.drawable.twothumb_inline_guide);
                    final ImageView imageView = outer.activity.findViewById(R.id.inline_guide);
                    Animation animation = new AlphaAnimation(1.0f, 0.0f);
                    animation.setDuration(guideOption.getDuration());
                    animation.setInterpolator(new LinearInterpolator());
                    // The repeat count adds plays after the first; for example, 2 repeats give
                    // fade-out, fade-in, fade-out.
                    animation.setRepeatCount(guideOption.getNumberOfRepeats());
                    // Each repeat plays backwards, so the guide fades out and back in.
                    animation.setRepeatMode(Animation.REVERSE);
                    ViewGroup.LayoutParams layoutParams5 =
                            outer.activity.findViewById(R.id.inline_guide).getLayoutParams();
                    // The guide image is sized to the preview like the other layouts.
                    layoutParams5.height = outer.activity.findViewById(R.id.preview).getHeight();
                    outer.activity.findViewById(R.id.inline_guide).setLayoutParams(layoutParams5);
                    // The guide is made visible before the animation starts.
                    imageView.setVisibility(View.VISIBLE);
                    // The listener receives this layout so it can reach the activity through
                    // outer.
                    animation.setAnimationListener(new TwoThumbHideListener(this, imageView));
                    imageView.startAnimation(animation);
                }
            } catch (Exception e) {
                // If the SDK or view lookups fail, the error is printed and the layouts already
                // resized stay as they are.
                e.printStackTrace();
            }
        }
    }
}
