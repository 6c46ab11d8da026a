/*
 * Writes a copy of image bytes to Documents/IDENTY/typePath/subPath on a background AsyncTask. The
 * file name is built from the two NamePrefixes values and the given name, with a ".data"
 * extension. The bytes are stored with their leading tenth moved to the end.
 */
package com.sysabex.app;

import android.os.AsyncTask;

import com.sysabex.NamePrefixes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

public final class ImageSaver {
   public final void saveImage(byte[] bytes, String fileName, String typePath, String subPath) {
      try {
         // Each non-empty prefix is followed by an underscore, so first "A", an empty second and
         // fileName "img" give "A_img". The clone keeps later changes by the caller out of the
         // write.
         new SaveTask(typePath, subPath, (NamePrefixes.first.isEmpty() ? "" : NamePrefixes.first + "_") + (NamePrefixes.second.isEmpty() ? "" : NamePrefixes.second + "_") + fileName).execute(new byte[][]{bytes.clone()});
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   final class SaveTask extends AsyncTask<byte[], Integer, String> {
      private String subDir;
      private String baseDir;
      private String fileName;
      private String result;

      @Override
      protected final void onPreExecute() {
      }

      @Override
      protected final void onProgressUpdate(Integer[] progress) {
      }

      @Override
      protected final void onPostExecute(String result) {
      }

      public SaveTask(String baseDir, String subDir, String name) {
         this.subDir = subDir;
         this.baseDir = baseDir;
         this.fileName = name;
      }

      @Override
      protected final String doInBackground(byte[]... data) {
         byte[] bytesToWrite = data[0];
         File dir = new File(FileUtils.getDir(this.baseDir, this.subDir) + "/");
         if (!dir.exists()) {
            dir.mkdirs();
         }

         File writeFile = new File(dir, this.fileName + ".data");

         try (OutputStream outputStream = new FileOutputStream(writeFile)) {
            // With 25 bytes, round(2.5) is 3, so bytes 3 to 24 are written first and then bytes 0
            // to 2.
            int splitPoint = Math.round((float)bytesToWrite.length * 0.1F);
            byte[] firstHalf = Arrays.copyOf(bytesToWrite, splitPoint);
            byte[] secondHalf = Arrays.copyOfRange(bytesToWrite, splitPoint, bytesToWrite.length);
            // the tail is written before the leading tenth
            outputStream.write(secondHalf);
            outputStream.write(firstHalf);
            outputStream.flush();
         } catch (Exception e) {
            e.printStackTrace();
         }

         return this.result;
      }
   }
}
