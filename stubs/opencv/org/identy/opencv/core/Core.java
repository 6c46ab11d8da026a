// Stand-in for OpenCV's colour conversion as this library calls it: 8-bit RGBA/grey conversions in pure Java.
package org.identy.opencv.core;

public class Core {
    /** Converts src into dst with the channels of the given type; dst takes src's size. */
    public static void convertChannels(Mat src, Mat dst, int type) {
        int rows = src.rows();
        int cols = src.cols();
        int inCh = src.channels();
        int outCh = (type >> 3) + 1;
        byte[] in = new byte[rows * cols * inCh];
        src.get(0, 0, in);
        byte[] out = new byte[rows * cols * outCh];
        int pixels = rows * cols;
        for (int i = 0; i < pixels; i++) {
            if (inCh == outCh) {
                System.arraycopy(in, i * inCh, out, i * outCh, inCh);
            } else if (inCh == 1) {
                byte grey = in[i];
                for (int c = 0; c < outCh; c++) {
                    out[i * outCh + c] = grey;
                }
                if (outCh == 4) {
                    out[i * 4 + 3] = (byte) 255;
                }
            } else if (outCh == 1) {
                int r = in[i * inCh] & 0xFF;
                int g = in[i * inCh + 1] & 0xFF;
                int b = in[i * inCh + 2] & 0xFF;
                out[i] = (byte) Math.round(0.299 * r + 0.587 * g + 0.114 * b);
            } else {
                int n = Math.min(inCh, outCh);
                System.arraycopy(in, i * inCh, out, i * outCh, n);
                for (int c = n; c < outCh; c++) {
                    out[i * outCh + c] = (byte) 255;
                }
            }
        }
        if (dst.rows() != rows || dst.cols() != cols || dst.channels() != outCh) {
            Mat.replace(dst.nativeObj, rows, cols, outCh);
        }
        dst.put(0, 0, out);
    }
}
