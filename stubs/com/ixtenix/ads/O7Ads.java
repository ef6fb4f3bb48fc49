// Stand-in for the maker's ad SDK (not rebuilt): the interstitials, one per process.
package com.ixtenix.ads;

import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.ads.interfaces.O7FullpageAd;

public class O7Ads {
    private static final O7FullpageAd interstitials = new StandInFullpageAd(O7AdType.INTERSTITIAL);

    public static O7FullpageAd getInterstitials() {
        return interstitials;
    }
}
