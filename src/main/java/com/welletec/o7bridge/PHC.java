package com.welletec.o7bridge;

/**
 * Started with the activity. It has nothing of its own that back could close, so back goes on to
 * Unity.
 */
public class PHC {
    public static void onCreate() {
    }

    public static boolean onBackPressed() {
        return false;
    }
}
