package com.welletec.o7bridge;

/**
 * Started with the activity; nothing in this code gives it more to do.
 */
public class CFC {
    public static void onCreate() {
    }
}
