package com.welletec.o7bridge;

import android.app.Activity;

/**
 * Started with the activity; nothing in this code gives it more to do.
 */
public class PRC {
    public static void onCreate(Activity activity) {
    }
}
