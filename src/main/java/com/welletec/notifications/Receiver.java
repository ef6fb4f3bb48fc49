/*
 * Broadcast receiver that turns an intent carrying an id, a title, a text and optional game data
 * into a posted system notification. It copies the game's extras onto the app's launch intent and
 * wraps that in a PendingIntent keyed by the id. It then builds the notification with calls chosen
 * by API level and posts it under the same id, so a later broadcast with that id replaces it. Any
 * exception is caught and printed, and the broadcast then ends with no notification.
 */
package com.welletec.notifications;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Keep;

import com.ixtenix.talkingtomjetski2.R;

public class Receiver extends BroadcastReceiver {
    @Keep
    public static final String ID_EXTRA = "com.welletec.notifications.Id";
    @Keep
    public static final String USERINFO_EXTRA = "com.welletec.notifications.UserInfo";
    @Keep
    public static final String GAME_DEFINED_TAG_EXTRA = "com.welletec.notifications.TagFromGame";
    @Keep
    public static final String GAME_DEFINED_ID_EXTRA = "com.welletec.notifications.IdFromGame";
    @Keep
    public static final String TITLE_EXTRA = "com.welletec.notifications.Title";
    @Keep
    public static final String TEXT_EXTRA = "com.welletec.notifications.Text";

    /**
     * Receivers declared in the manifest are created by the system through this public no-argument
     * constructor.
     */
    public Receiver() {
    }

    // Renders a notification from the title and text extras of the intent.
    // Clicking on the notification re-opens the game.
    @Override
    public void onReceive( Context context, Intent intent ) {

        try {

            NotificationManager notificationManager =
                    (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);

            Resources appResources = context.getResources();
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();

            int   nicon = R.drawable.app_icon;
            int      icon = R.drawable.app_icon;

            // A missing id falls back to 0, so broadcasts without one all share notification 0 and
            // replace each other. A missing title or text comes back null and goes into the
            // builder as it is.
            int            id = intent.getIntExtra(ID_EXTRA,0);
            CharSequence title = intent.getCharSequenceExtra(TITLE_EXTRA);
            CharSequence  text = intent.getCharSequenceExtra(TEXT_EXTRA);

            // The launch intent opens the app's entry activity, and the extras copied below travel
            // with it so the game can read which notification opened it. Each is copied only when
            // present, so the game can tell an absent value from a default.
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            if ( intent.hasExtra(USERINFO_EXTRA) ) {
                launchIntent.putExtra(USERINFO_EXTRA,intent.getBundleExtra(USERINFO_EXTRA));
            }
            if ( intent.hasExtra(GAME_DEFINED_TAG_EXTRA) ) {
                launchIntent.putExtra(GAME_DEFINED_TAG_EXTRA, intent.getStringExtra(GAME_DEFINED_TAG_EXTRA));
            }
            if ( intent.hasExtra(GAME_DEFINED_ID_EXTRA) ) {
                launchIntent.putExtra(GAME_DEFINED_ID_EXTRA, intent.getIntExtra(GAME_DEFINED_ID_EXTRA,0));
            }

            // The notification id is the request code, so each notification keeps its own extras.
            // One that replaces a notification with the same id updates them.
            PendingIntent intentToResurrectGame = PendingIntent.getActivity(context, id, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Auto-cancel removes the notification when it is tapped. The small icon set here is
            // set again below for each API level.
            Notification.Builder builder = new Notification.Builder(context)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(R.drawable.app_icon)
                    .setContentIntent(intentToResurrectGame)
                    .setAutoCancel(true);

            // If this build bumps into Android M, we need to add the custom notification colour.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setNotificationColour_M( appResources, builder);
            }
            // If this build bumps into Android L, we need to add the custom notification colour.
            else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setNotificationColour_L( appResources, builder);
            }

            // From Lollipop up the notification gets low priority and an expandable big-text body.
            // Below Lollipop the icon is decoded into a bitmap and also shown as the large icon.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                setOptions_L(builder, text);
                builder.setSmallIcon(icon);
            }
            else {
                builder.setLargeIcon(BitmapFactory.decodeResource(appResources, icon));
                builder.setSmallIcon(nicon);
            }

            Notification n;

            // Jelly Bean is the first level with build(). Older levels use getNotification().
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
                n = build_J(builder);
            } else {
                n = build(builder);
            }

        // Post the new notification.
            notificationManager.notify(id, n);

        } catch (Exception ex) {
            // The failure is only printed, so nothing tells the sender that the notification was
            // not shown.
            ex.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private Notification build(Notification.Builder builder)  {
        //noinspection deprecation
        return builder.getNotification();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private Notification build_J(Notification.Builder builder)  {
        return builder.build();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setOptions_L(Notification.Builder builder, CharSequence text ) {
        builder.setPriority(Notification.PRIORITY_LOW);
        builder.setStyle(new Notification.BigTextStyle().bigText(text));
    }

    /**
     * A resource colour of exactly Color.BLACK leaves the default colour in place; any other value
     * becomes the notification's accent colour.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setNotificationColour_L(Resources appResources, Notification.Builder builder) {
        if(appResources.getColor(com.ixtenix.ads.R.color.lollipop_notification_color) != Color.BLACK)
            builder.setColor(appResources.getColor(com.ixtenix.ads.R.color.lollipop_notification_color));
    }
    /**
     * Same rule as setNotificationColour_L, but the colour is read with the getColor(int, Theme)
     * overload added in M, with no theme.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void setNotificationColour_M(Resources appResources, Notification.Builder builder) {
        if(appResources.getColor(com.ixtenix.ads.R.color.lollipop_notification_color) != Color.BLACK)
            builder.setColor(appResources.getColor(com.ixtenix.ads.R.color.lollipop_notification_color, null));
    }
}
