/*
 * Robolectric test of Receiver: a broadcast carrying notification extras must post a notification
 * under the sent ID, and tapping it must relaunch UnityPlayerActivity with the game-defined
 * extras. The broadcasts are delivered through the main looper, so each send is followed by idling
 * it before the notification manager's shadow is read. A second broadcast checks that each
 * notification keeps its own relaunch intent.
 */
package com.welletec.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ixtenix.talkingtomjetski2.R;
import com.ixtenix.talkingtomjetski2.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

    @Test
    public void broadcastPostsNotificationThatRelaunchesTheGameWithTheSentExtras() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, Receiver.class)
                .putExtra(Receiver.ID_EXTRA, 7)
                .putExtra(Receiver.TITLE_EXTRA, "Title")
                .putExtra(Receiver.TEXT_EXTRA, "Come back")
                .putExtra(Receiver.GAME_DEFINED_TAG_EXTRA, "daily")
                .putExtra(Receiver.GAME_DEFINED_ID_EXTRA, 3));
        shadowOf(Looper.getMainLooper()).idle();

        // The notification is looked up by the ID extra, 7, so a notification posted under any
        // other ID would not be found here.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(7);
        assertEquals("Title", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come back", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Come back", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(R.drawable.app_icon, n.getSmallIcon().getResId());
        // The ads library's colour resource must not resolve to opaque black, and the notification
        // must carry exactly that colour.
        int colour = app.getColor(com.ixtenix.ads.R.color.lollipop_notification_color);
        assertNotEquals(0xFF000000, colour);
        assertEquals(colour, n.color);
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // getSavedIntent gives the intent inside the PendingIntent; it must hold the two
        // game-defined extras, and USERINFO_EXTRA, which was not sent, must be absent.
        Intent relaunch = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(new ComponentName(app, UnityPlayerActivity.class), relaunch.getComponent());
        assertEquals("daily", relaunch.getStringExtra(Receiver.GAME_DEFINED_TAG_EXTRA));
        assertEquals(3, relaunch.getIntExtra(Receiver.GAME_DEFINED_ID_EXTRA, 0));
        assertFalse(relaunch.hasExtra(Receiver.USERINFO_EXTRA));

        // The second broadcast carries only an ID and a tag, and the first notification must still
        // keep its old tag; this fails if the two PendingIntents match and the later extras
        // replace the earlier ones.
        app.sendBroadcast(new Intent(app, Receiver.class)
                .putExtra(Receiver.ID_EXTRA, 8)
                .putExtra(Receiver.GAME_DEFINED_TAG_EXTRA, "weekly"));
        shadowOf(Looper.getMainLooper()).idle();
        Notification second = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(8);
        assertEquals("weekly", shadowOf(second.contentIntent).getSavedIntent().getStringExtra(Receiver.GAME_DEFINED_TAG_EXTRA));
        assertEquals("daily", shadowOf(n.contentIntent).getSavedIntent().getStringExtra(Receiver.GAME_DEFINED_TAG_EXTRA));
    }
}
