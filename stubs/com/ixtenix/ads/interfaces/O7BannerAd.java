// Stand-in for the maker's ad SDK: the banner.
package com.ixtenix.ads.interfaces;

import android.app.Activity;
import android.widget.FrameLayout;

public interface O7BannerAd {
    void setCallback(O7AdCallbacks callback);

    void show(Activity activity, FrameLayout container);

    void hide();
}
