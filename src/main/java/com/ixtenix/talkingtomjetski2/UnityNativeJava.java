/*
 * Static bridge methods that the Unity side calls to reach Android and the vendor SDKs. Init
 * stores the activity in a static field, and the activity-dependent methods (web view, settings,
 * data clearing, tracking config, ad limit) use it without a null check, so Init must run before
 * any of them. getPhoneBang is the only one that checks for null, and it then just skips the notch
 * check. The build vendor from AppConfig sets the channel string and decides whether banners are
 * forwarded. Screen data from the SDK is rewritten into the JSON keys Unity reads.
 */
package com.ixtenix.talkingtomjetski2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jinke.demand.JinkeRealize;
import com.lcao.ad.adapter.Lcao;
import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.talkingfriends.LimitUtils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityNativeJava {

    /**
     * Set by Init and shared by every method below that needs a context or UI thread.
     */
    private static Activity mActivity = null;
    private static UnityNativeJava mUnityNativeJava = null;
    /**
     * Result of the last notch check; keeps its previous value when mActivity is null.
     */
    private static boolean notchScreen;

    /**
     * The instance is made once. Each call stores its activity, so a relaunched activity replaces
     * the destroyed one.
     */
    public static UnityNativeJava Init(Activity activity) {
        if (mUnityNativeJava == null) {
            mUnityNativeJava = new UnityNativeJava();
        }
        mActivity = activity;
        return mUnityNativeJava;
    }

    public static String getChannel() {
        Log.i("vendor", AppConfig.BUILD_VENDOR);
        // The vendor gets a fixed suffix, e.g. "abc" becomes "abc|unknow".
        return AppConfig.BUILD_VENDOR + "|" + "unknow";
    }

    /**
     * Keys are renamed before parsing, so the "notchHeigh" lookup below matches the renamed name,
     * not the SDK's "notch_height".
     */
    public static String getPhoneBang() {
        String bangData = JinkeRealize.mBangData;

        // Rename the SDK's snake_case keys to the names the Unity side expects
        if (bangData.contains("screen_width")) {
            bangData = bangData.replace("screen_width", "screenWidth");
        }
        if (bangData.contains("screen_height")) {
            bangData = bangData.replace("screen_height", "screenHeigh");
        }
        if (bangData.contains("is_notch_screen")) {
            bangData = bangData.replace("is_notch_screen", "isNotchScreen");
        }
        if (bangData.contains("notch_width")) {
            bangData = bangData.replace("notch_width", "notchWidth");
        }
        if (bangData.contains("notch_height")) {
            bangData = bangData.replace("notch_height", "notchHeigh");
        }

        if (mActivity != null) {
            notchScreen = NotchUtil.hasNotchScreen(mActivity);
        }

        // Invalid JSON is caught here, and bangData keeps the renamed text unchanged.
        try {
            JSONObject jsonObject = new JSONObject(bangData);
            if (jsonObject.has("notchHeigh")) {
                int notchHeigh = jsonObject.getInt("notchHeigh");

                // The height is corrected only when the key exists, equals 0 and NotchUtil reports
                // a notch, e.g. {"notchHeigh":0} becomes {"notchHeigh":90,"isNotchScreen":true}.
                if (notchHeigh == 0) {
                    if ( notchScreen) {
                        jsonObject.put("notchHeigh", 90);
                        jsonObject.put("isNotchScreen", true);
                    }
                }
            }
            bangData = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty SDK string fails to parse, stays empty and is replaced here by a fixed default
        // layout.
        if (TextUtils.isEmpty(bangData)) {
            bangData = "{\"brand\":\"OPPO\",\"screenWidth\":1080,\"screenHeigh\":2200,\"isNotchScreen\":true,\"notchWidth\":324,\"notchHeigh\":80}";
        }
        Log.d("LCAO", "phoneBang: " + bangData);
        return bangData;
    }

    public static String getOpenid() {
        Log.i("UnityPlayerActivity", "--openid--" + JinkeRealize.UnitygetOpenid());
        // The SDK is queried twice, once for the log and once for the return value.
        return JinkeRealize.UnitygetOpenid();
    }

    public static String getTrackSdkConfig() {
        // The singleton is initialised with the stored activity on every call, before its keys are
        // read.
        TrackSdkConfig.getInstance().init(mActivity);
        return TrackSdkConfig.getInstance().getConfigKeys();
    }

    public static void showWebView(final String url) {
        // The SDK call is posted to the activity's UI thread, so this method returns before the
        // web view opens.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JinkeRealize.showWbeView(url);
            }
        });
    }

    public static void ShowBanner(boolean isShow) {
        String channel = AppConfig.BUILD_VENDOR;
        // Strips "jinke" and prefixes "-", e.g. "jinkeabc" becomes "-abc".
        channel = "-" + channel.replace("jinke", "");
        Log.d("TTJ2-banner", channel + "--isShow--" + isShow);
        // The exclusion tests the raw vendor, so only vendors exactly equal to one of these two
        // names skip the banner.
        if (!"tencent".equals(AppConfig.BUILD_VENDOR) && !"xiaomi".equals(AppConfig.BUILD_VENDOR)) {
            Lcao.ShowBanner(channel, isShow);
        }
    }

    public static void setBannerAtBottom(boolean isShow) {
        String channel = AppConfig.BUILD_VENDOR;
        channel = "-" + channel.replace("jinke", "");
        Log.d("TTJ2-banner", channel + "--isBannerAtBottom--" + isShow);
    }

    public static String getVersion() {
        return AppConfig.RC ? "release" : "debug";
    }

    public static String ActivitySignature(String timestamp) {
        return JinkeRealize.ActivitySignature(timestamp);
    }

    public static void NativeInterstitial(String param) {
        // Passes the string unchanged to method "AdEvent" on the Unity object "AdvertsManager".
        UnityPlayer.UnitySendMessage("AdvertsManager", "AdEvent", param);
    }

    public static boolean isShowAd() {
        // Asks the limiter, bound to the stored activity, whether ChinaUnity ads may be fetched
        // now.
        boolean fetchAd = ChinaAdLimit.Init(mActivity).isFetchAd(ChinaAdLimit.AdType.ChinaUnity);
        Log.e("vivoLimit", "unity call isShowAd: " + fetchAd);
        return fetchAd;
    }


    public static boolean isPlayedTimerEnd() {
        return LimitUtils.getInstance().showIDCardView_unity();
    }

    public static void showIDCardView() {
        LimitUtils.getInstance().showIDCardView();
    }


    public static void setUpPermissions() {
        // Opens the system details screen for this package so the user can change its permissions
        // there.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
        mActivity.startActivity(intent);
    }

    public static void clearApplicationData() {
        try {
            // Only a failure to start the command reaches the catch and shows the toast; the
            // command's own exit status is not checked.
            Runtime.getRuntime().exec("pm clear " + mActivity.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mActivity, "清除数据失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Private, so the single instance comes only from Init.
     */
    private UnityNativeJava() {

    }
}
