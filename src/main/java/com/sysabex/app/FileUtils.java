/*
 * Creates and clears folders and files for the app, and reads whole files into memory. Folders
 * live either under the app's private files directory or under an IDENTY folder inside the shared
 * Documents directory. getDir builds on getIdentyDir, so its folders follow the layout
 * Documents/IDENTY/typePath/subPath.
 */
package com.sysabex.app;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
   public static File getAppDir(Activity activity, String name) {
      String path = activity.getFilesDir().getAbsolutePath() + "/" + name;
      File directory = new File(path);
      if (!directory.exists()) {
         // mkdir creates only the last level and its result is ignored, so the returned File may
         // not exist if creation failed.
         directory.mkdir();
      }

      return directory;
   }

   public static File getDir(String typePath, String subPath) {
      File identyDir = getIdentyDir(typePath);
      String dirPath = identyDir.getAbsolutePath() + "/" + subPath;
      File directory = new File(dirPath);
      if (!directory.exists()) {
         // mkdirs creates any missing parents below the type folder, so subPath may span several
         // levels, such as "a/b".
         directory.mkdirs();
      }

      return directory;
   }

   /**
    * Truncates every regular file directly inside folder to zero length and deletes nothing.
    * Subdirectories count as cleared without being entered. Returns false if folder can't be
    * listed or if any file fails.
    */
   static boolean clearDir(File folder) {
      try {
         File[] files = folder.listFiles();
         if (files == null) {
            return false;
         } else {
            boolean cleared = true;

            for (File file : files) {
               // &= keeps the loop going after a failure, so every file is still tried.
               cleared &= clearFile(file);
            }

            return cleared;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }
   }

   private static File getIdentyDir(String typePath) {
      String dirPathBase = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/IDENTY";
      File identyDir = new File(dirPathBase);
      if (!identyDir.exists()) {
         identyDir.mkdir();
      }

      File directory = new File(identyDir + "/" + typePath);
      if (!directory.exists()) {
         directory.mkdir();
      }

      return directory;
   }

   public static byte[] readFile(File file) {
      int size = (int)file.length();
      // The buffer is sized from the file's length at this moment; null is returned if opening or
      // reading fails.
      byte[] bytes = new byte[size];

      try (InputStream dataInputStream = new FileInputStream(file)) {
         dataInputStream.read(bytes);
      } catch (FileNotFoundException e) {
         e.printStackTrace();
         return null;
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      }

      return bytes;
   }

   public static boolean clearFile(File file) {
      try {
         if (file.exists()) {
            if (file.isFile()) {
               // Opening the stream without append truncates the file to zero length.
               try (OutputStream fileOutputStream = new FileOutputStream(file)) {
                  fileOutputStream.write("".getBytes());
               }
            }

            // An existing directory also returns true and is left untouched; a missing path falls
            // through to false.
            return true;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return false;
   }
}
