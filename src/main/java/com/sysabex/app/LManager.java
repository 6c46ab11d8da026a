package com.sysabex.app;

import org.json.JSONObject;

/** The validated licence: the licence server's answer. */
public final class LManager {
    private final JSONObject licence;

    public LManager(JSONObject licence) {
        this.licence = licence;
    }

    public JSONObject getLicence() {
        return licence;
    }
}
