/*
 * Runs on the handler once a frame has been judged ready. It reads a stored long through reflected
 * fields, works out a time slot, asks three reflected methods for codes for the current, previous
 * and an earlier slot, and compares each code with the stored value. If none matches, it clears a
 * reflected boolean and throws. Otherwise it calls stopFrames on frameTask's owner, shows the
 * capturing message when a callback is set, and calls countDown(0). Any Throwable leaves run
 * through rethrow without being wrapped.
 */
package com.sysabex;

import android.os.SystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.Random;

import o.DynamicRangeFeatureCompanion;
import o.FeatureCombinationQueryCompanion;
import o.FeatureCombinationQueryCompanioncreateSessionConfigBuilderdeferrableSurface1;
import o.ResolvedFeatureGroupCompanion;
import o.UseCaseType;
import o.getAppConfiguredGroupableFeatureTypecamera_core_release;
import o.getMinFps;
import o.getMode;
import o.isImageFormatConfiguredByApp;

/**
 * Posted by OneFingerFrameTask once a frame is good to capture. It first checks a stored code against codes
 * built from recent time slots, then restarts the preview.
 */
final class OneFingerCaptureTask implements Runnable {

    /**
     * The posting frame task. Only its owner is used, and only after the check passes, to stop
     * frames, show guidance and count down.
     */
    private OneFingerFrameTask frameTask;

    /**
     * The value is stored without a null check, so run needs a non-null task to reach its owner.
     */
    OneFingerCaptureTask(OneFingerFrameTask frameTask) {
        this.frameTask = frameTask;
    }

    @Override
    public final void run() {
        // All of run sits in this one try, so reflection errors, the mismatch exception and
        // anything thrown by the owner all end in rethrow.
        try {
            // Integrity check: the stored code must match one of the codes derived from recent time slots
            int uptime = (int) SystemClock.elapsedRealtime();
            long negCoef = -721;
            long uptimeLong = uptime;
            // allOnes has every bit set, so x ^ allOnes is the bitwise NOT of x in every
            // expression below.
            long allOnes = -1;
            long maskA = allOnes ^ 0x70ae497a17b94a5L;
            long maskB = allOnes ^ 0x8a3849e19ddef4eL;
            long maskC = 0xfabe49fb9ffffefL ^ allOnes;
            // licenseKey combines these constants with the truncated uptime using only NOT, OR and
            // small coefficients. It is computed once and passed unchanged as the second argument
            // to all three code methods.
            long licenseKey = negCoef * 507469247933027493L + negCoef * 622486988080934734L
                    + 1444 * (uptimeLong ^ allOnes | (maskA | maskB) ^ allOnes | maskC)
                    + -1444 * ((uptimeLong | 0x8a3849e19ddef4eL) ^ allOnes | (maskC | (uptimeLong | 0x70ae497a17b94a5L) ^ allOnes))
                    + 722 * ((maskB | 0x70ae497a17b94a5L) ^ allOnes | (maskA | 0x8a3849e19ddef4eL) ^ allOnes);
            // These are declared outside the do-while so that the values from its last pass
            // survive the loop and are used in the slot comparison.
            long storedCode;
            long timeSlot;
            long elapsed;
            long loopMaskA;
            long loopMaskB;
            long loopHashTerm;
            // The whole read is repeated while the time from startTime to the end of a pass
            // exceeds the bound in the while condition. storedCode and timeSlot therefore come
            // from the last pass, the one that finished within that bound.
            do {
                long startTime = ((Number) ((Method) DynamicRangeFeatureCompanion.ArtificialStackFrames[7]).invoke(null))
                        .longValue();
                // storedCode is read before the lock is taken and is read again on every retry.
                storedCode = ((Field) getMode.coroutineBoundary[31]).getLong(null);
                // The lock is an object shared through a static field. The timestamp fields below
                // are read and written only while it is held.
                Object lock = ((Field) FeatureCombinationQueryCompanion.ArtificialStackFrames[0]).get(null);
                synchronized (lock) {
                    long now = ((Number) ((Method) DynamicRangeFeatureCompanion.ArtificialStackFrames[0])
                            .invoke(null)).longValue();
                    // When this field is zero, now is written to another field and no delta is
                    // applied. Otherwise the gap since a stored timestamp is added to an
                    // accumulated value.
                    if (((Field) getMinFps.ArtificialStackFrames[0]).getLong(null) == 0L) {
                        ((Field) FeatureCombinationQueryCompanion.ArtificialStackFrames[1]).setLong(null, now);
                    } else {
                        long delta = now - ((Field) UseCaseType.coroutineBoundary[1]).getLong(null);
                        // The divisor below is rebuilt on each pass from a random int in the range
                        // 0 to 1187359322.
                        int randomValue = new Random().nextInt(1187360323);
                        long mixA = (allOnes ^ 0x16e2c6a3721c579eL | 0xe91d395c8df2eaa2L) ^ allOnes;
                        long randomLong = randomValue;
                        long randomInverse = randomLong ^ allOnes;
                        long coef = 594;
                        long mixB = allOnes ^ 0xe91d395c8df2eaa2L;
                        long mixC = (randomInverse | 0x16e2c6a3721c579eL) ^ allOnes;
                        // steps is used only to decide whether the measured delta is replaced
                        // below.
                        long steps = delta / (595 * 1649098818867451806L + -1187 * -1649098818866451806L
                                + -1188 * (mixA | (randomInverse | 0xe91d395c8df2eaa2L) ^ allOnes)
                                + (mixA | (mixB | randomLong) ^ allOnes | mixC) * coef
                                + coef * ((mixB | randomInverse) ^ allOnes | (mixB | 0x16e2c6a3721c579eL) ^ allOnes | mixC));
                        long maxSteps = 6000;
                        // When steps is above 6000, the measured gap is discarded and delta
                        // becomes maxSteps times a second expression built from a fresh random
                        // int.
                        if (steps > maxSteps) {
                            int randomValue2 = new Random().nextInt(868568495);
                            long mixD = allOnes ^ 0xf68f68992074244L;
                            long mixE = allOnes ^ 0xf09709766e07fffcL;
                            long randomLong2 = randomValue2;
                            long coef2 = 490;
                            delta = maxSteps * (491 * 1110408378867728964L + -489 * -1110408378866728964L
                                    + -490 * (mixD | mixE | randomLong2 ^ allOnes)
                                    + ((mixE | 0xf68f68992074244L) ^ allOnes | (mixE | randomLong2) ^ allOnes) * coef2
                                    + coef2 * mixD);
                        }
                        // The possibly replaced delta is added to the value of one field, and the
                        // sum is written to a different field.
                        long adjusted = ((Field) DynamicRangeFeatureCompanion.ArtificialStackFrames[1]).getLong(null) + delta;
                        ((Field) isImageFormatConfiguredByApp.accessartificialFrame[0]).setLong(null, adjusted);
                    }
                    ((Field) getMinFps.ArtificialStackFrames[1]).setLong(null, now);
                    // clock is read inside the lock, after the timestamp writes, and divided by an
                    // expression that mixes in this task's identity hash to give timeSlot.
                    long clock = ((Field) FeatureCombinationQueryCompanioncreateSessionConfigBuilderdeferrableSurface1.coroutineBoundary[0])
                            .getLong(null);
                    int hash = System.identityHashCode(this);
                    long coefA = 306;
                    long coefB = 305;
                    long hashLong = hash;
                    timeSlot = clock / (610 + coefA * 1793558338274417646L + coefA * -1793558338273417646L
                            + (0xffffffffffcdfffeL ^ allOnes | (hashLong | 0x18e3ffce54c95beeL) ^ allOnes) * coefB
                            + coefB * (allOnes ^ 0xe71c0031ab45e652L | (0x18e3ffce54c95beeL | hashLong ^ allOnes) ^ allOnes));
                }
                // elapsed spans the whole pass, including any wait for the lock.
                elapsed = ((Number) ((Method) getAppConfiguredGroupableFeatureTypecamera_core_release.coroutineCreation[7])
                        .invoke(null)).longValue() - startTime;
                int hash = System.identityHashCode(this);
                loopMaskA = allOnes ^ 0x164949e96a2b4ffeL;
                loopMaskB = allOnes ^ 0xe9b6b61695d4b3eaL;
                loopHashTerm = loopMaskA | hash ^ allOnes;
            } while (elapsed > 483 * 1605896008991723518L + 242 * -1605896008991722518L
                    + -241 * ((loopMaskA | loopMaskB) ^ allOnes | loopHashTerm ^ allOnes) + -482 * -2L
                    + 241 * ((loopMaskB | 0x164949e96a2b4ffeL) ^ allOnes | (loopHashTerm | 0xe9b6b61695d4b3eaL) ^ allOnes));
            // Each array holds {slot value, licenseKey} for one of the three reflected static code
            // methods.
            Object[] earlierArgs = new Object[2];
            Object[] previousArgs = new Object[2];
            Object[] currentArgs = new Object[2];
            long slotLength = 6000;
            // The subtraction rounds timeSlot toward zero to a multiple of 6000. For example,
            // 12345 becomes 12000. Because % keeps the sign, -100 becomes -100 - (-100) = 0.
            long slot = timeSlot - timeSlot % slotLength;
            currentArgs[0] = slot;
            currentArgs[1] = licenseKey;
            long currentCode = ((Number) ((Method) ResolvedFeatureGroupCompanion.coroutineBoundary[11])
                    .invoke(null, currentArgs)).longValue();
            // The previous slot lies exactly one slotLength earlier, so a slot of 12000 gives
            // 6000.
            previousArgs[0] = slot - slotLength;
            previousArgs[1] = licenseKey;
            long previousCode = ((Number) ((Method) getMinFps.ArtificialStackFrames[10]).invoke(null, previousArgs))
                    .longValue();
            int hash = System.identityHashCode(this);
            long mixF = allOnes ^ 0xc15d5bae1348c597L;
            long hashLong = hash;
            long hashInverse = hashLong ^ allOnes;
            // The earlier slot is slot minus slotLength times a multiplier computed from this
            // task's identity hash.
            earlierArgs[0] = slot - (-830 * 4513350448349395563L + 832 * -4513350448349395561L
                    + -831 * ((mixF | hashInverse) ^ allOnes | 0xffffffffffffffffL ^ allOnes)
                    + -1662 * ((mixF | 0x3ea2a451ecb73a6bL | hashLong) ^ allOnes)
                    + 831 * ((allOnes ^ 0x3ea2a451ecb73a6bL | hashInverse) ^ allOnes
                    | (hashLong | 0x3ea2a451ecb73a6bL) ^ allOnes | (hashLong | 0xc15d5bae1348c597L) ^ allOnes)) * slotLength;
            earlierArgs[1] = licenseKey;
            long earlierCode = ((Number) ((Method) UseCaseType.coroutineBoundary[6]).invoke(null, earlierArgs))
                    .longValue();
            // A match in any of the three slots passes, so a code made just before a slot boundary
            // is still accepted. On a mismatch, a flag is cleared and a RuntimeException with a
            // looked-up message is thrown. stopFrames and countDown are then never
            // reached.
            if (storedCode != currentCode && storedCode != previousCode && storedCode != earlierCode) {
                ((Field) ((Member[]) ((Field) FeatureCombinationQueryCompanion.ArtificialStackFrames[10]).get(null))[0])
                        .setBoolean(null, false);
                // The message is fetched by passing this int to a reflected static method, and the
                // returned String becomes the exception text.
                Object[] messageArgs = {1764251213};
                String message = (String) ((Method) FeatureCombinationQueryCompanioncreateSessionConfigBuilderdeferrableSurface1.coroutineBoundary[7])
                        .invoke(null, messageArgs);
                throw new RuntimeException(message);
            }
            // This is reached only when at least one of the three codes equals storedCode.
            frameTask.owner.stopFrames();
            // The capturing message is shown only if the callback exists.
            // countDown(0) then captures.
            if (frameTask.owner.callback != null) {
                frameTask.owner.callback.showGuidance(R.string.id_capturing, false);
            }
            frameTask.owner.countDown(0);
        } catch (Throwable thrown) {
            // The original Throwable, including the mismatch RuntimeException, propagates
            // unchanged. rethrow never returns, so the throw keyword here only satisfies the
            // compiler.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so this unchecked cast performs no runtime check. A checked Throwable
        // leaves without appearing in any throws clause.
        throw (T) thrown;
    }
}
