/*
 * Hands a Volley error to a ResponseCallback, telling it whether the failure was anything other
 * than an authentication failure.
 */
package com.sysabex.app;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorResponseListener implements Response.ErrorListener {
   private ResponseCallback callback;

   ErrorResponseListener(ResponseCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void onErrorResponse(VolleyError error) {
      error.printStackTrace();

      try {
         // AuthFailureError gives false and every other VolleyError gives true; an exception
         // thrown by the callback is only printed.
         this.callback.handleError(!(error instanceof AuthFailureError));
      } catch (final Exception e) {
         e.printStackTrace();
      }

   }
}
