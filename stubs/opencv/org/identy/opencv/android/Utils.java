// Stand-in for OpenCV's Android bitmap bridge as this library calls it: copies RGBA or grey bytes into a Bitmap.
package org.identy.opencv.android;

import android.graphics.Bitmap;

import org.identy.opencv.core.Mat;

public class Utils {
    /** Copies the Mat's pixels into a Bitmap of the same size as ARGB colours. */
    public static void matToBitmap(Mat mat, Bitmap bmp) {
        int rows = mat.rows();
        int cols = mat.cols();
        int ch = mat.channels();
        byte[] in = new byte[rows * cols * ch];
        mat.get(0, 0, in);
        int[] argb = new int[rows * cols];
        for (int i = 0; i < argb.length; i++) {
            int r = in[i * ch] & 0xFF;
            int g = ch >= 3 ? in[i * ch + 1] & 0xFF : r;
            int b = ch >= 3 ? in[i * ch + 2] & 0xFF : r;
            int a = ch == 4 ? in[i * ch + 3] & 0xFF : 255;
            argb[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        bmp.setPixels(argb, 0, cols, 0, 0, cols, rows);
    }
}
