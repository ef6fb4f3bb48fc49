// Stand-in for the Lcao ad network's adapter (not rebuilt): logs the banner request under tag
// "Lcao".
package com.lcao.ad.adapter;

import android.util.Log;

public class Lcao {
    public static void ShowBanner(String channel, boolean isShow) {
        Log.i("Lcao", "ShowBanner " + channel + " " + isShow);
    }
}
