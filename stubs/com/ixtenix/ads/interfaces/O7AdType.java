// Stand-in for the maker's ad SDK: the kinds of ad.
package com.ixtenix.ads.interfaces;

public enum O7AdType {
    REWARDED, BANNER, INTERSTITIAL
}
