// Stand-in for the maker's play-time library (its real-name service is not rebuilt): it adds up
// the time played while resumed and asks a guest for ID-card verification after 60 minutes.
package com.ixtenix.talkingfriends;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;

public class LimitUtils {
    private static final long GUEST_LIMIT_MS = 60 * 60 * 1000L;
    private static final LimitUtils instance = new LimitUtils();
    private Activity mActivity;
    private long playedMs;
    private long resumedAt = -1;

    public static LimitUtils getInstance() {
        return instance;
    }

    public void init(Activity activity, String vendor) {
        mActivity = activity;
    }

    public synchronized void onResume() {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public synchronized void onPause() {
        if (resumedAt >= 0) {
            playedMs += SystemClock.elapsedRealtime() - resumedAt;
            resumedAt = -1;
        }
    }

    public synchronized boolean showIDCardView_unity() {
        long running = resumedAt >= 0 ? SystemClock.elapsedRealtime() - resumedAt : 0;
        return playedMs + running >= GUEST_LIMIT_MS;
    }

    public void showIDCardView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(mActivity)
                        .setMessage("请完成身份证实名认证")
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }
}
