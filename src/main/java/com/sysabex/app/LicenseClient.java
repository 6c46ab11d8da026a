/*
 * Builds a JSON body from the given fields and posts it as a LicenseRequest on a new Volley queue,
 * with the response and error listeners both built from callback. The body maps a caller-chosen
 * name to value, then adds fixed keys. The byte payload and the pair's public key are Base64
 * without line breaks.
 */
package com.sysabex.app;

import android.content.Context;
import android.util.Base64;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.security.KeyPair;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends the licence validation request to the licence server through a Volley queue. */
public final class LicenseClient implements RequestSender {
    @Override
    public void process(Context context, String identyUrl, String name, String value, byte[] data,
                        ResponseCallback callback, String tag, String key, StringBuilder LicenseKey,
                        StringBuilder useProxy, String extra, String options, String suffix, KeyPair allowSun,
                        String includeClientID, int blockEyeOpenPercent) {
        JSONObject json = new JSONObject();
        try {
            json.put(name, value);
            json.put("key", key);
            // JSONObject.put with a null value removes the key, so a null licence key, or any null
            // string below, leaves that key out.
            json.put("licenseKey", LicenseKey == null ? null : LicenseKey.toString());
            json.put("clientId", includeClientID);
            json.put("extra", extra);
            json.put("options", options);
            json.put("suffix", suffix);
            if (data != null) json.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
            if (allowSun != null) json.put("publicKey", Base64.encodeToString(allowSun.getPublic().getEncoded(), Base64.NO_WRAP));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue queue = Volley.newRequestQueue(context.getApplicationContext());
        LicenseRequest request = new LicenseRequest(this, identyUrl, json, new JsonResponseListener(callback),
                new ErrorResponseListener(callback));
        request.setTag(tag);
        queue.add(request);
    }
}
