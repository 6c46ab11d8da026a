/*
 * Collects statistics for one capture of a set of fingers and renders them as a single
 * pipe-separated record in toString. The constructor stamps the start time and creates the empty
 * maps and item list. Callers then fill the public fields and maps and append items with
 * addItemText. toString writes the start seconds, a finger code, the item codes and the match
 * outcome. After those come optional per-finger and metric sections, the frame counts, the end
 * seconds and an optional error code.
 */
package com.sysabex;

import android.util.Pair;

import com.sysabex.enums.Finger;
import com.sysabex.enums.Hand;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public final class FingerStats {

    public HashMap<Pair<Hand, Finger>, Integer> mapS;
    HashMap<Pair<Hand, Finger>, Integer> mapR;
    /**
     * Scores keyed by (hand, finger); toString lists them in the fixed left-thumb-to-right-little
     * order, joined by '#'.
     */
    public HashMap<Pair<Hand, Finger>, Integer> fingerMatchScores;
    public HashMap<Pair<Hand, Finger>, Integer> nfiqScores;
    /**
     * Items may be Integer, String or float[]; toString encodes each kind differently, and any
     * other type adds nothing.
     */
    List<Object> items;
    /**
     * Position of the item most recently added through addItemText.
     */
    int lastIndex = 0;
    int rCount = 0;
    public int captureCount = 0;
    public int framesAnalysed = 0;
    /**
     * Gates the metrics section of toString; while false, the flags and scores are not written.
     */
    public boolean hasMetrics = false;
    private long detectionClass = 0;
    ERRORS error = null;
    /**
     * Fingers this capture covers; their count selects the finger code written by toString.
     */
    private Pair<Hand, Finger>[] fingers;
    public float scoreB;
    public float scoreC;
    public float scoreJ;
    public float scoreK;
    public float scoreL;
    public float scoreN;
    public float scoreO;
    public float scoreP;
    public boolean flagM;
    public boolean flagD;
    public boolean flagI;
    public boolean flagG;
    public boolean thumbFlag;
    public float scoreH;
    public float scoreA;
    private long startTime;
    long endTime;

    /**
     * Written truncated toward zero, so 2.9 appears as 2.
     */
    float matchOutcome;


    FingerStats(Pair<Hand, Finger>[] fingers) {
        this.fingers = fingers;
        // Stored in milliseconds; toString writes it as whole seconds, e.g. 1500000 ms becomes
        // 1500.
        this.startTime = Calendar.getInstance().getTimeInMillis();
        this.mapS = new HashMap();
        this.mapR = new HashMap();
        this.fingerMatchScores = new HashMap();
        this.nfiqScores = new HashMap();
        this.items = new ArrayList();
    }

    // Formats a non-negative score to at most four characters
    private static String formatScore(float value) {
        // Negative inputs are clamped to zero, so -1.5 prints as 0.00.
        if (value < 0.0F) {
            value = 0.0F;
        }

        // %.3g keeps three significant digits in the default locale, e.g. 0.12345 gives 0.123,
        // which is cut to 0.12. A locale's decimal comma is turned into a point after the cut.
        String score = String.format("%.3g", value);
        try {
            score = score.length() > 4 ? score.substring(0, 4) : score;
            score = score.replaceAll(",", ".");
            return score;
        } catch (Exception e) {
        }
        // Reached only if the cut or the replacement throws.
        return "x" + value;
    }

    @Override
    public final String toString() {
        String result = startTime / 1000L + "|";

        // Fixed order used by every per-finger section, so the output does not depend on HashMap
        // iteration order. Lookups match because android.util.Pair compares by its two elements.
        Pair[] allFingers = new Pair[]{new Pair(Hand.LEFT, Finger.THUMB), new Pair(Hand.LEFT, Finger.INDEX), new Pair(Hand.LEFT, Finger.MIDDLE), new Pair(Hand.LEFT, Finger.RING), new Pair(Hand.LEFT, Finger.LITTLE), new Pair(Hand.RIGHT, Finger.THUMB), new Pair(Hand.RIGHT, Finger.INDEX), new Pair(Hand.RIGHT, Finger.MIDDLE), new Pair(Hand.RIGHT, Finger.RING), new Pair(Hand.RIGHT, Finger.LITTLE)};
        // Four fingers give the hand's initial plus F, and one finger gives the hand and finger
        // initials. Other counts give the hand initial plus the first character of each finger's
        // toString, or 2T when the hands differ.
        if (this.fingers.length == 4) {
            result = result + this.fingers[0].first.toString().toUpperCase().charAt(0) + "F";
        } else if (this.fingers.length == 1) {
            result = result + this.fingers[0].first.toString().toUpperCase().charAt(0) + this.fingers[0].second.toString().toUpperCase().charAt(0);
        } else {
            Pair[] selected = this.fingers;
            Hand hand = null;
            String fingerLetters = "";
            boolean mixedHands = false;


            // The first pair fixes the hand, and any later pair on another hand sets mixedHands
            // for good; letters are still collected but unused in that case.
            for (Pair pair : selected) {
                if (hand == null) {
                    hand = (Hand) pair.first;
                } else if (!hand.equals(pair.first)) {
                    mixedHands = true;
                }
                fingerLetters = fingerLetters + ((Finger) pair.second).toString().charAt(0);
            }
            result = mixedHands ? result + "2T" : result + this.fingers[0].first.toString().toUpperCase().charAt(0) + fingerLetters;
        }
        result = result + "|";

        String part;
        for (Object item : this.items) {
            String text = "";
            if (item instanceof Integer) text = String.valueOf(item);

            if (item instanceof String) {
                text = (String) item;
                // The string ST is shortened to T.
                if (text.equals("ST")) text = "T";
            }

            if (item instanceof float[]) {
                float[] values = (float[]) item;
                int best = 0;


                // Strict > keeps the earliest index on ties, e.g. {0.25, 0.5, 0.25} picks index 1
                // and writes r50.
                for (int index = 1; index < values.length; index++) {
                    if (values[index] > values[best]) {
                        best = index;
                    }
                }

                // Indices 0, 1 and 3 write a letter plus the value as a whole percent, and index 2
                // writes T. A higher index writes text, which is empty for an array.
                if (best == 0) part = "p" + (int) (values[best] * 100.0F);
                else if (best == 1) part = "r" + (int) (values[best] * 100.0F);
                else if (best == 2) part = "T";
                else if (best == 3) part = "s" + (int) (values[best] * 100.0F);
                else part = text;
            } else {
                part = text;
            }
            result = result + part;
        }

        result = result + "|";
        result = result + (int) matchOutcome;
        result = result + "|";
        // The match-score, NFIQ, metrics, mapS and mapR sections are emitted only when non-empty,
        // so later fields shift position when one is skipped.
        if (this.fingerMatchScores.keySet().size() != 0) {
            part = "";


            for (int index = 0; index < 10; index++) {
                Pair key = allFingers[index];
                if (this.fingerMatchScores.containsKey(key)) {
                    // The separator is added only after the first entry, e.g. scores 40 and 55
                    // give 40#55.
                    part = part + (part.equals("") ? "" : "#");
                    part = part + this.fingerMatchScores.get(key);
                }
            }

            result = result + part;
            result = result + "|";
        }

        if (this.nfiqScores.keySet().size() != 0) {
            part = "";


            for (int index = 0; index < 10; index++) {
                Pair key = allFingers[index];
                if (this.nfiqScores.containsKey(key)) {
                    part = part + (part.equals("") ? "" : "#");
                    part = part + this.nfiqScores.get(key);
                }
            }

            result = result + part;
            result = result + "|";
        }

        if (this.hasMetrics) {
            result = result + "m" + (this.flagM ? "t" : "f");
            result = result + "d" + (this.flagD ? "t" : "f");
            result = result + "g" + (this.flagG ? "t" : "f");
            result = result + "i" + (this.flagI ? "t" : "f");
            result = result + "e" + (this.thumbFlag ? "t" : "f");
            // The h score goes through formatScoreValue, which follows the same steps as
            // formatScore.
            result = result + "h" + formatScoreValue(this.scoreH);
            result = result + "a" + formatScore(this.scoreA);
            result = result + "b" + formatScore(this.scoreB);
            result = result + "c" + formatScore(this.scoreC);
            result = result + "j" + formatScore(this.scoreJ);
            result = result + "k" + formatScore(this.scoreK);
            result = result + "l" + formatScore(this.scoreL);
            result = result + "n" + formatScore(this.scoreN);
            result = result + "o" + formatScore(this.scoreO);
            result = result + "p" + formatScore(this.scoreP);
            result = result + "|";
        }

        if (this.mapS.keySet().size() != 0) {

            for (int index = 0; index < 10; index++) {
                Pair key = allFingers[index];
                // mapS values are concatenated with no separator, e.g. 1 and 0 give 10.
                if (this.mapS.containsKey(key)) result = result + this.mapS.get(key);
            }

            result = result + "|";
        }

        if (this.mapR.keySet().size() != 0) {
            part = "";


            for (int index = 0; index < 10; index++) {
                Pair key = allFingers[index];
                if (this.mapR.containsKey(key)) {
                    part = part + (part.equals("") ? "" : "#");
                    part = part + this.mapR.get(key);
                }
            }

            result = result + part;
            // rCount follows the mapR values, e.g. values 3 and 5 with rCount 2 give 3#5#r2.
            result = result + "#r" + this.rCount;
            result = result + "|";
        }

        // This second pipe leaves an empty field before the "framesAnalysed/captureCount" field.
        result = result + "|";
        result = result + this.framesAnalysed + "/" + this.captureCount + "|";
        result = result + this.endTime / 1000L;
        // Only these four error values add a suffix; null or any other value ends the record at
        // the end time.
        if (this.error != null) {
            if (this.error.equals(ERRORS.TIMED_OUT)) {
                result = result + "|TO";
            } else if (this.error.equals(ERRORS.EXCEEDED_TRANSACTION_LIMIT)) {
                result = result + "|TE";
            } else if (this.error.equals(ERRORS.ACTIVITY_PAUSED_ON_BACK_PRESSED)) {
                result = result + "|AP";
            } else if (this.error.equals(ERRORS.USER_CANCELLED_ON_NEXT_DETECTION)) {
                result = result + "|UC";
            }
        }

        return result;
    }

    /**
     * Appends the item, records its position in lastIndex and returns that same position, so the
     * first call on an empty list returns 0.
     */
    final int addItemText(Integer item) {
        this.items.add(item);
        this.lastIndex = this.items.size() - 1;
        return this.items.size() - 1;
    }

    /**
     * Applies the same clamping, three-significant-digit format, four-character cut and comma
     * replacement as formatScore; only the h score uses it.
     */
    private static String formatScoreValue(float value) {
        if (value < 0.0F) {
            value = 0.0F;
        }

        String score = String.format("%.3g", value);
        try {
            score = score.length() > 4 ? score.substring(0, 4) : score;
            score = score.replaceAll(",", ".");
            return score;
        } catch (Exception e) {
        }
        return "x" + value;
    }

}
