// Stand-in for the maker's ad SDK: ad load, show and close callbacks.
package com.ixtenix.ads.interfaces;

public interface O7AdCallbacks {
    void onAdShowSuccess(O7AdInfo info);

    void onAdShowFail(O7AdType type);

    void onAdLoadSuccess(O7AdInfo info);

    void onAdLoadFail(O7AdType type);

    void onAdClosed(O7AdInfo info, boolean reward);

    void onAdClicked(O7AdInfo info);
}
