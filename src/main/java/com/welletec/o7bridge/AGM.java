/*
 * Holds the latest age-gate result from the event bus and lets Unity pull it. An event of type
 * -1200 stores pass or fail in gLatest. When that differs from gReported, one AgeGateUpdate
 * message goes to the Unity monitor, or waits until setMonitor supplies one. Unity then calls
 * update, which returns the new value or VALUE_NO_CHANGE and marks it reported.
 */
package com.welletec.o7bridge;

import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;
import com.unity3d.player.UnityPlayer;

public class AGM implements EventListener {
    /**
     * CLEAR means no message is pending, WAITING means a change arrived with no monitor set, and
     * SIGNALLED means a message was sent but update has not been called yet.
     */
    private static final int UPDATE_CLEAR     = 0;
    private static final int UPDATE_WAITING   = 1;
    private static final int UPDATE_SIGNALLED = 2;

    private static final int FIELD_WIDTH = 2;
    private static final int FIELD_MASK = (1 << FIELD_WIDTH)  - 1;

    private static final int VALUE_NO = 0;
    private static final int VALUE_YES = 1;
    /**
     * Also the starting value of both Status objects, so the first result always differs from
     * gReported and signals.
     */
    private static final int VALUE_NO_CHANGE = 2;

    private static final Object gStatusLock = new Object();
    private static       int    gUpdateState = UPDATE_CLEAR;
    private static       String gMonitor;

    private static class Status {
        int passed;
        void copy(Status other) { passed = other.passed; }
        Status() { passed = VALUE_NO_CHANGE; }
    }
    private static final Status gLatest   = new Status();
    private static final Status gReported = new Status();

    public static void onCreate() {
        EventBus.getInstance().addListener(-1200, new AGM());
    }

    @Override
    public void onEvent(int eventType, Object data){
        switch(eventType){
            case -1200:
                synchronized (gStatusLock) {
                    // A Boolean is used directly. A String counts as passed only if parseBoolean
                    // reads it as true, ignoring case. Any other data is ignored.
                    if (data instanceof Boolean) {
                        boolean passed = (Boolean)data;
                        gLatest.passed = passed ? VALUE_YES : VALUE_NO;
                        if (gReported.passed != gLatest.passed) signal();
                    } else if (data instanceof String) {
                        boolean passed = Boolean.parseBoolean((String)data);
                        gLatest.passed = passed ? VALUE_YES : VALUE_NO;
                        if (gReported.passed != gLatest.passed) signal();
                    }
                }
        }
    }

    public static void setMonitor(String monitor) {
        synchronized (gStatusLock) {
            gMonitor = monitor;
            if (gUpdateState == UPDATE_WAITING && gMonitor != null) {
                UnityPlayer.UnitySendMessage(gMonitor,"AgeGateUpdate","");
                gUpdateState = UPDATE_SIGNALLED;
            }
        }
    }

    public static int update() {
        int updated;
        synchronized (gStatusLock) {
            // If reported is NO and latest is YES, this returns 1 and makes YES reported; a second
            // call then returns 2.
            updated = (gReported.passed != gLatest.passed) ? gLatest.passed : VALUE_NO_CHANGE;
            gReported.copy(gLatest);
            gUpdateState = UPDATE_CLEAR;
        }
        return updated;
    }

    /**
     * Callers already hold gStatusLock.
     */
    private static void signal() {
        // Only send one message to C# until the pending update has been read.
        if (gUpdateState == UPDATE_CLEAR) {
            if (gMonitor == null) {
                gUpdateState = UPDATE_WAITING;
            } else {
                UnityPlayer.UnitySendMessage(gMonitor,"AgeGateUpdate","");
                gUpdateState = UPDATE_SIGNALLED;
            }
        }
    }
}
