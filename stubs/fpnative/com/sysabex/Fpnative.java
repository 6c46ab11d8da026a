// Stand-in for the native fingerprint library as this library calls it: quality, liveness,
// templates and matching in pure Java, the templates and scores coming from SourceAFIS.
package com.sysabex;

import android.util.Pair;

import com.machinezoo.sourceafis.FingerprintImage;
import com.machinezoo.sourceafis.FingerprintMatcher;
import com.machinezoo.sourceafis.FingerprintTemplate;
import com.sysabex.enums.FingerMatchSecLevel;

import java.util.HashMap;
import java.util.Map;

import org.identy.opencv.core.Core;
import org.identy.opencv.core.Mat;

public class Fpnative {
    /** Luminance above which a pixel counts as finger rather than background. */
    private static final int BRIGHT = 70;
    /** Match score needed at LOW, MEDIUM and HIGH. */
    private static final int[] THRESHOLDS = {20, 40, 60};
    /** Relative ridge contrast needed for NFIQ 1, 2, 3 and 4; below the last is 5. */
    private static final double[] CONTRAST_STEPS = {0.08, 0.06, 0.04, 0.02};
    private static final double SPOOF_REDNESS = 20;

    /** Quality from 1 (best) to 5 (worst), from the ridge contrast inside the bright finger area. */
    public static int generateNFIQ(Mat mat, int position) {
        if (mat == null || mat.empty()) {
            return 5;
        }
        int w = mat.cols();
        int h = mat.rows();
        byte[] grey = grey(mat);
        long diff = 0;
        long level = 0;
        long pairs = 0;
        for (int y = 0; y < h - 1; y++) {
            for (int x = 0; x < w - 1; x++) {
                int i = y * w + x;
                int v = grey[i] & 0xFF;
                int right = grey[i + 1] & 0xFF;
                int below = grey[i + w] & 0xFF;
                if (v <= BRIGHT || right <= BRIGHT || below <= BRIGHT) {
                    continue;
                }
                diff += Math.abs(v - right) + Math.abs(v - below);
                level += 2L * v;
                pairs += 2;
            }
        }
        if (pairs == 0 || level == 0) {
            return 5;
        }
        double contrast = (double) diff / level;
        for (int i = 0; i < CONTRAST_STEPS.length; i++) {
            if (contrast >= CONTRAST_STEPS[i]) {
                return i + 1;
            }
        }
        return 5;
    }

    /** SourceAFIS template bytes of the grey version of the crop. */
    public static byte[] extractTemplate(Mat rgbaCrop) {
        byte[] grey = grey(rgbaCrop);
        FingerprintImage image = new FingerprintImage(rgbaCrop.cols(), rgbaCrop.rows(), grey);
        return new FingerprintTemplate(image).toByteArray();
    }

    /** Live skin is red-dominant: spoof when bright pixels are not redder than green and blue. */
    public static FingerAS antiSpoof(Mat rgbaCrop) {
        if (rgbaCrop == null || rgbaCrop.empty() || rgbaCrop.channels() < 3) {
            return new FingerAS(true, 0f);
        }
        int ch = rgbaCrop.channels();
        byte[] px = new byte[rgbaCrop.rows() * rgbaCrop.cols() * ch];
        rgbaCrop.get(0, 0, px);
        double redness = 0;
        long count = 0;
        for (int p = 0; p + 2 < px.length; p += ch) {
            int r = px[p] & 0xFF;
            int g = px[p + 1] & 0xFF;
            int b = px[p + 2] & 0xFF;
            if (0.299 * r + 0.587 * g + 0.114 * b > BRIGHT) {
                redness += r - (g + b) / 2.0;
                count++;
            }
        }
        double mean = count == 0 ? 0 : redness / count;
        float score = (float) Math.max(0, Math.min(1, mean / 255));
        return new FingerAS(mean < SPOOF_REDNESS, score);
    }

    /** Matches probe templates against the enrolment finger by finger position; null without an enrolment. */
    public static VerifyResult matchCaptured(Pair<Long, HashMap<Integer, byte[]>> enrolment,
            HashMap<Integer, byte[]> probes, int level) {
        if (enrolment == null || enrolment.second == null || enrolment.second.isEmpty()) {
            return null;
        }
        int threshold = THRESHOLDS[Math.max(0, Math.min(THRESHOLDS.length - 1, level))];
        VerifyResult result = new VerifyResult(enrolment.first == null ? 0L : enrolment.first);
        Map<Integer, FingerprintTemplate> enrolled = new HashMap<>();
        for (Map.Entry<Integer, byte[]> entry : enrolment.second.entrySet()) {
            FingerprintTemplate template = template(entry.getValue());
            if (template != null) {
                enrolled.put(entry.getKey(), template);
            }
        }
        double overall = Double.MAX_VALUE;
        if (probes != null) {
            for (Map.Entry<Integer, byte[]> probe : probes.entrySet()) {
                FingerprintTemplate template = template(probe.getValue());
                FingerprintMatcher matcher = template == null ? null : new FingerprintMatcher(template);
                double own = 0;
                double bestOther = 0;
                if (matcher != null) {
                    for (Map.Entry<Integer, FingerprintTemplate> candidate : enrolled.entrySet()) {
                        double score = matcher.match(candidate.getValue());
                        if (candidate.getKey().equals(probe.getKey())) {
                            own = score;
                        } else {
                            bestOther = Math.max(bestOther, score);
                        }
                    }
                }
                if (bestOther >= threshold && bestOther > own) {
                    result.positionMismatched = true;
                }
                result.fingerScores.put(probe.getKey(), (float) own);
                overall = Math.min(overall, own);
            }
        }
        int score = overall == Double.MAX_VALUE ? 0 : (int) Math.floor(overall);
        result.setScore(score);
        result.setMatched(score >= threshold);
        FingerMatchSecLevel reached = null;
        for (FingerMatchSecLevel candidate : FingerMatchSecLevel.values()) {
            if (candidate.ordinal() < THRESHOLDS.length && score >= THRESHOLDS[candidate.ordinal()]) {
                reached = candidate;
            }
        }
        result.setMatched_true_up_to_security_level(reached);
        return result;
    }

    /** Luminance bytes of an RGBA or grey Mat, through Core's conversion to one channel. */
    private static byte[] grey(Mat mat) {
        Mat grey = new Mat(mat.rows(), mat.cols(), 0);
        Core.convertChannels(mat, grey, 0);
        byte[] px = new byte[mat.rows() * mat.cols()];
        grey.get(0, 0, px);
        return px;
    }

    /** A template from its bytes, or null when they are missing or unreadable. */
    private static FingerprintTemplate template(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        try {
            return new FingerprintTemplate(bytes);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
