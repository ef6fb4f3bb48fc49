// Stand-in for the Unity engine's player view (the engine is not here): there is no engine to
// drive, so messages to the game's C# are logged under tag "Unity" and input is only taken.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }

    public boolean injectEvent(InputEvent event) {
        Log.d("UnityPlayer", "injectEvent " + event);
        return true;
    }

    public void quit() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration configuration) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }
}
