/*
 * Holds one finger's capture state: the image Mat, hand and finger identity, quality result,
 * bounding box, extracted templates and an NFIQ score computed on demand. Callers fill it through
 * setBounds, setQuality and setFingerData, then read it back through the getters. The NFIQ score
 * is produced on first read by native code, using the shared captured image and an index mapped
 * from the hand and finger pair. keyFor builds a string key from the same hand and finger.
 */
package com.sysabex;

import android.util.Pair;

import com.sysabex.enums.Finger;
import com.sysabex.enums.Hand;
import com.sysabex.enums.QualityResult;
import com.sysabex.enums.QualityStatus;
import com.sysabex.enums.Template;

import java.util.HashMap;
import java.util.Map;

import org.identy.opencv.core.Mat;

class CaptureState {

    protected Mat mat;
    FingerAS fingerData;
    /**
     * Starts at -2 so that the first getNfiqScore call triggers computation.
     */
    private int nfiqScore = -2;
    protected Hand hand = Hand.LEFT;
    protected Finger finger = Finger.INDEX;
    protected QualityResult result = new QualityResult(QualityStatus.BAD, "");
    protected String label = "";
    private boolean hasFinger = false;
    boolean enabled = false;
    /**
     * Starts empty, and getTemplates returns this same map, so changes callers make through it
     * land here.
     */
    Map<Template, byte[]> templates = new HashMap<>();
    private float left=0, top=0, right=0, bottom=0, ratio=0;
    private int quality = 0;
    public FingerAS getFingerData() { return fingerData; }
    public float getTop() { return top; }

    public float getRatio() {
        return right;
    }

    public Map<Template, byte[]> getTemplates() {
        return templates;
    }

    public float getLeft() { return left;}

    public int getQuality() { return quality;}

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean hasFinger() {
        return hasFinger;
    }

    // Computes the NFIQ score for the current hand and finger
    public void computeNfiq() {
        // The Mat only gates the computation; the score comes from CaptureImageHolder.image, and
        // nfiqScore keeps its old value when mat is null.
        if(mat == null) return;
        // The native call receives the ordinal of whatever FingerMapper returns for this hand and
        // finger pair.
        nfiqScore = Fpnative.generateNFIQ(CaptureImageHolder.image, FingerMapper.map(new Pair<>(hand, finger)).ordinal());
    }

    // Lazily computes the NFIQ score when it has not been set yet
    public int getNfiqScore() {
        // Any stored score of zero or less, including the initial -2, triggers a recompute, so a
        // native result that stays non-positive is recomputed on every read.
        if(nfiqScore<=0)computeNfiq();
        return nfiqScore;
    }

    public float getBottom() {
        return bottom;
    }

    public float getRatioAlt() {
        return ratio;
    }

    public Mat getMat() {
        return mat;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setFingerData(boolean hasFinger , FingerAS fingerData ) {
        this.hasFinger = hasFinger;
        this.fingerData = fingerData;
    }

    /**
     * Sets all four edges together; ratio is not touched here and keeps its value.
     */
    public void setBounds(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getTopEdge() {
        return top;
    }

    /**
     * Joins the prefix, hand, an underscore and finger through their toString values; for example,
     * prefix "k_" with hand text LEFT and finger text INDEX gives "k_LEFT_INDEX".
     */
    protected final String keyFor(String namespacePrefix) {
        return namespacePrefix + hand.toString() + "_" + finger.toString();
    }
}
