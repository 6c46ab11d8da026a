package com.sysabex;

import org.identy.opencv.core.Mat;

/** Holds the frame a processor analyses, and the crop the NFIQ score is computed on. */
final class CaptureImageHolder {
    static Mat image;
    Mat frame;
}
