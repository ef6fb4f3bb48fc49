// Stand-in for the maker's ad SDK: a rewarded video or an interstitial.
package com.ixtenix.ads.interfaces;

import android.app.Activity;

public interface O7FullpageAd {
    void setCallback(O7AdCallbacks callback);

    void setSoftCallback(O7SoftCallbacks callback);

    void fetch(Activity activity);

    boolean isLoaded();

    void show(Activity activity);
}
