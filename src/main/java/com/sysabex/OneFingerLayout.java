/*
 * Sizes the capture screen's overlay views to match the preview and, when the SDK enables the
 * inline guide and isEnableSkip is 1, plays the single-finger guide animation. Before that, it
 * runs a slot-code comparison. Here timeSlot comes straight from a reflected method called with
 * 6000, inside a do-while that repeats while a pass exceeds a computed bound. The guide animation
 * is a slide chosen by hand. When it ends, OneFingerChainAnimationListener posts
 * OneFingerRestartAnimation, which starts the fade. When the fade ends, OneFingerHideListener
 * posts OneFingerHideOnUiThread, which hides the image.
 */
package com.sysabex;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sysabex.enums.Hand;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;

import o.FeatureCombinationQuery;
import o.FeatureCombinationQueryCompanioncreateSessionConfigBuilderdeferrableSurface1;
import o.FpsRangeFeature;
import o.UseCaseType;
import o.VideoStabilizationFeatureCompanion;
import o.getAppConfiguredGroupableFeatureTypecamera_core_release;
import o.isDynamicRangeConfiguredByApp;
import o.isStabilizationModeConfiguredByApp;

/**
 * Its run reads views through owner.activity, so it must run on the UI thread after the layout has
 * been inflated.
 */
final class OneFingerLayout implements Runnable {
    /**
     * The processor that supplies activity, overlayView, hand and isEnableSkip. The chained
     * listeners also reach its activity through this field.
     */
    final OneFingerProcessor owner;

    OneFingerLayout(OneFingerProcessor owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Any Throwable not caught by the inner guide try leaves run through rethrow.
        try {
            // Integrity check: the stored code must match one of the codes derived from recent time slots
            int hash = System.identityHashCode(this);
            long negCoef = -783;
            long allOnes = -1;
            long mask = 0x1c4ca23830517694L ^ allOnes;
            long hashInverse = hash ^ allOnes;
            // licenseKey mixes constants with this object's identity hash using NOT and OR, and is
            // passed to all three code methods.
            long licenseKey = 784 * 2039183093504505492L + -782 * -3849967690109871538L
                    + (allOnes ^ 0xca922ac8aa451a4eL) * negCoef
                    + negCoef * ((mask | hashInverse | 0xca922ac8aa451a4eL) ^ allOnes)
                    + 783 * (mask | (0xca922ac8aa451a4eL | hashInverse) ^ allOnes);
            // These are declared outside the loop so that the final pass's values remain available
            // to the comparison.
            long storedCode;
            long timeSlot;
            long elapsed;
            long loopCoef;
            long loopMask;
            long loopMaskB;
            long loopProcessId;
            // The read is repeated while the time from startTime to the end of a pass exceeds the
            // bound in the while condition.
            do {
                long startTime = ((Number) ((Method) isStabilizationModeConfiguredByApp.accessartificialFrame[6])
                        .invoke(null)).longValue();
                storedCode = ((Field) FpsRangeFeature.CoroutineDebuggingKt[12]).getLong(null);
                // The Integer 6000 is the only argument to the slot method, and it is the same
                // value as slotLength below.
                Object[] slotArgs = {6000};
                timeSlot = ((Number) ((Method) VideoStabilizationFeatureCompanion.ArtificialStackFrames[4])
                        .invoke(null, slotArgs)).longValue();
                elapsed = ((Number) ((Method) FeatureCombinationQueryCompanioncreateSessionConfigBuilderdeferrableSurface1.coroutineBoundary[6])
                        .invoke(null)).longValue() - startTime;
                // The process id is mixed into the loop bound, which is recomputed on each pass.
                int processId = android.os.Process.myPid();
                loopCoef = 623;
                loopMask = allOnes ^ 0xf2d6af41dd683b89L;
                loopMaskB = loopMask | 0xd2950be2297c85fL;
                loopProcessId = processId;
            } while (elapsed > 624 * 948377974092580959L + -622 * -948377974092579959L
                    + ((loopMaskB | loopProcessId) ^ allOnes) * loopCoef
                    + -623 * (loopProcessId ^ allOnes | (allOnes ^ 0xd2950be2297c85fL | 0xf2d6af41dd683b89L) ^ allOnes)
                    + loopCoef * ((loopProcessId | 0xd2950be2297c85fL) ^ allOnes
                    | (loopMaskB ^ allOnes | (loopMask | loopProcessId) ^ allOnes)));
            Object[] earlierArgs = new Object[2];
            Object[] previousArgs = new Object[2];
            Object[] currentArgs = new Object[2];
            long slotLength = 6000;
            // The remainder rounds toward zero to a multiple of 6000. For example, 7000 becomes
            // 6000 and -7000 becomes -6000.
            long slot = timeSlot - timeSlot % slotLength;
            currentArgs[0] = slot;
            currentArgs[1] = licenseKey;
            long currentCode = ((Number) ((Method) FeatureCombinationQuery.ArtificialStackFrames[6]).invoke(null, currentArgs))
                    .longValue();
            // The previous slot is exactly one slotLength earlier, so 6000 gives 0.
            previousArgs[0] = slot - slotLength;
            previousArgs[1] = licenseKey;
            long previousCode = ((Number) ((Method) isStabilizationModeConfiguredByApp.accessartificialFrame[8])
                    .invoke(null, previousArgs)).longValue();
            int slotHash = System.identityHashCode(this);
            long mixA = allOnes ^ 0x2263dfc35d8c3b8aL;
            long slotHashLong = slotHash;
            // The earlier slot subtracts slotLength times a multiplier derived from this object's
            // identity hash.
            earlierArgs[0] = slot - (303 * 2478070250164992906L + -301 * -2478070250164992904L
                    + -302 * ((mixA | slotHashLong ^ allOnes | 0xdd9c203ca273c478L) ^ allOnes
                    | (0xfffffffffffffffaL | slotHashLong) ^ allOnes)
                    + -604 * ((mixA | 0xdd9c203ca273c478L | slotHashLong) ^ allOnes)
                    + 302 * ((allOnes ^ 0xdd9c203ca273c478L | 0x2263dfc35d8c3b8aL) ^ allOnes
                    | (slotHashLong | 0xdd9c203ca273c478L) ^ allOnes))
                    * slotLength;
            earlierArgs[1] = licenseKey;
            long earlierCode = ((Number) ((Method) getAppConfiguredGroupableFeatureTypecamera_core_release.coroutineCreation[13])
                    .invoke(null, earlierArgs)).longValue();
            // If none of the three codes equals storedCode, the boolean field that is the first
            // Member of a reflected array is set to false.
            if (storedCode != currentCode && storedCode != previousCode && storedCode != earlierCode) {
                ((Field) ((Member[]) ((Field) UseCaseType.coroutineBoundary[5]).get(null))[0]).setBoolean(null, false);
                Object[] toastArgs = new Object[3];
                toastArgs[0] = null;
                int text = 1503590092 / 0;
                Integer duration = 0;
                toastArgs[1] = text;
                toastArgs[2] = duration;
                ((Toast) ((Method) isDynamicRangeConfiguredByApp.ArtificialStackFrames[10]).invoke(null, toastArgs)).show();
            }
            // Resizing happens only when overlayView exists. All four views take the
            // preview's current size, which is 0 before the preview has been laid out.
            if (this.owner.overlayView != null) {
                // Each block reads the view's existing LayoutParams, changes only width and
                // height, and sets the same object back so the view requests a new layout.
                ViewGroup.LayoutParams layoutParams = this.owner.overlayView.getLayoutParams();
                layoutParams.height = this.owner.activity.findViewById(R.id.preview).getHeight();
                layoutParams.width = this.owner.activity.findViewById(R.id.preview).getWidth();
                this.owner.overlayView.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams layoutParams2 = this.owner.activity.findViewById(R.id.info_layout).getLayoutParams();
                layoutParams2.height = this.owner.activity.findViewById(R.id.preview).getHeight();
                layoutParams2.width = this.owner.activity.findViewById(R.id.preview).getWidth();
                this.owner.activity.findViewById(R.id.info_layout).setLayoutParams(layoutParams2);
                ViewGroup.LayoutParams layoutParams3 = this.owner.activity.findViewById(R.id.location_error_layout).getLayoutParams();
                layoutParams3.height = this.owner.activity.findViewById(R.id.preview).getHeight();
                layoutParams3.width = this.owner.activity.findViewById(R.id.preview).getWidth();
                this.owner.activity.findViewById(R.id.location_error_layout).setLayoutParams(layoutParams3);
                ViewGroup.LayoutParams layoutParams4 = this.owner.activity.findViewById(R.id.scanner_overlay).getLayoutParams();
                layoutParams4.height = this.owner.activity.findViewById(R.id.preview).getHeight();
                layoutParams4.width = this.owner.activity.findViewById(R.id.preview).getWidth();
                this.owner.activity.findViewById(R.id.scanner_overlay).setLayoutParams(layoutParams4);
                // Exceptions from the guide setup are printed and swallowed, so the resizing above
                // is kept and run returns normally.
                try {
                    if (IdentySdk.getInstance().isInlineGuide() && this.owner.isEnableSkip == 1) {
                        InlineGuideOption guideOption = IdentySdk.getInstance().getGuideOption();
                        // The left-to-right slide is the default and is kept only for Hand.LEFT.
                        Animation animation = AnimationUtils.loadAnimation(this.owner.activity, R.anim.identy_left_to_rights_slide);
                        // MATCH_PARENT for both width and height, with no margins.
                        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        layoutParams5.setMargins(0, 0, 0, 0);
                        this.owner.activity.findViewById(R.id.inline_guide).setLayoutParams(layoutParams5);
                        ((ImageView) this.owner.activity.findViewById(R.id.inline_guide)).setImageResource(R.drawable.identy_single_finger_guide);
                        // A null hand, or any hand other than LEFT, gets scaleY -1 plus a
                        // 180-degree rotation. Together these equal a horizontal mirror, and the
                        // right-to-left slide is used.
                        if (this.owner.hand == null || !this.owner.hand.equals(Hand.LEFT)) {
                            this.owner.activity.findViewById(R.id.inline_guide).setScaleY(-1.0f);
                            this.owner.activity.findViewById(R.id.inline_guide).setRotation(180.0f);
                            animation = AnimationUtils.loadAnimation(this.owner.activity, R.anim.identy_right_to_left_slide);
                        } else {
                            // For LEFT, rotation is set to 0 and the left-to-right slide loaded
                            // above stays in use.
                            this.owner.activity.findViewById(R.id.inline_guide).setRotation(0);
                        }
                        ImageView imageView = this.owner.activity.findViewById(R.id.inline_guide);
                        // Fades from 1 to 0. Repeat mode REVERSE makes each repeat play back
                        // toward fully visible. Duration and repeat count come from the guide
                        // option.
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1 + 0.0f, 0);
                        alphaAnimation.setDuration(guideOption.getDuration());
                        alphaAnimation.setInterpolator(new LinearInterpolator());
                        alphaAnimation.setRepeatCount(guideOption.getNumberOfRepeats());
                        alphaAnimation.setRepeatMode(Animation.REVERSE);
                        // The slide runs once and hands off to the fade. The fade's end then hides
                        // the image through OneFingerHideListener.
                        animation.setAnimationListener(new OneFingerChainAnimationListener(this, imageView, alphaAnimation));
                        // With a repeat count of 0, the slide plays once, and its end triggers the
                        // fade.
                        animation.setRepeatCount(0);
                        // Only the height is copied from the preview. The width stays MATCH_PARENT
                        // from layoutParams5.
                        ViewGroup.LayoutParams layoutParams6 = this.owner.activity.findViewById(R.id.inline_guide).getLayoutParams();
                        layoutParams6.height = this.owner.activity.findViewById(R.id.preview).getHeight();
                        this.owner.activity.findViewById(R.id.inline_guide).setLayoutParams(layoutParams6);
                        imageView.setVisibility(View.VISIBLE);
                        // The fade's listener can be attached after the slide starts because the
                        // fade itself is started only later, from OneFingerRestartAnimation.
                        imageView.startAnimation(animation);
                        alphaAnimation.setAnimationListener(new OneFingerHideListener(this, imageView));
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Throwable thrown) {
            // The original Throwable propagates unchanged. Because rethrow always throws, this
            // line never completes normally.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so this cast does no runtime check and lets checked exceptions leave
        // undeclared.
        throw (T) thrown;
    }
}
