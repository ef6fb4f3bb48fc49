package com.ixtenix.talkingtomjetski2;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

public class NotchUtil {

    private static final String OPPO_NOTCH_FEATURE = "com.oppo.feature.screen.heteromorphism";

    /**
     * True when the window reports a display cutout (API 28+) or the device declares OPPO's notch
     * feature.
     */
    public static boolean hasNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets != null && insets.getDisplayCutout() != null) {
                return true;
            }
        }
        return activity.getPackageManager().hasSystemFeature(OPPO_NOTCH_FEATURE);
    }
}
