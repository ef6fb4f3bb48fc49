/*
 * Robolectric test of AGM: an EventBus event -1200 carrying true sends no Unity message until
 * setMonitor is called. Calling setMonitor twice must still send just one AgeGateUpdate message.
 * While the value stays true, update returns 1 and then 2, and it returns 0 after the event
 * arrives with the string false.
 */
package com.welletec.o7bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingtomjetski2.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AGMTest {

    @Test
    public void ageGateChangeIsPingedOnceAndReadOnce() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        EventBus.getInstance().fireEvent(-1200, true);
        assertTrue(ADCTest.unityMessages().isEmpty());

        AGM.setMonitor("M");
        AGM.setMonitor("M");
        assertEquals(Arrays.asList("M.AgeGateUpdate()"), ADCTest.unityMessages());
        assertEquals(1, AGM.update());
        assertEquals(2, AGM.update());

        EventBus.getInstance().fireEvent(-1200, "false");
        assertEquals(0, AGM.update());
    }
}
