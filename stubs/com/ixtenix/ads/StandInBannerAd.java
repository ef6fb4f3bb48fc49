// Stand-in for the maker's banner networks (not rebuilt): shows a plain placeholder bar, 50dp
// high with the word AD, in the container it is given.
package com.ixtenix.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixtenix.ads.interfaces.O7AdCallbacks;
import com.ixtenix.ads.interfaces.O7AdInfo;
import com.ixtenix.ads.interfaces.O7AdType;
import com.ixtenix.ads.interfaces.O7BannerAd;

public class StandInBannerAd implements O7BannerAd {
    private final O7AdInfo info = new O7AdInfo(O7AdType.BANNER);
    private O7AdCallbacks callback;
    private TextView placeholder;

    public void setCallback(O7AdCallbacks callback) {
        this.callback = callback;
    }

    public void show(Activity activity, FrameLayout container) {
        hide();
        placeholder = new TextView(activity);
        placeholder.setText("AD");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(0x30, 0x30, 0x30));
        int height = Math.round(50 * activity.getResources().getDisplayMetrics().density);
        container.addView(placeholder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        if (callback != null) callback.onAdShowSuccess(info);
    }

    public void hide() {
        if (placeholder != null && placeholder.getParent() != null) {
            ((ViewGroup) placeholder.getParent()).removeView(placeholder);
        }
    }
}
