/*
 * Copies every entry of the application's manifest meta-data into one JSON object and keeps its
 * text in a process-wide singleton, which callers read with getConfigKeys after init has run.
 * Before init runs, or when the application has no meta-data, that text is an empty JSON object.
 */
package com.ixtenix.talkingtomjetski2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tracking SDKs' keys, read from the application's meta-data.
 */
public class TrackSdkConfig {

    private static final TrackSdkConfig instance = new TrackSdkConfig();
    private String configKeys = "{}";

    public static TrackSdkConfig getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        JSONObject keys = new JSONObject();
        try {
            Bundle metaData = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    keys.put(key, metaData.get(key));
                }
            }
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            Log.e("TrackSdkConfig", "meta-data not read", e);
        }
        // This is assigned even after a caught failure, so a failed read keeps whatever entries
        // were copied before the failure, or an empty object.
        configKeys = keys.toString();
    }

    public String getConfigKeys() {
        return configKeys;
    }
}
