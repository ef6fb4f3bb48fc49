/*
 * Robolectric tests of UnityNativeJava's static bridge methods, each run against a
 * UnityPlayerActivity that start builds and sets up afresh. Some tests change the static AppConfig
 * build settings, and restoreBuild puts them back afterwards so the next test sees the defaults
 * again. Results are read from what the bridge leaves behind: returned strings, started intents,
 * lines logged under the Unity and Lcao tags, toasts and dialogs.
 */
package com.ixtenix.talkingtomjetski2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.ixtenix.funnetworks.AppConfig;
import com.jinke.demand.JinkeRealize;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UnityNativeJavaTest {

    private static final String OPPO_NOTCH_FEATURE = "com.oppo.feature.screen.heteromorphism";
    private ActivityController<UnityPlayerActivity> controller;

    @Before
    public void start() {
        // setup runs create, start and resume, so each test begins with a resumed activity.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    @After
    public void restoreBuild() {
        // The fields are static, so without this reset a vendor or release flag set by one test
        // would carry into the next.
        AppConfig.BUILD_VENDOR = "oppo";
        AppConfig.RC = false;
    }

    /**
     * Takes the oldest activity intent that the application has started and that no earlier call
     * has taken, or null if there is none.
     */
    private static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void channelAndVersionFollowTheBuild() {
        // The channel is expected to be the vendor, then a bar and a fixed second part; the
        // version word changes only with RC.
        AppConfig.BUILD_VENDOR = "vivo";
        assertEquals("vivo|unknow", UnityNativeJava.getChannel());
        assertEquals("debug", UnityNativeJava.getVersion());
        AppConfig.RC = true;
        assertEquals("release", UnityNativeJava.getVersion());
    }

    @Test
    public void phoneBangRenamesKeysAndForcesNotchHeightOnlyOnANotchedDevice() throws Exception {
        // The SDK's raw bang data is the reference: the bridge must copy its screen width and
        // height under the renamed keys, spelled as in these assertions, and report no notch.
        JSONObject sdk = new JSONObject(JinkeRealize.mBangData);
        JSONObject plain = new JSONObject(UnityNativeJava.getPhoneBang());
        assertEquals(sdk.getInt("screen_width"), plain.getInt("screenWidth"));
        assertEquals(sdk.getInt("screen_height"), plain.getInt("screenHeigh"));
        assertEquals(0, plain.getInt("notchWidth"));
        assertEquals(0, plain.getInt("notchHeigh"));
        assertFalse(plain.getBoolean("isNotchScreen"));

        // Declaring the notch feature makes NotchUtil report a notch, after which the expected
        // notch height is 90 and the notch flag is true.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(OPPO_NOTCH_FEATURE, true);
        JSONObject notched = new JSONObject(UnityNativeJava.getPhoneBang());
        assertEquals(90, notched.getInt("notchHeigh"));
        assertTrue(notched.getBoolean("isNotchScreen"));

        // With the SDK data emptied, the bridge is expected to fall back to the fixed description
        // that this literal pins exactly, key order included.
        JinkeRealize.mBangData = "";
        assertEquals("{\"brand\":\"OPPO\",\"screenWidth\":1080,\"screenHeigh\":2200,\"isNotchScreen\":true,\"notchWidth\":324,\"notchHeigh\":80}",
                UnityNativeJava.getPhoneBang());
    }

    @Test
    public void openidStaysAndSignatureFollowsTheTimestamp() {
        // getOpenid must be non-empty and unchanged on a second call; the signature only has to
        // differ between two adjacent timestamp strings.
        String openid = UnityNativeJava.getOpenid();
        assertFalse(openid.isEmpty());
        assertEquals(openid, UnityNativeJava.getOpenid());
        assertNotEquals(UnityNativeJava.ActivitySignature("1700000000"), UnityNativeJava.ActivitySignature("1700000001"));
    }

    @Test
    public void trackSdkConfigIsTheApplicationMetaData() throws Exception {
        // Before any meta-data is set, the config is an empty JSON object.
        assertEquals("{}", UnityNativeJava.getTrackSdkConfig());
        Bundle metaData = new Bundle();
        metaData.putString("TD_APP_ID", "abc");
        // The second call must see the new entry, so the config has to be read again for that call
        // rather than kept from the first call.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData = metaData;
        assertEquals("abc", new JSONObject(UnityNativeJava.getTrackSdkConfig()).getString("TD_APP_ID"));
    }

    @Test
    public void showWebViewOpensTheUrl() {
        UnityNativeJava.showWebView("https://example.com/page");
        // The view intent is only expected after the main looper has run its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/page", view.getDataString());
    }

    @Test
    public void nativeInterstitialGoesToTheAdvertsManager() {
        UnityNativeJava.NativeInterstitial("IS");
        // The ad code is expected to reach Unity as an AdEvent message for the adverts manager,
        // seen as the first line logged under the Unity tag.
        assertEquals("AdvertsManager.AdEvent(IS)", ShadowLog.getLogsForTag("Unity").get(0).msg);
    }

    @Test
    public void showBannerReachesLcaoWithTheChannelExceptForTencentAndXiaomi() {
        // A vendor value with a prefix before the channel name must be logged with the prefix cut
        // to a dash; the two later vendors log nothing, so the count stays at one.
        AppConfig.BUILD_VENDOR = "jinkeoppo";
        UnityNativeJava.ShowBanner(true);
        AppConfig.BUILD_VENDOR = "xiaomi";
        UnityNativeJava.ShowBanner(true);
        AppConfig.BUILD_VENDOR = "tencent";
        UnityNativeJava.ShowBanner(true);
        assertEquals(1, ShadowLog.getLogsForTag("Lcao").size());
        assertEquals("ShowBanner -oppo true", ShadowLog.getLogsForTag("Lcao").get(0).msg);
    }

    @Test
    public void isShowAdAllowsTenAdsADay() {
        // Ten calls in a row pass and the eleventh is refused, the same limit as ChinaAdLimit's
        // MAX_PER_DAY.
        for (int i = 0; i < 10; i++) {
            assertTrue(UnityNativeJava.isShowAd());
        }
        assertFalse(UnityNativeJava.isShowAd());
    }

    @Test
    public void playTimeLimitCountsOnlyResumedTime() {
        // Ninety minutes spent paused leave the timer running, and sixty more minutes while
        // resumed end it, so only resumed time may count towards the limit.
        assertFalse(UnityNativeJava.isPlayedTimerEnd());
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(90));
        controller.resume();
        assertFalse(UnityNativeJava.isPlayedTimerEnd());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60));
        assertTrue(UnityNativeJava.isPlayedTimerEnd());

        // Once the timer has ended, showIDCardView is expected to put up an alert dialog that is
        // showing.
        UnityNativeJava.showIDCardView();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void setUpPermissionsOpensThisAppsDetails() {
        // Expects an intent for the system's details page of this application, with the package
        // named in a package: URI.
        UnityNativeJava.setUpPermissions();
        Intent settings = nextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + RuntimeEnvironment.getApplication().getPackageName(), settings.getDataString());
    }

    @Test
    public void aRelaunchedActivityReplacesTheDestroyedOne() throws Exception {
        // After the first activity is destroyed and a second is set up, the bridge's static
        // mActivity, read here by reflection, must hold the new one.
        controller.pause().stop().destroy();
        UnityPlayerActivity relaunched = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        Field activity = UnityNativeJava.class.getDeclaredField("mActivity");
        activity.setAccessible(true);
        assertSame(relaunched, activity.get(null));
    }

    @Test
    public void clearApplicationDataShowsToastWhenPmCannotStart() {
        // The clear-data attempt is expected to fail in this environment and the bridge to report
        // the failure with this toast text.
        UnityNativeJava.clearApplicationData();
        assertEquals("清除数据失败", ShadowToast.getTextOfLatestToast());
    }
}
