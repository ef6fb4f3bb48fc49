// Stand-in for the maker's ad SDK: the game pauses while a full-page ad covers it.
package com.ixtenix.ads.interfaces;

public interface O7SoftCallbacks {
    void softPause(O7AdInfo info);

    void softResume(O7AdInfo info);
}
