/*
 * Robolectric tests of UnityPlayerActivity: how it lays out the Unity player, which EventBus
 * events its lifecycle fires and in what order, how it passes input to the player, and how it
 * handles a new intent. Events are captured by EventBus listeners that record what arrives, and
 * input is checked through the lines the player logs under its own tag.
 */
package com.ixtenix.talkingtomjetski2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixtenix.talkingfriends.event.EventBus;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    @Test
    public void startShowsThePlayerInTheBannerEnclosureAndFiresLifecycleEvents() {
        List<Integer> events = new ArrayList<>();
        // The listeners are added before the activity is built, so events fired during setup are
        // caught too; each listener records only the event type.
        for (int type : new int[] {-1, -2, -3, -4, -6, -12, -50}) {
            EventBus.getInstance().addListener(type, (t, data) -> events.add(t));
        }
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();

        // The content view's first child is the enclosure, which must hold the player as its first
        // child and a LinearLayout as its second.
        ViewGroup enclosure = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(UnityPlayerActivity.getUnityPlayer(), enclosure.getChildAt(0));
        assertTrue(enclosure.getChildAt(0) instanceof UnityPlayerWithInputAgent);
        assertTrue(enclosure.getChildAt(1) instanceof LinearLayout);
        // Creating the activity must make it Unity's current activity and mark the game as
        // resumed; pausing clears that flag.
        assertSame(activity, UnityPlayer.currentActivity);
        assertTrue(UnityPlayerActivity.isGameResume);

        controller.pause();
        assertFalse(UnityPlayerActivity.isGameResume);
        controller.stop().restart().destroy();
        // The exact sequence across setup, pause, stop, restart and destroy; any change in which
        // callback fires which event, or in their order, breaks this list, and -3 is expected
        // twice.
        assertEquals(Arrays.asList(-3, -1, -50, -2, -4, -12, -3, -6), events);
    }

    @Test
    public void keysTouchMotionAndUnhandledBackReachThePlayer() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Clears the lines logged during setup, so the four counted below come only from this
        // test's input.
        ShadowLog.clear();

        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        // Back, when nothing else takes it, must also go to the player and be reported as handled.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        long now = SystemClock.uptimeMillis();
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        MotionEvent scroll = MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 10, 10, 0);
        // Android routes generic motion events by their source class, and a mouse source sends the
        // scroll to the view under the pointer.
        scroll.setSource(InputDevice.SOURCE_MOUSE);
        assertTrue(activity.dispatchGenericMotionEvent(scroll));

        List<ShadowLog.LogItem> injected = ShadowLog.getLogsForTag("UnityPlayer");
        assertEquals(4, injected.size());
        // The key code is matched together with its trailing comma, so it cannot also match a
        // longer code that starts with the same digits.
        assertTrue(injected.get(0).msg.contains("keyCode=" + KeyEvent.KEYCODE_A + ","));
        assertTrue(injected.get(1).msg.contains("keyCode=" + KeyEvent.KEYCODE_BACK + ","));
        assertTrue(injected.get(2).msg.contains("ACTION_DOWN"));
        assertTrue(injected.get(3).msg.contains("ACTION_SCROLL"));
    }

    @Test
    public void newIntentGoesOutWithItsEventThenBecomesTheIntent() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        List<Object> received = new ArrayList<>();
        // Event -13 must carry the new intent object itself as its data, and afterwards getIntent
        // must return that same object.
        EventBus.getInstance().addListener(-13, (t, data) -> received.add(data));
        Intent intent = new Intent("com.ixtenix.test.NEW");

        controller.newIntent(intent);

        assertEquals(Arrays.asList(intent), received);
        assertSame(intent, controller.get().getIntent());
    }
}
