// Stand-in for the maker's application class (not rebuilt): no crash is recorded here, so there
// is no stack trace to show.
package com.ixtenix.o7sdk;

import android.app.Activity;

public class O7Application {
    public static class TopExceptionHandler {
        public void checkAndShowStackTrace(Activity activity) {
        }
    }

    private static final TopExceptionHandler topExceptionHandler = new TopExceptionHandler();

    public static TopExceptionHandler getTopExceptionHandler() {
        return topExceptionHandler;
    }
}
