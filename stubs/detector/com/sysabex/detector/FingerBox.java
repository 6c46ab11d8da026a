// Stand-in for the ML finger detector as this library calls it: a finger box, and a detector that
// boxes bright (skin or grey) regions on a dark background.
package com.sysabex.detector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.identy.opencv.core.Mat;

public class FingerBox {
    private static final int STEP = 4;
    private static final int THRESHOLD = 70;
    private static final double MIN_AREA_FRACTION = 0.005;

    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    public final float score;

    public FingerBox(float left, float top, float right, float bottom, float score) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.score = score;
    }

    /** Boxes the bright regions of an RGBA (or grey) frame, in pixel coordinates, left to right. */
    public static List<FingerBox> detect(Mat rgba) {
        List<FingerBox> boxes = new ArrayList<>();
        if (rgba == null || rgba.empty()) {
            return boxes;
        }
        int rows = rgba.rows();
        int cols = rgba.cols();
        int ch = rgba.channels();
        byte[] pixels = new byte[rows * cols * ch];
        rgba.get(0, 0, pixels);

        int gw = (cols + STEP - 1) / STEP;
        int gh = (rows + STEP - 1) / STEP;
        int[] luma = new int[gw * gh];
        boolean[] bright = new boolean[gw * gh];
        for (int gy = 0; gy < gh; gy++) {
            for (int gx = 0; gx < gw; gx++) {
                // mean luminance of the 4x4 cell, so dark ridges do not split a finger
                int sum = 0;
                int n = 0;
                for (int y = gy * STEP; y < Math.min(rows, gy * STEP + STEP); y++) {
                    for (int x = gx * STEP; x < Math.min(cols, gx * STEP + STEP); x++) {
                        int p = (y * cols + x) * ch;
                        int r = pixels[p] & 0xFF;
                        if (ch >= 3) {
                            sum += (299 * r + 587 * (pixels[p + 1] & 0xFF) + 114 * (pixels[p + 2] & 0xFF)) / 1000;
                        } else {
                            sum += r;
                        }
                        n++;
                    }
                }
                luma[gy * gw + gx] = sum / n;
                bright[gy * gw + gx] = sum / n > THRESHOLD;
            }
        }

        double minSamples = MIN_AREA_FRACTION * rows * cols / (STEP * STEP);
        boolean[] seen = new boolean[gw * gh];
        int[] stack = new int[gw * gh];
        for (int start = 0; start < bright.length; start++) {
            if (!bright[start] || seen[start]) {
                continue;
            }
            int size = 0;
            stack[size++] = start;
            seen[start] = true;
            int count = 0;
            long sum = 0;
            int minX = gw;
            int minY = gh;
            int maxX = -1;
            int maxY = -1;
            while (size > 0) {
                int cell = stack[--size];
                int x = cell % gw;
                int y = cell / gw;
                count++;
                sum += luma[cell];
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                if (x > 0 && bright[cell - 1] && !seen[cell - 1]) {
                    seen[cell - 1] = true;
                    stack[size++] = cell - 1;
                }
                if (x < gw - 1 && bright[cell + 1] && !seen[cell + 1]) {
                    seen[cell + 1] = true;
                    stack[size++] = cell + 1;
                }
                if (y > 0 && bright[cell - gw] && !seen[cell - gw]) {
                    seen[cell - gw] = true;
                    stack[size++] = cell - gw;
                }
                if (y < gh - 1 && bright[cell + gw] && !seen[cell + gw]) {
                    seen[cell + gw] = true;
                    stack[size++] = cell + gw;
                }
            }
            if (count < minSamples) {
                continue;
            }
            float left = minX * STEP;
            float top = minY * STEP;
            float right = Math.min(cols, (maxX + 1) * STEP);
            float bottom = Math.min(rows, (maxY + 1) * STEP);
            boxes.add(new FingerBox(left, top, right, bottom, (float) sum / count / 255f));
        }
        boxes.sort(Comparator.comparingDouble(box -> box.left));
        return boxes;
    }
}
