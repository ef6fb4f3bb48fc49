// Stand-in for the maker's display helper: lets the window draw into the display cutout.
package com.ixtenix.funnetworks.ui.obstructions;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class DisplayObstructionsHelper {
    public static void enableDisplayObstructionsSupport(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }
}
