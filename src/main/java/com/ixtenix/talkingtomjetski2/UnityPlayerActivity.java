/*
 * Hosts the Unity player as the game's activity and relays lifecycle, memory, configuration and
 * input events to the player, the SDK, the bridge classes and an event bus. onCreate builds the
 * player, wraps it for banner placement and makes the wrapper the content view. It then stores the
 * activity statically and initialises the SDK, the bridges, JinkeRealize and UnityNativeJava in
 * that order. Lifecycle callbacks fire negative event codes on EventBus, and pause and resume also
 * update isGameResume and LimitUtils. The player and activity are kept in static fields so other
 * classes can reach them.
 */
package com.ixtenix.talkingtomjetski2;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.Keep;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.welletec.o7bridge.ADC;
import com.welletec.o7bridge.AGM;
import com.welletec.o7bridge.CFC;
import com.welletec.o7bridge.CPC;
import com.welletec.o7bridge.PHC;
import com.welletec.o7bridge.PRC;
import com.jinke.demand.JinkeRealize;
import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.o7sdk.O7Application;
import com.ixtenix.o7sdk.O7SDK;
import com.ixtenix.talkingfriends.LimitUtils;
import com.ixtenix.talkingfriends.event.EventBus;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {

    /**
     * Static handle to the current activity for other classes; assigned partway through onCreate.
     */
    public static Activity mActivity = null;
    /**
     * Static so getUnityPlayer can return it; replaced on each onCreate.
     */
    protected static UnityPlayer mUnityPlayer;
    /**
     * True between onResume and onPause.
     */
    public static boolean isGameResume;
    @Keep
    protected InputAgent mInputAgent;

    public UnityPlayerActivity() {
        mInputAgent = new InputAgent();
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayObstructionsHelper.enableDisplayObstructionsSupport(this);
        super.onCreate(savedInstanceState);
        // A restored instance is not supported; restart the process cleanly
        if (savedInstanceState != null) {
            finish();
            Process.killProcess(Process.myPid());
        }

        // Limit helpers are set up before the player exists, ahead of any Unity call to isShowAd
        // or isPlayedTimerEnd.
        LimitUtils.getInstance().init(this, AppConfig.BUILD_VENDOR);
        ChinaAdLimit.Init(this);

        // Opaque 32-bit window format, set before the player view is attached.
        getWindow().setFormat(PixelFormat.RGBX_8888);
        mUnityPlayer = new UnityPlayerWithInputAgent(this, mInputAgent);

        // The container returned by ADC, not the bare player, becomes the content view.
        View enclosedPlayer = ADC.encloseForBannerPlacement(this, mUnityPlayer);
        setContentView(enclosedPlayer);

        // Focus lets key events reach the player.
        mUnityPlayer.requestFocus();

        // SDK logging is enabled only when AppConfig.RC is false.
        if (!AppConfig.RC) {
            O7SDK.setEnableLogs(true);
        }

        // Set before the SDK and bridge init calls that read it.
        mActivity = this;
        O7SDK.onCreate(this, new CPC());
        O7Application.getTopExceptionHandler().checkAndShowStackTrace(this);

        ADC.onCreate();
        AGM.onCreate();
        CFC.onCreate();
        PHC.onCreate();
        PRC.onCreate(this);

        // JinkeRealize and UnityNativeJava get the activity last, after the SDK and bridges are
        // initialised.
        JinkeRealize.Init(mActivity);

        UnityNativeJava.Init(mActivity);
    }

    protected void onNewIntent(Intent intent) {
        // Event -13 carries the new intent; setIntent makes later getIntent calls return it.
        EventBus.getInstance().fireEvent(-13, intent);
        setIntent(intent);
    }

    protected void onDestroy() {
        // The player quits before super.onDestroy; the bus event and ADC and SDK teardown follow.
        mUnityPlayer.quit();
        super.onDestroy();
        EventBus.getInstance().fireEvent(-6);
        ADC.onDestroy();
        O7SDK.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        // Pause runs bus, SDK, then player, the reverse of resume's super-first order.
        EventBus.getInstance().fireEvent(-2);
        O7SDK.onPause(this);
        mUnityPlayer.pause();

        isGameResume = false;

        LimitUtils.getInstance().onPause();
    }

    protected void onResume() {
        super.onResume();
        // Mirrors onPause: event -1, SDK resume, player resume, flag set true.
        EventBus.getInstance().fireEvent(-1);
        O7SDK.onResume(this);
        mUnityPlayer.resume();

        isGameResume = true;

        LimitUtils.getInstance().onResume();
    }

    protected void onStart() {
        super.onStart();
        // Start, stop and restart only fire events -3, -4 and -12.
        EventBus.getInstance().fireEvent(-3);
    }

    protected void onStop() {
        super.onStop();
        EventBus.getInstance().fireEvent(-4);
    }

    protected void onRestart() {
        super.onRestart();
        EventBus.getInstance().fireEvent(-12);
    }

    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Lower trim levels are ignored.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        mUnityPlayer.configurationChanged(configuration);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to the player; all others take normal dispatch, which
        // then reaches onKeyDown and onKeyUp.
        return event.getAction() == KeyEvent.ACTION_MULTIPLE ?
                mUnityPlayer.injectEvent(event) :
                super.dispatchKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is offered to the SDK first, then to PHC only if the SDK declines; if either
        // consumes it, the player never sees it. Other keys, and unconsumed back presses, go to
        // the player.
        return keyCode == KeyEvent.KEYCODE_BACK &&
                (O7SDK.onBackPressed() || PHC.onBackPressed()) ||
                mUnityPlayer.injectEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the SDK after the superclass has handled them.
        O7SDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        // Fires bus event -50 when the window attaches.
        EventBus.getInstance().fireEvent(-50);
    }

    /**
     * Null until the first onCreate.
     */
    public static UnityPlayer getUnityPlayer() {
        return mUnityPlayer;
    }
}
