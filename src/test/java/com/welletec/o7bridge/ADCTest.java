/*
 * Robolectric tests of ADC's ad calls, checking the messages it sends to Unity for a monitor named
 * M, with a set-up UnityPlayerActivity behind them. unityMessages collects, in order, the lines
 * logged under the Unity tag, and AGMTest reuses it. setNetwork switches the active network that
 * ad fetches see, and idleFor advances main-looper time so that layout and delayed retries can
 * run. restoreVendor resets the vendor after each test, since some tests change it.
 */
package com.welletec.o7bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.talkingtomjetski2.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADCTest {

    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        ADC.setMonitor("M");
        // A banner height left unread by an earlier test went out with setMonitor.
        ShadowLog.clear();
    }

    @After
    public void restoreVendor() {
        AppConfig.BUILD_VENDOR = "oppo";
    }

    static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes a fetch see no connection; the connected value is a Wi-Fi
        // network in the CONNECTED state.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void bannerIsPlacedBelowTheNotchMovedHiddenAndReportsItsHeight() {
        // Before a banner is shown, getBannerAdHeight is expected to give 120; once the banner is
        // laid out, it must give the banner's real height instead.
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        ViewGroup enclosure = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        LinearLayout layout = (LinearLayout) enclosure.getChildAt(1);
        assertEquals(120, ADC.getBannerAdHeight());

        ADC.resumeBanner();
        FrameLayout banner = (FrameLayout) layout.getChildAt(0);
        assertEquals("AD", ((TextView) banner.getChildAt(0)).getText().toString());
        // The banner's height is only nonzero after a layout pass, which idling the main looper
        // for one second lets run.
        idleFor(1);
        assertTrue(banner.getHeight() > 0);
        // Showing the banner must send exactly these two messages, in this order.
        assertEquals(Arrays.asList("M.AdEvent(BH)", "M.AdEvent(BS)"), unityMessages());
        assertEquals(banner.getHeight(), ADC.getBannerAdHeight());

        ADC.showBannerAd();
        assertSame(banner, layout.getChildAt(0));
        // At the top, the banner is the layout's first child with a 90-pixel top margin on this
        // notched device; moved to the bottom, it becomes the second child and the margin is zero.
        assertEquals(90, ((LinearLayout.LayoutParams) banner.getLayoutParams()).topMargin);
        ADC.setBannerBottomPosition(true);
        assertSame(banner, layout.getChildAt(1));
        assertEquals(0, ((LinearLayout.LayoutParams) banner.getLayoutParams()).topMargin);
        ADC.hideBannerAd();
        // Hiding detaches the banner's frame from the layout, and pausing then empties the frame.
        assertNull(banner.getParent());
        ADC.pauseBanner();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void rewardedVideoLoadsAndShowsWithSoftPauseAroundIt() {
        // With Robolectric's default connected network the fetch loads at once; the expected list
        // follows the load, the soft pause, the show, the soft resume and two messages on close,
        // then one message for the second show, which finds nothing loaded.
        ADC.fetchRewardedVideoAd();
        assertTrue(ADC.haveRewarded());
        ADC.showRewardedVideoAd();
        assertFalse(ADC.haveRewarded());
        ADC.showRewardedVideoAd();
        assertEquals(Arrays.asList("M.AdEvent(RT)", "M.SoftPause(R1)", "M.AdEvent(RS)", "M.SoftPause(R0)",
                "M.AdEvent(RRStandIn)", "M.AdEvent(RC)", "M.AdEvent(RF)"), unityMessages());
    }

    @Test
    public void failedRewardedLoadIsFetchedAgainAfterThirtySeconds() {
        // After a failed fetch, nothing is sent during the first second even though the network is
        // back; after thirty more seconds the retried fetch has loaded.
        ADC.showTransition("Race", "Menu");
        setNetwork(false);
        ADC.fetchRewardedVideoAd();
        setNetwork(true);
        idleFor(1);
        assertTrue(unityMessages().isEmpty());
        idleFor(30);
        assertEquals(Arrays.asList("M.AdEvent(RT)"), unityMessages());
    }

    @Test
    public void destroyCancelsAPendingRewardedRetry() {
        setNetwork(false);
        ADC.fetchRewardedVideoAd();
        // The activity is destroyed while a retry is pending; thirty seconds later no Unity
        // message may have appeared.
        controller.pause().stop().destroy();
        idleFor(30);
        assertTrue(unityMessages().isEmpty());
    }

    @Test
    public void huaweiRetriesFetchTwiceUntilTheNextTransition() {
        // With this vendor value, three thirty-second waits use up the retries, so restoring the
        // network and waiting again loads nothing; the next showTransition then starts a fetch
        // that succeeds.
        AppConfig.BUILD_VENDOR = "huawei";
        ADC.showTransition("Race", "Menu");
        setNetwork(false);
        ADC.fetchRewardedVideoAd();
        for (int i = 0; i < 3; i++) {
            idleFor(30);
        }
        setNetwork(true);
        idleFor(30);
        assertTrue(unityMessages().isEmpty());

        ADC.showTransition("Menu", "Race");
        idleFor(30);
        assertEquals(Arrays.asList("M.AdEvent(RT)"), unityMessages());
    }

    @Test
    public void videoGalleryStartsAndCloses() {
        // Opening the gallery is expected to send its start and close messages straight away, in
        // that order.
        ADC.openVideoGallery();
        assertEquals(Arrays.asList("M.AdEvent(GS)", "M.AdEvent(GC)"), unityMessages());
    }
}
