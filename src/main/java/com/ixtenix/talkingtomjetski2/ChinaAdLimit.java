package com.ixtenix.talkingtomjetski2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Allows at most MAX_PER_DAY ads of each type a day. Counts are kept in the preferences with the
 * date they belong to.
 */
public class ChinaAdLimit {

    public enum AdType { ChinaUnity }

    private static final int MAX_PER_DAY = 10;
    private static ChinaAdLimit instance;
    private final SharedPreferences mPreferences;

    private ChinaAdLimit(Activity activity) {
        mPreferences = activity.getSharedPreferences("china_ad_limit", Context.MODE_PRIVATE);
    }

    /**
     * The instance is made on the first call; later calls ignore their argument.
     */
    public static synchronized ChinaAdLimit Init(Activity activity) {
        if (instance == null) {
            instance = new ChinaAdLimit(activity);
        }
        return instance;
    }

    public synchronized boolean isFetchAd(AdType type) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        int count = today.equals(mPreferences.getString(type + "_date", null))
                ? mPreferences.getInt(type + "_count", 0) : 0;
        if (count >= MAX_PER_DAY) {
            return false;
        }
        mPreferences.edit().putString(type + "_date", today).putInt(type + "_count", count + 1).apply();
        return true;
    }
}
