// Stand-in for the maker's ad networks (not rebuilt): a full-page ad that loads when the device
// has a connected network and, when shown, closes at once. It answers on the caller's thread.
package com.ixtenix.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixtenix.ads.interfaces.O7AdCallbacks;
import com.ixtenix.ads.interfaces.O7AdInfo;
import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.ads.interfaces.O7FullpageAd;
import com.ixtenix.ads.interfaces.O7SoftCallbacks;

public class StandInFullpageAd implements O7FullpageAd {
    private final O7AdInfo info;
    private O7AdCallbacks callback;
    private O7SoftCallbacks softCallback;
    private boolean loaded;

    public StandInFullpageAd(O7AdType type) {
        info = new O7AdInfo(type);
    }

    public void setCallback(O7AdCallbacks callback) {
        this.callback = callback;
    }

    public void setSoftCallback(O7SoftCallbacks callback) {
        softCallback = callback;
    }

    public void fetch(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        loaded = network != null && network.isConnected();
        if (callback == null) {
            return;
        }
        if (loaded) {
            callback.onAdLoadSuccess(info);
        } else {
            callback.onAdLoadFail(info.getAdType());
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity) {
        if (!loaded) {
            if (callback != null) callback.onAdShowFail(info.getAdType());
            return;
        }
        loaded = false;
        if (softCallback != null) softCallback.softPause(info);
        if (callback != null) callback.onAdShowSuccess(info);
        if (softCallback != null) softCallback.softResume(info);
        if (callback != null) callback.onAdClosed(info, info.getAdType() == O7AdType.REWARDED);
    }
}
