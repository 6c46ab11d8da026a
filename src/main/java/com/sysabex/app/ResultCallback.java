/*
 * Receives a boolean outcome and, separately, an LManager instance.
 */
package com.sysabex.app;

public interface ResultCallback {
   void onResult(boolean result);

   void onManager(LManager manager);
}
