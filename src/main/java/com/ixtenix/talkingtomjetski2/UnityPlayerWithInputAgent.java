/*
 * A Unity player view that also holds the InputAgent it was built with, in a protected final field
 * set once by the constructor.
 */
package com.ixtenix.talkingtomjetski2;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerWithInputAgent extends UnityPlayer {

    protected final InputAgent mInputAgent;

    public UnityPlayerWithInputAgent(Activity activity, InputAgent inputAgent) {
        super(activity);
        mInputAgent = inputAgent;
    }
}
