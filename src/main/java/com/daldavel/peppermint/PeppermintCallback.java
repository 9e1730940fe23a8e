package com.daldavel.peppermint;

import org.json.JSONObject;

/**
 * Receives the JSON answer of a hub call.
 */
public interface PeppermintCallback {
    void run(JSONObject result);
}
