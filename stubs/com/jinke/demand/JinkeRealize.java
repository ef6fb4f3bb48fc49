// Stand-in for the publisher's SDK (sign-in, web view, notch probes; not rebuilt). There is no
// sign-in here, so the player's id is one made once per install; the screen data is measured
// from the display, with no notch probes.
package com.jinke.demand;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class JinkeRealize {
    /** Screen and notch data as the SDK's snake_case JSON; empty until Init. */
    public static String mBangData = "";
    private static Activity mActivity;

    public static void Init(Activity activity) {
        mActivity = activity;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        try {
            mBangData = new JSONObject()
                    .put("brand", Build.BRAND)
                    .put("screen_width", metrics.widthPixels)
                    .put("screen_height", metrics.heightPixels)
                    .put("is_notch_screen", false)
                    .put("notch_width", 0)
                    .put("notch_height", 0)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String UnitygetOpenid() {
        SharedPreferences prefs = mActivity.getSharedPreferences("jinke_demand", Activity.MODE_PRIVATE);
        String openid = prefs.getString("openid", null);
        if (openid == null) {
            openid = UUID.randomUUID().toString();
            prefs.edit().putString("openid", openid).apply();
        }
        return openid;
    }

    public static String ActivitySignature(String timestamp) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(timestamp.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void showWbeView(String url) {
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
