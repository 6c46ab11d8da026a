/*
 * Capture helpers that resolve a folder under the app's private files directory and turn an OpenCV
 * Mat into an Android Bitmap rotated according to the captured hand.
 */
package com.sysabex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.sysabex.enums.Hand;

import java.io.File;
import java.util.Calendar;

import org.identy.opencv.android.Utils;
import org.identy.opencv.core.Core;
import org.identy.opencv.core.CvType;
import org.identy.opencv.core.Mat;

public final class CaptureUtils {
    public static File getOrCreateDir(Activity activity, String cacheTempPath) {
        // mkdir creates only the last path level and its result is ignored, so the returned File
        // may not exist if a parent folder is missing.
        File dir = new File(activity.getFilesDir().getAbsolutePath() + "/" + cacheTempPath);
        if(!dir.exists()) dir.mkdir();
        return dir;
    }
    public static void saveCaptured(String filePath, long timerEnd) {
        Calendar.getInstance().getTimeInMillis();
        try {
            LibSettings.isSaveCaptured();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Bitmap matToBitmap(Mat mat, Hand hand) {
        // Allocates a 4-channel 8-bit Mat of the same size so that convertChannels can produce the
        // layout the ARGB_8888 copy expects.
        Mat clone = new Mat(Mat.n_rows(mat.nativeObj), Mat.n_cols(mat.nativeObj), CvType.CV_8UC4);
        Core.convertChannels(mat, clone, CvType.CV_8UC4);
        // The Bitmap's width is the Mat's column count and its height is the row count.
        Bitmap bmp = Bitmap.createBitmap(Mat.n_cols(clone.nativeObj), Mat.n_rows(clone.nativeObj), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(clone, bmp);
        // Rotate the image depending on which hand was captured
        int rotation = 0;
        // LEFT rotates by 90 degrees and RIGHT by 270; a null hand or any other hand leaves the
        // bitmap unrotated.
        if(hand != null && hand.equals(Hand.LEFT)) rotation = 90;
        else if(hand != null && hand.equals(Hand.RIGHT)) rotation = 270;
        if(rotation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Bitmap scaled = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
            // A quarter turn swaps the dimensions; for example, a 640x480 bitmap comes back as
            // 480x640.
            Bitmap rotatedBitmap = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, true);
            scaled.recycle();
            return rotatedBitmap;
        } else {
            return bmp;
        }
    }
}
