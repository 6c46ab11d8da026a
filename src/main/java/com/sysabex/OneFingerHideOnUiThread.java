/*
 * Runs on the UI thread after the guide image's fade has ended, then clears that image's animation
 * and sets it to GONE. Before doing so, it runs a slot-code comparison: licenseKey is derived from
 * constants and this object's identity hash, and the stored value and time slot are read in a
 * do-while that repeats while a pass takes longer than a computed bound. Inside that loop, shared
 * timestamp fields are updated under a lock read from a reflected field. The thread id is mixed
 * into the delta divisor and the process id into the clock divisor. Three reflected methods then
 * give codes for the current, previous and an earlier slot, and these are compared with the stored
 * value.
 */
package com.sysabex;

import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;

import o.FeatureCombinationQuery;
import o.FeatureCombinationQueryCompanion;
import o.FpsRangeFeature;
import o.getAppConfiguredGroupableFeatureTypecamera_core_release;
import o.getFeatureGroupUseCaseType;
import o.getMinFps;
import o.getMode;
import o.getSurfaceClass;
import o.isConfiguredToUseCaseByApp;
import o.isImageFormatConfiguredByApp;
import o.isStabilizationModeConfiguredByApp;

/**
 * OneFingerHideListener creates this with itself, so listener.imageView is the view whose fade has
 * just finished.
 */
final class OneFingerHideOnUiThread implements Runnable {

    /**
     * This is used only at the end of run to reach the image view to hide.
     */
    private OneFingerHideListener listener;

    OneFingerHideOnUiThread(OneFingerHideListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            // Integrity check: the stored code must match one of the codes derived from recent time slots
            int hash = System.identityHashCode(this);
            long negCoef = -919;
            long coef = 920;
            // allOnes has all bits set, so x ^ allOnes acts as bitwise NOT throughout.
            long allOnes = -1;
            long maskA = allOnes ^ 0x21061d93c23d5ff0L;
            long maskB = allOnes ^ 0x467e159119665d5cL;
            long maskAB = maskA | maskB;
            long hashLong = hash;
            long hashInverse = hashLong ^ allOnes;
            long licenseKey = negCoef * 2379621973568086000L + negCoef * 5079521142661078364L
                    + ((maskAB | hashLong) ^ allOnes | (maskB | hashInverse | 0x21061d93c23d5ff0L) ^ allOnes) * coef
                    + (maskAB ^ allOnes | (maskA | hashInverse) ^ allOnes) * coef
                    + coef * ((0x21061d93c23d5ff0L | maskB | hashLong) ^ allOnes
                    | ((maskAB | hashInverse) ^ allOnes | (maskA | 0x467e159119665d5cL | hashLong) ^ allOnes));
            // These are declared before the do-while so that the last pass's values are still
            // available to the comparison after the loop.
            long timeSlot;
            long elapsed;
            long loopCoef;
            long loopMask;
            long loopHash;
            long storedCode;
            // The pass repeats while elapsed exceeds the bound in the while condition. Only the
            // final pass's storedCode and timeSlot are used.
            do {
                long startTime = ((Number) ((Method) FpsRangeFeature.CoroutineDebuggingKt[8]).invoke(null)).longValue();
                // storedCode is read outside the lock and again on every retry.
                storedCode = ((Field) isConfiguredToUseCaseByApp.coroutineCreation[0]).getLong(null);
                // Reads and writes of the timestamp fields below happen only while holding this
                // shared lock object.
                Object lock = ((Field) isStabilizationModeConfiguredByApp.accessartificialFrame[2]).get(null);
                synchronized (lock) {
                    long now = ((Number) ((Method) getMinFps.ArtificialStackFrames[2]).invoke(null)).longValue();
                    // A zero here only records now in another field. Any other value adds a
                    // measured gap to an accumulated value.
                    if (((Field) isStabilizationModeConfiguredByApp.accessartificialFrame[3]).getLong(null) == 0L) {
                        ((Field) getMode.coroutineBoundary[1]).setLong(null, now);
                    } else {
                        long delta = now
                                - ((Field) FeatureCombinationQueryCompanion.ArtificialStackFrames[2]).getLong(null);
                        // The calling thread's id from Process.myTid() is mixed into the divisor
                        // for steps.
                        int threadId = android.os.Process.myTid();
                        long coefC = 220;
                        long threadIdLong = threadId;
                        long threadIdInverse = threadIdLong ^ allOnes;
                        long steps = delta / (221 * 790036910829684433L + -219 * -790036910828684433L + ((allOnes
                                ^ 0xaf6c662757346d1L | allOnes ^ 0xf509399d8a9bfb6fL) ^ allOnes
                                | (threadIdInverse | 0xfffffffffffbffffL) ^ allOnes)
                                * coefC + -440 * ((threadIdInverse | 0xf509399d8a9bfb6fL) ^ allOnes | 0xaf6c662757346d1L)
                                + coefC * (0xfffffffffffbffffL | threadIdLong));
                        long maxSteps = 6000;
                        // When steps exceeds 6000, the measured gap is dropped and delta becomes
                        // maxSteps times an expression built from this object's identity hash.
                        if (steps > maxSteps) {
                            int innerHash = System.identityHashCode(this);
                            long coefD = 193;
                            long innerHashLong = innerHash;
                            long innerHashInverse = innerHashLong ^ allOnes;
                            long mixA = allOnes ^ 0x2710178f799863a5L;
                            long mixB = allOnes ^ 0xd8efe8708676de9bL;
                            long mixAB = mixA | mixB;
                            long mixBHash = mixB | innerHashInverse;
                            delta = (coefD * 2814775672094352293L + coefD * -2814775672093352293L
                                    + -192 * (innerHashInverse | (mixA | 0xd8efe8708676de9bL) ^ allOnes)
                                    + -384 * (mixAB ^ allOnes | mixBHash ^ allOnes)
                                    + 192 * ((mixAB | innerHashLong) ^ allOnes | (mixBHash | 0x2710178f799863a5L) ^ allOnes
                                    | (0xfffffffffffeffbfL | innerHashLong) ^ allOnes)) * maxSteps;
                        }
                        // The sum of one field's value and delta is written to a different field.
                        long adjusted = ((Field) FeatureCombinationQuery.ArtificialStackFrames[1]).getLong(null) + delta;
                        ((Field) FpsRangeFeature.CoroutineDebuggingKt[1]).setLong(null, adjusted);
                    }
                    ((Field) getSurfaceClass.coroutineCreation[1]).setLong(null, now);
                    // clock is read after the timestamp writes, still inside the lock.
                    long clock = ((Field) getAppConfiguredGroupableFeatureTypecamera_core_release.coroutineCreation[0])
                            .getLong(null);
                    // The process id from Process.myPid() is mixed into the divisor that turns
                    // clock into timeSlot.
                    int processId = android.os.Process.myPid();
                    long coefE = 983;
                    long mixC = allOnes ^ 0xc5825dd627037550L;
                    long mixD = allOnes ^ 0x3a7da229d90bccf0L;
                    long processIdInverse = processId ^ allOnes;
                    timeSlot = clock / (-1965 * 4214703126907440368L + 984 * -4214703126906440368L
                            + (mixC | 0x3a7da229d90bccf0L) * coefE + -983 * (mixD | (mixC | processIdInverse) ^ allOnes)
                            + coefE * ((mixD | processIdInverse) ^ allOnes | (mixD | 0xc5825dd627037550L) ^ allOnes));
                }
                // elapsed covers the entire pass from startTime, including any wait for the lock.
                elapsed = ((Number) ((Method) getFeatureGroupUseCaseType.CoroutineDebuggingKt[9]).invoke(null)).longValue()
                        - startTime;
                // The loop bound is rebuilt on each pass from this object's identity hash.
                int loopHashValue = System.identityHashCode(this);
                loopCoef = 433;
                loopMask = allOnes ^ 0x28b27b0856542e3dL;
                loopHash = loopHashValue;
            } while (elapsed > -432 * 2932541583109926461L + 434 * -2932541583109925461L
                    + ((loopMask | loopHash ^ allOnes | 0xd74d84f7a9abd5abL) ^ allOnes) * loopCoef
                    + -433 * (loopMask | (allOnes ^ 0xd74d84f7a9abd5abL | loopHash) ^ allOnes)
                    + loopCoef * ((loopMask | loopHash) ^ allOnes | 0xffffffffffffffbfL ^ allOnes));
            Object[] earlierArgs = new Object[2];
            Object[] previousArgs = new Object[2];
            Object[] currentArgs = new Object[2];
            long slotLength = 6000;
            // The remainder rounds timeSlot toward zero to a multiple of 6000. For example, 18001
            // becomes 18000 and -5999 becomes 0.
            long slot = timeSlot - timeSlot % slotLength;
            currentArgs[0] = slot;
            currentArgs[1] = licenseKey;
            // Each slot goes to its own reflected static method, invoked with a null receiver.
            // Only the long value of the returned Number is kept.
            long currentCode = ((Number) ((Method) getSurfaceClass.coroutineCreation[4]).invoke(null, currentArgs))
                    .longValue();
            // The previous slot is one slotLength back, so 18000 gives 12000.
            previousArgs[0] = slot - slotLength;
            previousArgs[1] = licenseKey;
            long previousCode = ((Number) ((Method) getAppConfiguredGroupableFeatureTypecamera_core_release.coroutineCreation[10])
                    .invoke(null, previousArgs)).longValue();
            int slotHash = System.identityHashCode(this);
            long coefF = -68;
            long mixE = allOnes ^ 0x2d7c0368410c3e7eL;
            long mixF = allOnes ^ 0xd283fc97bef3c184L;
            long slotHashLong = slotHash;
            long slotHashInverse = slotHashLong ^ allOnes;
            // The earlier slot subtracts slotLength times a multiplier computed from this object's
            // identity hash.
            earlierArgs[0] = slot - (69 * 3277498375121682046L + -67 * -3277498375121682044L
                    + ((mixE | mixF | slotHashInverse) ^ allOnes | 0xfffffffffffffffeL ^ allOnes
                    | (slotHashLong | 0xd283fc97bef3c184L) ^ allOnes) * coefF
                    + coefF * ((mixE | slotHashInverse | 0xd283fc97bef3c184L) ^ allOnes)
                    + 68 * (mixE | (mixF | slotHashInverse) ^ allOnes)) * slotLength;
            earlierArgs[1] = licenseKey;
            long earlierCode = ((Number) ((Method) getMinFps.ArtificialStackFrames[8]).invoke(null, earlierArgs))
                    .longValue();
            // When none of the three codes equals storedCode, the boolean field found as the first
            // Member of a reflected array is set to false.
            if (storedCode != currentCode && storedCode != previousCode && storedCode != earlierCode) {
                ((Field) ((Member[]) ((Field) isImageFormatConfiguredByApp.accessartificialFrame[12]).get(null))[0])
                        .setBoolean(null, false);
                Object[] toastArgs = new Object[3];
                toastArgs[0] = null;
                int[] values = new int[-1334019102];
                values[-1334019103] = 1;
                int text = values[-1];
                Integer duration = 1;
                toastArgs[1] = text;
                toastArgs[2] = duration;
                ((Toast) ((Method) FeatureCombinationQuery.ArtificialStackFrames[12]).invoke(null, toastArgs)).show();
            }
            // The animation is cleared before the view is set to GONE, so the finished fade
            // does not keep driving the view.
            listener.imageView.clearAnimation();
            listener.imageView.setVisibility(View.GONE);
        } catch (Throwable thrown) {
            // The Throwable propagates unchanged to the UI thread's caller. rethrow always throws,
            // so the throw keyword here is only for the compiler.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to an erased T does nothing at runtime, which lets checked exceptions
        // escape undeclared.
        throw (T) thrown;
    }
}
