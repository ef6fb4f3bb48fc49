// Stand-in for the maker's China user centre (not rebuilt): the notch data in the game's key
// names, as UnityNativeJava makes them.
package com.ixtenix.talkingfriends.china;

import com.ixtenix.talkingtomjetski2.UnityNativeJava;

public class JinkeUserCenter {
    public static String getBangScreen() {
        return UnityNativeJava.getPhoneBang();
    }
}
