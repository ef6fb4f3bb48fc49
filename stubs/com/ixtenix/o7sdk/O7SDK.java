// Stand-in for the maker's SDK (not rebuilt): it has no screens or services to drive here, so
// its lifecycle calls do nothing; it hands out the stand-in ads and has no video gallery.
package com.ixtenix.o7sdk;

import android.app.Activity;
import android.content.Intent;

import com.ixtenix.ads.StandInBannerAd;
import com.ixtenix.ads.StandInFullpageAd;
import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.ads.interfaces.O7BannerAd;
import com.ixtenix.ads.interfaces.O7FullpageAd;
import com.ixtenix.funnetworks.ui.videogallery.VideoGalleryCallback;

public class O7SDK {
    private static final O7FullpageAd rewardedVideos = new StandInFullpageAd(O7AdType.REWARDED);
    private static final O7BannerAd banners = new StandInBannerAd();

    public static void setEnableLogs(boolean enable) {
    }

    public static void onCreate(Activity activity, Object callbacks) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onDestroy() {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /** The SDK shows nothing here that back could close. */
    public static boolean onBackPressed() {
        return false;
    }

    public static O7FullpageAd getRewardedVideos() {
        return rewardedVideos;
    }

    public static O7BannerAd getBanners() {
        return banners;
    }

    /** There is no gallery here: it starts and finishes at once. */
    public static void openVideoGallery(VideoGalleryCallback callback) {
        callback.onVideoGalleryStart();
        callback.onVideoGalleryFinish();
    }
}
