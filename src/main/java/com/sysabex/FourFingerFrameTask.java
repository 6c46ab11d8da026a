/*
 * Runs one pass of four-finger frame analysis for a FourFingerProcessor and updates its shared
 * state: running, goodToCapture, hints, startTime and image. Before any frame work, it compares a
 * stored value against results from reflective calls made for three time slots; if none match, it
 * clears a flag and shows a toast. It then takes a frame and hands a clone of it to analyseFrame.
 * Depending on the result, it schedules a FourFingerCaptureTask, updates the hints and the
 * countdown, or shows guidance. The finally block always gives the hints to the overlay, clears
 * running and reports onFrameAnalysed.
 */
package com.sysabex;

import android.widget.Toast;

import com.sysabex.detector.FingerBox;
import com.sysabex.ex.FingerError;
import com.sysabex.ex.PreCaptureOutput;
import com.sysabex.listener.ProcessorCallback;
import com.sysabex.ui.BoxOverlayView;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;

import o.DynamicRangeFeatureCompanion;
import o.ResolvedFeatureGroupCompanion;
import o.getMinFps;
import o.getMode;
import o.getSurfaceClass;
import o.isImageFormatConfiguredByApp;
import o.resolveFeatureGroup;

import org.identy.opencv.core.Mat;

final class FourFingerFrameTask implements Runnable {
  final FourFingerProcessor owner;
  private long startTime;

  /**
   * startTime is the timestamp supplied by the caller. It is used for the TimingLog entries and is
   * compared with the owner's own startTime.
   */
  FourFingerFrameTask(FourFingerProcessor owner, long startTime) {
    this.owner = owner;
    this.startTime = startTime;
  }

  public final void run() {
    try {
      // Compares a stored value against values derived from the current and neighbouring
      // 6000-unit time slots; on a mismatch a flag is cleared and a toast is shown.
      int hash = System.identityHashCode(this);
      long factorA = -103;
      long factorB = 104;
      long allBits = -1;
      long maskA = 0xafaa717e9f0036e6L ^ allBits;
      long hashBits = hash;
      // key mixes this object's identity hash with fixed masks. It is passed, together with each
      // time slot, to the three reflective methods below.
      long key = factorA * 3977904985778575868L + factorA * -5788689582383941914L
          + ((maskA | hashBits) ^ allBits | (allBits ^ 0x37345b823b9659fcL | maskA) ^ allBits) * factorB
          + -104 * ((hashBits ^ allBits | 0xbfbe7bfebf967ffeL) ^ allBits) + factorB * (0x37345b823b9659fcL | hashBits);
      long stored;
      long currentTime;
      long elapsed;
      long limitFactor;
      long maskB;
      long maskC;
      long loopHashBits;
      // The reads repeat while the difference between the two reflective clock calls exceeds a
      // bound that depends on the hash, so stored and currentTime come from a pass that stays
      // within that bound.
      do {
        long start = ((Number) ((Method) getMinFps.ArtificialStackFrames[9]).invoke(null)).longValue();
        stored = ((Field) getMinFps.ArtificialStackFrames[4]).getLong(null);
        Object[] timeArgs = {6000};
        currentTime = ((Number) ((Method) resolveFeatureGroup.ArtificialStackFrames[5]).invoke(null, timeArgs)).longValue();
        elapsed = ((Number) ((Method) getSurfaceClass.coroutineCreation[5]).invoke(null)).longValue() - start;
        int loopHash = System.identityHashCode(this);
        limitFactor = 449;
        maskB = (allBits ^ 0x3c209c47d5ba26daL | 0xc3df63b82a45dd0eL) ^ allBits;
        maskC = allBits ^ 0xc3df63b82a45dd0eL;
        loopHashBits = loopHash;
      } while (elapsed > 450 * 4332634673872774874L + -448 * -4332634673872773874L
          + (maskB | (maskC | 0x3c209c47d5ba26daL | loopHashBits) ^ allBits) * limitFactor + -1347 * maskB
          + limitFactor * (maskB | (maskC | loopHashBits ^ allBits | 0x3c209c47d5ba26daL) ^ allBits));
      Object[] thirdArgs = new Object[2];
      Object[] secondArgs = new Object[2];
      Object[] firstArgs = new Object[2];
      long period = 6000;
      // slot rounds currentTime down to a multiple of 6000. For example, 13500 gives 12000, so the
      // second call gets 6000, the previous slot.
      long slot = currentTime - currentTime % period;
      firstArgs[0] = slot;
      firstArgs[1] = key;
      long first = ((Number) ((Method) DynamicRangeFeatureCompanion.ArtificialStackFrames[10]).invoke(null, firstArgs)).longValue();
      secondArgs[0] = slot - period;
      secondArgs[1] = key;
      long second = ((Number) ((Method) isImageFormatConfiguredByApp.accessartificialFrame[10]).invoke(null, secondArgs)).longValue();
      int checkHash = System.identityHashCode(this);
      long maskD = allBits ^ 0xdc36fe98c5b7ca5fL;
      long checkHashBits = checkHash;
      long maskE = (maskD | 0x23c901673a4835a3L | checkHashBits) ^ allBits;
      // The third call subtracts from slot a multiple of period that depends on the hash.
      thirdArgs[0] = slot - (477 * 2578593804517389731L + -475 * -2578593804517389729L
          + -476 * ((allBits ^ 0x23c901673a4835a3L | 0xdc36fe98c5b7ca5fL) ^ allBits | maskE) + 952 * maskE
          + 476 * ((maskD | checkHashBits ^ allBits | 0x23c901673a4835a3L) ^ allBits)) * period;
      thirdArgs[1] = key;
      long third = ((Number) ((Method) getMode.coroutineBoundary[9]).invoke(null, thirdArgs)).longValue();
      // stored has to equal at least one of the three slot results. Only when all three differ is
      // the flag cleared and the toast shown.
      if (stored != first && stored != second && stored != third) {
        ((Field) ((Member[]) ((Field) getMode.coroutineBoundary[13]).get(null))[0]).setBoolean(null, false);
        Object[] toastArgs = new Object[3];
        toastArgs[0] = null;
        toastArgs[1] = 1503590092 / 0;
        toastArgs[2] = 0;
        ((Toast) ((Method) ResolvedFeatureGroupCompanion.coroutineBoundary[12]).invoke(null, toastArgs)).show();
      }
      try {
        this.owner.takeFrame();
        TimingLog.log("generate RGB A frame ", this.startTime);
        // If goodToCapture is already true, a capture was scheduled earlier, so this pass skips
        // analysis and only clears running.
        if (this.owner.goodToCapture) {
          this.owner.running = false;
        } else if (this.owner.image != null && !Mat.n_empty(this.owner.image.frame)) {
          // The sum 516 + -516 is 0, so the owner's startTime is reset to 0 when it is nonzero
          // and more than 15000 ms older than this task's startTime.
          if (this.owner.startTime != 516L + -516L && this.startTime - this.owner.startTime > 15000L)
            this.owner.startTime = 503L + -503L; 
          TimingLog.log("generate RGB A frame  mat ", this.startTime);
          // analyseFrame receives a new Mat built with n_clone from the owner's frame, not the
          // frame itself.
          PreCaptureOutput preCaptureOutput = this.owner.analyseFrame(new Mat(Mat.n_clone(this.owner.image.frame)));
          TimingLog.log("callpfk", this.startTime);
          if (preCaptureOutput.isGoodToCapture()) {
            this.owner.goodToCapture = true;
            // goodToCapture is set before the post so that later passes skip analysis. The capture
            // task runs on the owner's handler after 10 ms.
            this.owner.handler.postDelayed(new FourFingerCaptureTask(this), 10L);
          } else if (!preCaptureOutput.getError().equals(FingerError.NO_BOXES)) {
            // hints is replaced so that the finally block hands these boxes to the overlay.
            this.owner.hints = this.owner.savedHints;
            if (preCaptureOutput.getError().equals(FingerError.CORRECT)) {
              // countDown receives the number of good frames still missing. For example, if
              // GOOD_FRAMES were 5 and the streak count 3, it would get 2.
              this.owner.countDown(CaptureProcessor.GOOD_FRAMES - preCaptureOutput.getStreakCount());
            } else {
              ProcessorCallback listener = this.owner.callback;
              if (listener != null) {
                listener.showGuidance(preCaptureOutput.getError().getRes(), true);
              }
            } 
          } else {
            // With NO_BOXES, hints is emptied so the overlay draws no boxes, and guidance for that
            // error is still shown.
            this.owner.hints.clear();
            ProcessorCallback listener = this.owner.callback;
            if (listener != null) {
              listener.showGuidance(preCaptureOutput.getError().getRes(), true);
            }
          } 
        } else {
          // When there is no image or the frame Mat is empty, nothing is analysed and running is
          // cleared.
          this.owner.running = false;
        } 
      } catch (Exception exception) {
        // A failed frame is skipped silently; the overlay is still refreshed below.
      } finally {
        try {
          // The overlay is updated only when both overlayView and renderer are set. postInvalidate
          // lets the redraw be requested from a thread other than the UI thread.
          if (this.owner.overlayView != null) {
            BoxOverlayView overlay = this.owner.renderer;
            if (overlay != null) {
              overlay.setBoxes(this.owner.hints);
              this.owner.overlayView.postInvalidate();
            }
          }
          Calendar.getInstance().getTimeInMillis();
          // running is cleared here on every path, including after exceptions in the try block,
          // before the callback is told the frame was analysed.
          this.owner.running = false;
          ProcessorCallback listener = this.owner.callback;
          if (listener != null) {
            listener.onFrameAnalysed();
          }
        } catch (Exception cleanupException) {
          // Failures during cleanup are only printed, so they do not reach the outer handler.
          cleanupException.printStackTrace();
        }
      }
    } catch (Throwable throwable) {
      // Checked exceptions from the reflective invoke, getLong, get and setBoolean calls are
      // rethrown unchanged through rethrow.
      throw rethrow(throwable);
    }
  }

  // Rethrows any throwable (including checked reflection exceptions) without wrapping it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
