/*
 * Volley request for license validation that posts a JSON body and labels the request with an
 * action header.
 */
package com.sysabex.app;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class LicenseRequest extends JsonObjectRequest {
   private LicenseClient state;

   LicenseRequest(
           LicenseClient state,
           String token,
           JSONObject object,
           Response.Listener<JSONObject> callback,
           Response.ErrorListener callback2) {
      // Method 1 is Volley's POST, and the token argument is passed as the request URL.
      super(1, token, object, callback, callback2);
      this.state = state;
   }

   @Override
   public final Map<String, String> getHeaders() {
      Map<String, String> headers = new HashMap<>();
      // This is the only header sent with the JSON body.
      headers.put("action", "PARTNER_VALIDATE_LICENSE");
      return headers;
   }

   @Override
   public final Map<String, String> getParams() {
      HashMap<String, String> params = new HashMap<>();
      return params;
   }
}
