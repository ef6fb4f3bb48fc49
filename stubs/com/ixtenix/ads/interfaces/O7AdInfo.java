// Stand-in for the maker's ad SDK: what an ad callback is told about the ad.
package com.ixtenix.ads.interfaces;

public class O7AdInfo {
    /** The ad network that served the ad: here the stand-in itself. */
    public static class Adapter {
        public String getAdProviderBEIdentifier() {
            return "StandIn";
        }
    }

    private static final Adapter STAND_IN = new Adapter();
    private final O7AdType adType;

    public O7AdInfo(O7AdType adType) {
        this.adType = adType;
    }

    public O7AdType getAdType() {
        return adType;
    }

    public Adapter getAdapter() {
        return STAND_IN;
    }
}
