/*
 * Builds synthetic 640 by 480 NV21 preview frames for the tests: elliptical fingers with a
 * ridge-like pattern, side by side on a near-black background. fingers lays out and colours the
 * fingers. print makes and caches each ridge pattern. nv21 converts the RGB pixels to the camera's
 * byte layout.
 */
package com.sysabex;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** Test preview frames: finger shapes with a ridge texture on a dark background, as NV21. */
final class Frames {
    static final int WIDTH = 640, HEIGHT = 480;
    /**
     * Caches patterns by seed and size, so repeated frames reuse the twelve costly filter passes.
     */
    private static final Map<Long, double[]> PRINTS = new HashMap<>();

    /** fingers side by side, each w x h, from the print seeds; grey fingers instead of skin when grey. */
    static byte[] fingers(int w, int h, boolean grey, long... seeds) {
        int[] rgb = new int[WIDTH * HEIGHT];
        java.util.Arrays.fill(rgb, 0x141414);
        // Centres the row of fingers. Two 150-wide fingers with a 30 gap span 330, so x0 is
        // (640-330)/2 = 155; a height of 300 gives y0 = 90. The row must fit in 640 pixels, or
        // writes fall outside rgb.
        int gap = 30, x0 = (WIDTH - seeds.length * w - (seeds.length - 1) * gap) / 2, y0 = (HEIGHT - h) / 2;
        for (int f = 0; f < seeds.length; f++, x0 += w + gap) {
            double[] print = print(seeds[f], w, h);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    double ex = (x - w / 2.0) / (w * 0.48), ey = (y - h / 2.0) / (h * 0.49);
                    // Keeps only pixels inside an ellipse just under half the finger's width and
                    // height, giving a rounded finger.
                    if (ex * ex + ey * ey >= 1) continue;
                    // Maps the pattern's -1..1 to 0..1; stronger ridge values lower each channel,
                    // so ridges are darker.
                    double ridge = 0.5 + 0.5 * print[y * w + x];
                    int r = (int) (215 - 70 * ridge), g = (int) (160 - 60 * ridge), b = (int) (140 - 55 * ridge);
                    if (grey) r = g = b = (int) (175 - 65 * ridge);
                    rgb[(y0 + y) * WIDTH + x0 + x] = r << 16 | g << 8 | b;
                }
            }
        }
        return nv21(rgb);
    }

    static byte[] nv21(int[] rgb) {
        byte[] out = new byte[WIDTH * HEIGHT * 3 / 2];
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                int c = rgb[y * WIDTH + x], r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255;
                // Luma uses the BT.601 weights. Chroma is written once per 2x2 block, V then U,
                // after the full luma plane. Each chroma row is WIDTH bytes, covering WIDTH/2
                // pairs.
                out[y * WIDTH + x] = (byte) (0.299 * r + 0.587 * g + 0.114 * b);
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int at = WIDTH * HEIGHT + (y >> 1) * WIDTH + x;
                    out[at] = (byte) (0.5 * r - 0.419 * g - 0.081 * b + 128);
                    out[at + 1] = (byte) (-0.169 * r - 0.331 * g + 0.5 * b + 128);
                }
            }
        }
        return out;
    }

    /** A ridge pattern in -1..1: noise filtered 12 times with a Gabor kernel (period 7) following a loop. */
    static double[] print(long seed, int w, int h) {
        // Fills the cache on the first use of a seed and size; later calls return the same array.
        return PRINTS.computeIfAbsent(seed * 1000003 + w * 1009 + h, k -> {
            Random random = new Random(seed);
            double[] img = new double[w * h];
            for (int i = 0; i < img.length; i++) img[i] = random.nextGaussian();
            // Sixteen 13 by 13 Gabor kernels, one per orientation in steps of pi/16. Each is
            // scaled so its absolute weights sum to 1, which keeps the filter output bounded.
            int radius = 6, orientations = 16;
            double[][] kernels = new double[orientations][(2 * radius + 1) * (2 * radius + 1)];
            for (int o = 0; o < orientations; o++) {
                double theta = Math.PI * o / orientations, sum = 0;
                for (int dy = -radius; dy <= radius; dy++) {
                    for (int dx = -radius; dx <= radius; dx++) {
                        double v = Math.exp(-(dx * dx + dy * dy) / 18.0)
                                * Math.cos(2 * Math.PI * (dx * Math.cos(theta) + dy * Math.sin(theta)) / 7);
                        kernels[o][(dy + radius) * (2 * radius + 1) + dx + radius] = v;
                        sum += Math.abs(v);
                    }
                }
                for (int i = 0; i < kernels[o].length; i++) kernels[o][i] /= sum;
            }
            // A random loop centre and twist make each seed's pattern different.
            double cx = w * (0.4 + 0.2 * random.nextDouble()), cy = h * (0.35 + 0.2 * random.nextDouble());
            double turn = random.nextDouble() * 0.6 - 0.3;
            for (int pass = 0; pass < 12; pass++) {
                double[] out = new double[w * h];
                double max = 0;
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        // Ridge orientation turns at half the angle around the centre, giving a
                        // loop-like flow. theta is rounded to the nearest of the 16 kernels.
                        double theta = 0.5 * Math.atan2(y - cy, x - cx) + turn + Math.PI;
                        double[] kernel = kernels[(int) Math.round(theta / Math.PI * orientations) % orientations];
                        double s = 0;
                        for (int dy = -radius; dy <= radius; dy++) {
                            // Edge rows and columns are clamped, so the kernel never reads outside
                            // the image.
                            int yy = Math.min(h - 1, Math.max(0, y + dy));
                            for (int dx = -radius; dx <= radius; dx++) {
                                s += kernel[(dy + radius) * (2 * radius + 1) + dx + radius]
                                        * img[yy * w + Math.min(w - 1, Math.max(0, x + dx))];
                            }
                        }
                        out[y * w + x] = s;
                        max = Math.max(max, Math.abs(s));
                    }
                }
                // Applies tanh to the output scaled by its maximum, which keeps values in -1..1
                // and sharpens ridges before the next pass.
                for (int i = 0; i < out.length; i++) out[i] = Math.tanh(3 * out[i] / max);
                img = out;
            }
            return img;
        });
    }
}
