// Stand-in for OpenCV's CvType constants as this library calls them: only the 8-bit, 4-channel type.
package org.identy.opencv.core;

public class CvType {
    /** CV_8UC4: 8-bit, 4 channels (RGBA). */
    public static final int CV_8UC4 = 24;
}
