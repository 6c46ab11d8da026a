/*
 * Resizes the capture overlays to the preview view's current size and, when the SDK enables the
 * inline guide, shows the guide image sized to the preview's height and starts its slide
 * animation. The slide gets a FourFingerChainAnimationListener holding the guide view and a
 * blinking fade, and the fade gets a FourFingerHideListener. The timing log is written only when
 * the guide starts.
 */
package com.sysabex;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.sysabex.enums.Hand;

final class FourFingerLayout implements Runnable {
  final FourFingerProcessor owner;
  /**
   * Passed to TimingLog.log with the setup message once the guide animation has started.
   */
  private long startTime;

  FourFingerLayout(FourFingerProcessor owner, long startTime) {
    this.owner = owner;
    this.startTime = startTime;
  }

  public final void run() {
    // Nothing is resized or animated unless overlayView is set.
    if (this.owner.overlayView != null) {
      ViewGroup.LayoutParams layoutCaptureOL = this.owner.overlayView.getLayoutParams();
      // The preview's size is read at run time; before the preview is laid out Android reports 0,
      // which would collapse every overlay sized here.
      layoutCaptureOL.height = this.owner.activity.findViewById(R.id.preview).getHeight();
      layoutCaptureOL.width = this.owner.activity.findViewById(R.id.preview).getWidth();
      this.owner.overlayView.setLayoutParams(layoutCaptureOL);
      // The info, location-error and scanner layers get the same size as the capture overlay, so
      // all of them cover exactly the preview.
      ViewGroup.LayoutParams info_layout = this.owner.activity.findViewById(R.id.info_layout).getLayoutParams();
      info_layout.height = this.owner.activity.findViewById(R.id.preview).getHeight();
      info_layout.width = this.owner.activity.findViewById(R.id.preview).getWidth();
      this.owner.activity.findViewById(R.id.info_layout).setLayoutParams(info_layout);
      ViewGroup.LayoutParams location_error_layout = this.owner.activity.findViewById(R.id.location_error_layout).getLayoutParams();
      location_error_layout.height = this.owner.activity.findViewById(R.id.preview).getHeight();
      location_error_layout.width = this.owner.activity.findViewById(R.id.preview).getWidth();
      this.owner.activity.findViewById(R.id.location_error_layout).setLayoutParams(location_error_layout);
      ViewGroup.LayoutParams scanner_overlay = this.owner.activity.findViewById(R.id.scanner_overlay).getLayoutParams();
      scanner_overlay.height = this.owner.activity.findViewById(R.id.preview).getHeight();
      scanner_overlay.width = this.owner.activity.findViewById(R.id.preview).getWidth();
      this.owner.activity.findViewById(R.id.scanner_overlay).setLayoutParams(scanner_overlay);
      try {
        // When the inline guide is off, the overlays stay resized but no guide is shown and no
        // timing is logged.
        if (IdentySdk.getInstance().isInlineGuide()) {
          InlineGuideOption inlineGuideOption = IdentySdk.getInstance().getGuideOption();
          Animation animation = AnimationUtils.loadAnimation(this.owner.activity, R.anim.identy_left_to_rights_slide);
          ((ImageView)this.owner.activity.findViewById(R.id.inline_guide)).setImageResource(R.drawable.identy_guide);
          // A null hand takes the right-hand branch. Rotating by 180 flips both axes, and scaleY
          // -1 undoes the vertical flip, so the net effect is a left-right mirror of the guide.
          // The right-to-left slide then replaces the one loaded above.
          if (this.owner.hand != null && this.owner.hand.equals(Hand.LEFT)) {
            this.owner.activity.findViewById(R.id.inline_guide).setRotation(0.0F);
          } else {
            this.owner.activity.findViewById(R.id.inline_guide).setScaleY(-1.0F);
            this.owner.activity.findViewById(R.id.inline_guide).setRotation(180.0F);
            animation = AnimationUtils.loadAnimation(this.owner.activity, R.anim.identy_right_to_left_slide);
          } 
          ImageView imageView = this.owner.activity.findViewById(R.id.inline_guide);
          // The fade runs from opaque to clear. Repeat mode REVERSE plays every other repeat
          // backwards, so the guide blinks.
          AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
          alphaAnimation.setDuration(inlineGuideOption.getDuration());
          alphaAnimation.setInterpolator(new LinearInterpolator());
          // Android plays an animation once plus its repeat count, so 3 repeats give four passes:
          // clear, opaque, clear, opaque.
          alphaAnimation.setRepeatCount(inlineGuideOption.getNumberOfRepeats());
          alphaAnimation.setRepeatMode(Animation.REVERSE);
          animation.setAnimationListener(new FourFingerChainAnimationListener(this, imageView, alphaAnimation));
          // The slide plays once, whatever repeat count its animation resource sets.
          animation.setRepeatCount(0);
          ViewGroup.LayoutParams inline_guide = this.owner.activity.findViewById(R.id.inline_guide).getLayoutParams();
          // Only the height is matched to the preview; the guide keeps its laid-out width.
          inline_guide.height = this.owner.activity.findViewById(R.id.preview).getHeight();
          this.owner.activity.findViewById(R.id.inline_guide).setLayoutParams(inline_guide);
          imageView.setVisibility(View.VISIBLE);
          imageView.startAnimation(animation);
          // The fade is not started in this method, so its listener is in place before the fade
          // runs.
          alphaAnimation.setAnimationListener(new FourFingerHideListener(this, imageView));
          TimingLog.log("PREVIEW SET UP ", this.startTime);
          return;
        } 
      } catch (Exception ex) {
        ex.printStackTrace();
      } 
    } 
  }
}
