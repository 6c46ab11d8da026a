/*
 * Receives request outcomes: either an error flagged by whether it was an authentication failure,
 * or a JSON response.
 */
package com.sysabex.app;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

public interface ResponseCallback {
    void handleError(boolean notAuthFailure) throws IllegalAccessException, InvocationTargetException;

    void onSuccess(JSONObject response);
}
