/*
 * Static bridge between the Unity game and the ad SDK. It wires the rewarded, banner and
 * interstitial ad objects to one shared Delegate and builds a layout that places a banner above or
 * below the Unity view. Ad, soft-pause and video gallery events go to the Unity object named in
 * setMonitor through UnitySendMessage. All state is static: onCreate has to run before the ad
 * calls, and encloseForBannerPlacement before any banner call, since those use the views it
 * creates. Status shared with Unity is guarded by gStatusLock, and failed rewarded loads are
 * retried through a Handler after a delay, with a fetch counter that showTransition resets.
 */
package com.welletec.o7bridge;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import com.lcao.ad.adapter.Lcao;
import com.ixtenix.ads.O7Ads;
import com.ixtenix.ads.interfaces.O7AdCallbacks;
import com.ixtenix.ads.interfaces.O7AdInfo;
import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.ads.interfaces.O7BannerAd;
import com.ixtenix.ads.interfaces.O7FullpageAd;
import com.ixtenix.ads.interfaces.O7SoftCallbacks;
import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.funnetworks.ui.videogallery.VideoGalleryCallback;
import com.ixtenix.o7sdk.O7SDK;
import com.ixtenix.talkingfriends.china.JinkeUserCenter;
import com.ixtenix.talkingtomjetski2.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class ADC {

    // PUBLIC INTERACTION WITH JAVA
    public static void onCreate() {
        // One delegate receives callbacks for the rewarded, banner and interstitial ads, and for
        // the video gallery.
        gDelegate = new Delegate();
        gRewardedAds = O7SDK.getRewardedVideos();
        gBannerAds = O7SDK.getBanners();
        gInterstitialAds = O7Ads.getInterstitials();
        gRewardedAds.setCallback(gDelegate);
        gBannerAds.setCallback(gDelegate);
        gRewardedAds.setSoftCallback(gDelegate);
        gInterstitialAds.setCallback(gDelegate);
        gInterstitialAds.setSoftCallback(gDelegate);
        // Screen width in pixels, read once here; resumeBanner sizes the banner's layout params to
        // it.
        DisplayMetrics d = UnityPlayerActivity.mActivity.getResources().getDisplayMetrics();
        width = d.widthPixels;
    }
    /**
     * onCreate must run again before any rewarded or banner call, since both references become
     * null. A pending rewarded retry is dropped with them.
     */
    public static void onDestroy() {
        gBannerView = null;
        gBannerLayoutView = null;
        gBannerBottomPosition = false;
        gBannerAdsResumed = false;
        // Drops a queued rewarded retry, whose run would otherwise reach gRewardedAds after it is
        // set to null below.
        gDelegate.mHandler.removeCallbacks(gDelegate.mRunnable);
        gRewardedAds.setCallback(null);
        gBannerAds.setCallback(null);
        gRewardedAds.setSoftCallback(null);
        gInterstitialAds.setCallback(null);
        gInterstitialAds.setSoftCallback(null);
        gRewardedAds = null;
        gBannerAds = null;
    }
    /**
     * Puts the Unity view and a vertical LinearLayout on top of each other in one FrameLayout,
     * both filling it. The linear layout starts with a weighted Space, and insertBannerView later
     * adds the banner before or after it, so the Space takes whatever height the banner leaves.
     * This must run before any banner method, because they all use gBannerView and
     * gBannerLayoutView.
     */
    public static View encloseForBannerPlacement(Activity activity, UnityPlayer v) {
        FrameLayout enclosingView = new FrameLayout(activity);
        FrameLayout.LayoutParams xfill = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Height 0 with weight 1 gives the Space all the height left after the banner's
        // wrap-content height.
        LinearLayout.LayoutParams yfill = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        yfill.weight = 1.0f;
        enclosingView.addView(v, xfill);

        gBannerLayoutView = new LinearLayout(activity);
        gBannerView = new FrameLayout(activity);
        Space space = new Space(activity);
        gBannerLayoutView.setOrientation(LinearLayout.VERTICAL);
        gBannerLayoutView.addView(space, yfill);

        // One listener reports attach, detach and size changes of the banner container to
        // getBannerAdHeight and to Unity.
        BannerListener listener = new BannerListener();
        gBannerView.addOnAttachStateChangeListener(listener);
        gBannerView.addOnLayoutChangeListener(listener);
        enclosingView.addView(gBannerLayoutView, xfill);
        return enclosingView;
    }

    public static void showBannerAd() {
        String vendor = AppConfig.BUILD_VENDOR;
        // Strips a fixed substring from the vendor name and adds a leading dash, so vendor "foo"
        // becomes "-foo".
        vendor = "-" + vendor.replace("jinke", "");
        insertBannerView(gBannerBottomPosition);
        // For the two listed vendors the banner view is still inserted, but Lcao.ShowBanner is not
        // called.
        if (!"tencent".equals(AppConfig.BUILD_VENDOR) && !"xiaomi".equals(AppConfig.BUILD_VENDOR)) {
            Log.d("LCAO","showBannerAd");
            Lcao.ShowBanner(vendor,true);
        }
    }

    public static void fetchRewarded(Activity activity) {
        gRewardedAds.fetch(activity);
    }
    public static boolean haveRewarded() {
        return gRewardedAds.isLoaded();
    }
    public static void hideBannerAd(){
        // Only detaches the container. The detach callback then marks it unattached, so
        // getBannerAdHeight falls back to 120.
        gBannerLayoutView.removeView(gBannerView);
    }
    public static void setBannerBottomPosition(boolean isBottomPositioned) {
        gBannerBottomPosition = isBottomPositioned;
        // When the banner is not in the layout, only the flag changes, and the next
        // insertBannerView uses it.
        if(gBannerView.getParent() != null) {
            gBannerLayoutView.removeView(gBannerView);
            insertBannerView(gBannerBottomPosition);
        }
    }
    /**
     * Returns the measured banner height once the container is attached and laid out with a
     * positive height, otherwise 120. For example, a container attached at 150 returns 150, and a
     * detached one returns 120. Each read clears gBannerHeightNotRead, so the next change sends a
     * new BH message.
     */
    public static int getBannerAdHeight() {
        int wantedHeight = 120;
        synchronized (gStatusLock) {
            if (gBannerViewAttached && (gBannerViewHeight > 0)) {
                wantedHeight = gBannerViewHeight;
            }
            gBannerHeightNotRead = false;
        }
        return wantedHeight;
    }

    // Code to call from UnityActivity lifecycle methods.
    public static void pauseBanner() { if (gBannerAdsResumed) { gBannerAds.hide(); } gBannerAdsResumed = false; }
    public static void resumeBanner() {
        if (!gBannerAdsResumed) {
            if (gBannerView != null && gBannerView.getLayoutParams() != null) {
                gBannerView.getLayoutParams().width = width;
            }
            // While BangScreen is still null the banner is re-inserted, which also tries to load
            // BangScreen, so a later call can apply the notch margin.
            if(BangScreen == null){
                insertBannerView(gBannerBottomPosition);
            }         
            gBannerAds.show(UnityPlayer.currentActivity, gBannerView);
        }
        gBannerAdsResumed = true;
    }

    public static void fetchRewardedVideoAd() {
        gRewardedAds.fetch(UnityPlayer.currentActivity);
    }

    public static void showRewardedVideoAd() {
        gRewardedAds.show(UnityPlayer.currentActivity);
    }

    public static void openVideoGallery() { O7SDK.openVideoGallery(gDelegate); }

    public static void showAdsDebugMenu() {
    }

    /**
     * If a BH message was sent and the height has not yet been read, a new monitor gets BH
     * straight away so it reads the height. A null monitor silences all messages from this class.
     */
    public static void setMonitor(String monitor) {
        synchronized (gStatusLock) {
            gMonitor = monitor;
            if (gMonitor != null) {
                if (gBannerHeightNotRead) {
                    UnityPlayer.UnitySendMessage(gMonitor, "AdEvent", "BH");
                }
            }
        }
    }

    /**
     * Moves the banner container to the top (index 0, before the Space) or to the bottom (index 1,
     * after it). The first call finds BangScreen null, loads it and leaves BangHeigh at 0, so only
     * later calls parse the notch height, and a parse failure keeps the last BangHeigh. At the
     * top, BangHeigh is the top margin in pixels, which pushes the banner below the notch.
     */
    private static void insertBannerView(boolean isBottomPositioned) {
        if(BangScreen != null && !BangScreen.equals("")){
            try {
                JSONObject mJson = new JSONObject(BangScreen);
                BangHeigh = mJson.getInt("notchHeigh");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            BangScreen = JinkeUserCenter.getBangScreen();
        }
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lparams.gravity = Gravity.CENTER_HORIZONTAL;
        
        // addView throws if the view already has a parent, so the view is removed first; this also
        // makes repeated calls move the view instead of failing.
        gBannerLayoutView.removeView(gBannerView);
        if(isBottomPositioned) {
            lparams.setMargins(0, 0, 0, 0);
            gBannerLayoutView.addView(gBannerView, 1, lparams);
        }
        else {
            lparams.setMargins(0, BangHeigh,0, 0);
            gBannerLayoutView.addView(gBannerView, 0, lparams);
        }
    }

    // Receives ad and video gallery callbacks and forwards them to Unity
    private static class Delegate implements O7AdCallbacks, O7SoftCallbacks, VideoGalleryCallback {
        Handler  mHandler;
        Runnable mRunnable;
        Delegate() {
            mHandler = new Handler();
            // Retries fetching a rewarded ad once the delay has passed
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    // Stamping the time first makes a refetchRewarded call below see a gap near 0
                    // and reschedule this runnable for the full delay.
                    lastGetRewardTime = System.currentTimeMillis();
                    Log.d("ADC","mRunnable   "+ haveRewarded());
                    if (!haveRewarded()) {
                        if (UnityPlayerActivity.isGameResume) {
                            Log.d("ADC","fetch reward mRunnable");
                            // For this vendor, fetches are limited by countFetchWithinLimit. Past
                            // the limit, the retry is only rescheduled.
                            if ("huawei".equals(AppConfig.BUILD_VENDOR) && countFetchWithinLimit()) {
                                fetchRewarded(UnityPlayerActivity.mActivity);
                            } else if(!"huawei".equals(AppConfig.BUILD_VENDOR)){
                                  fetchRewarded(UnityPlayerActivity.mActivity);
                            } else {
                                refetchRewarded();
                            }
                        } else {
                            // While the game is paused no fetch is made. The retry is rescheduled
                            // and the fetch counter is reset, so two fetches are allowed again
                            // after resuming.
                            refetchRewarded();
                            fetchCount = 0;
                        }
                    }
                }
            };
        }
        /**
         * Fetches at once if at least delay has passed since lastGetRewardTime; otherwise it
         * reposts mRunnable for the remainder. For example, with delay 30000 and a gap of 10000
         * ms, the runnable runs in 20000 ms. Removing callbacks first keeps at most one retry
         * queued, and the immediate path applies the fetch limit for every vendor.
         */
        private void refetchRewarded() {
            long now = System.currentTimeMillis();
            long diff = now - lastGetRewardTime;
            Log.d("ADC", "refetchRewarded  "+diff +"  "+delay);
            if (diff >= delay) {
                lastGetRewardTime = now;
                if (!haveRewarded()) {
                    if (UnityPlayerActivity.isGameResume) {
                        Log.d("ADC", "fetch reward ");
                        if(countFetchWithinLimit()){
                            fetchRewarded(UnityPlayerActivity.mActivity);
                        }
                    }
                }
            } else {
                Log.d("ADC","delay - diff "+(delay - diff));
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, delay - diff);
            }
        }
        // Implement O7AdCallbacks
        public void onAdShowSuccess(O7AdInfo info) { sendAdEvent(info.getAdType(), "S"); }
        public void onAdShowFail   (O7AdType    type) { sendAdEvent(type, "F"); }
        public void onAdLoadSuccess(O7AdInfo info) { sendAdEvent(info.getAdType(), "T"); }
        /**
         * Only rewarded load failures are handled, by scheduling a retry. No load failure of any
         * type is sent to Unity.
         */
        public void onAdLoadFail   (O7AdType type) {
            Log.d("LIBADS_ADC","onAdLoadFail");
            switch (type) {
                case REWARDED:
                    refetchRewarded();
                    break;
                default:
                    break;
            }
        }
        public void onAdClosed     (O7AdInfo info, boolean reward) {
            O7AdType type = info.getAdType();
            // A rewarded close sends two events: provider id "x" gives "RRx" and then "RC".
            // Without a reward, only the C event is sent.
            if (reward) {
                String providerId = info.getAdapter().getAdProviderBEIdentifier();
                Log.d("ADC", "reward close  "+providerId);
                sendAdEvent(type, "R"+providerId);
            }
            Log.d("ADC", "interstitial close  "+reward);
            sendAdEvent(type, "C");
        }
        public void onAdClicked    (O7AdInfo info) { sendAdEvent(info.getAdType(), "K"); }
        // Implement O7SoftCallbacks
        public void softPause      (O7AdInfo info) { sendSoftPause(info.getAdType(), true); }
        public void softResume     (O7AdInfo info) { sendSoftPause(info.getAdType(), false); }
        // Implement VideoGalleryCallback
        public void onVideoGalleryStart() { sendVideoGalleryEvent("S"); };
        public void onVideoGalleryFinish() { sendVideoGalleryEvent("C"); };
    }
    /**
     * Each callback hands its state change to sendBannerAdHeightChanged, which applies it under
     * gStatusLock.
     */
    private static class BannerListener implements View.OnAttachStateChangeListener, View.OnLayoutChangeListener {
        public void onViewAttachedToWindow(final View v) {
            sendBannerAdHeightChanged(new Runnable() { public void run() { gBannerViewAttached = true; } });
        }
        public void onViewDetachedFromWindow(final View v) {
            sendBannerAdHeightChanged(new Runnable() { public void run() { gBannerViewAttached = false; } });
        }
        public void onLayoutChange(View view, final int left, final int top, final int right, final int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // The new height is bottom minus top, so top 0 and bottom 150 gives 150. An unchanged
            // height sends nothing.
            if (gBannerViewHeight != (bottom - top)) {
                sendBannerAdHeightChanged(new Runnable() { public void run() { gBannerViewHeight = (bottom - top); } });
            }
        }
    }

    // UNITY MESSAGE CHANNEL
    private static void sendBannerAdHeightChanged(Runnable modifier) {
        synchronized(gStatusLock) {
            modifier.run();
            if (!gBannerHeightNotRead) {
                gBannerHeightNotRead = true;
                if (gMonitor != null) { UnityPlayer.UnitySendMessage(gMonitor, "AdEvent", "BH"); }
            }
        }
    }

    /* SoftPause update is of the form [RBI][01], where:
        - the first character is a mnemonic for the type of ad interstitial:
            R = rewarded
            B = banner
            I = regular interstitial
        - the second character is 1 for pause or 0 for resume
    */
    private static void sendSoftPause(O7AdType source, boolean pause) {
        // A rewarded pause gives "R1", and an interstitial resume gives "I0".
        String msg = symbolForAdType(source) + (pause ? "1" : "0");
        synchronized (gStatusLock) {
            if (gMonitor != null) {
                UnityPlayer.UnitySendMessage(gMonitor, "SoftPause", msg);
            }
        }
    }

    /* AdEvent update is of the form [RBI][TSFCRK]+, where:
        - the first character is a mnemonic for the type of ad interstitial:
            R = rewarded
            B = banner
            I = regular interstitial
      The rest of the message describes what happened to the ad:
         T = load success
         S = show success
         F = fail to show
         C = close
         R = close rewarded
         K = click
      Some events may not be announced on a particular platform.
    */
    private static void sendAdEvent(O7AdType source, String sub_msg) {
        String msg = symbolForAdType(source) + sub_msg;
        synchronized (gStatusLock) {
            if (gMonitor != null) {
                UnityPlayer.UnitySendMessage(gMonitor, "AdEvent", msg);
            }
        }
    }

    /* VideoGalleryEvent update is of the form G[SC], where
        - the G serves as a signature, to differentiate from other AdEvents.
        - S = start
        - C = close
    */
    private static void sendVideoGalleryEvent(String sub_msg) {
        String msg = "G" + sub_msg;
        synchronized(gStatusLock) {
            if (gMonitor != null) {
                UnityPlayer.UnitySendMessage(gMonitor, "AdEvent", msg);
            }
        }
    }

    /**
     * Any other ad type throws, and because every event helper calls this first, such a callback
     * would end in that exception.
     */
    private static String symbolForAdType(O7AdType source) {
        String code;
        switch (source) {
            case REWARDED:     code = "R"; break;
            case BANNER:  code = "B"; break;
            case INTERSTITIAL: code = "I"; break;
            default:
                throw new RuntimeException("Ad type not recognised");
        }
        return code;
    }

    /**
     * JSON text whose notchHeigh value becomes BangHeigh; it stays null until insertBannerView
     * loads it.
     */
    static private String BangScreen = null;
    static private int BangHeigh = 0;
    static private int width;

    static private O7BannerAd gBannerAds;
    static private FrameLayout gBannerView;
    static private LinearLayout gBannerLayoutView;
    static private boolean gBannerAdsResumed;
    static private boolean gBannerBottomPosition;

    static private O7FullpageAd gInterstitialAds;
    static private O7FullpageAd gRewardedAds;

    /**
     * Written by BannerListener and read by getBannerAdHeight, both under gStatusLock.
     */
    static private int gBannerViewHeight;
    static private boolean gBannerViewAttached;

    /**
     * True from a sent BH message until getBannerAdHeight reads the height.
     */
    static private boolean gBannerHeightNotRead;
    static private String gMonitor;

    // rewarded fetch retry timing
    static private long lastGetRewardTime;
    /**
     * Minimum gap in milliseconds between rewarded fetch attempts.
     */
    static private long delay = 30000;

    static private final Object gStatusLock = new Object();
    static private Delegate gDelegate;

    /**
     * Fetches counted by countFetchWithinLimit; reset by showTransition and while the game is not
     * resumed.
     */
    static private int fetchCount = 0;
    /**
     * Both arguments are only logged; each call lets rewarded fetches start counting again.
     */
    public static void showTransition(String scene,String lastScene){
        fetchCount = 0;
        Log.d("ADC","showTransition:  "+lastScene);
    }

    /**
     * Allows two fetches per reset: counts 1 and 2 return true, and from 3 on it returns false.
     */
    private static boolean countFetchWithinLimit(){
         // The count rises even when the result is false, so the result stays false until
         // something resets fetchCount.
         fetchCount++;
         Log.d("ADC", "相等 num=  "+fetchCount);
         return fetchCount < 3;
       
    }
    
}
