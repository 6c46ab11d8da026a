/*
 * Passes a Volley JSON response on to a ResponseCallback's onSuccess.
 */
package com.sysabex.app;

import com.android.volley.Response;

import org.json.JSONObject;

public final class JsonResponseListener implements Response.Listener<JSONObject> {
   private ResponseCallback callback;

   JsonResponseListener(ResponseCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void onResponse(JSONObject response) {
      try {
         this.callback.onSuccess(response);
      } catch (Exception e) {
         // If onSuccess throws, it is called a second time with null.
         this.callback.onSuccess((JSONObject)null);
      }

   }
}
