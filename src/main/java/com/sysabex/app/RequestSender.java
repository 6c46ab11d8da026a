/*
 * Single-method contract for sending a request built from a URL, a name and value, a byte payload
 * and many options. The outcome goes to a ResponseCallback, and the declared reflection exceptions
 * pass to the caller.
 */
package com.sysabex.app;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.security.KeyPair;

public interface RequestSender {
    void process(
            final Context context,
            final String identyUrl,
            String name,
            final String value,
            final byte[] data,
            ResponseCallback callback,
            String tag,
            final String key,
            StringBuilder LicenseKey,
            StringBuilder useProxy,
            String extra,
            String options,
            String suffix,
            KeyPair allowSun,
            String includeClientID,
            int blockEyeOpenPercent) throws IllegalAccessException, InvocationTargetException;
}
