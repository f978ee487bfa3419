/*
 * These tests check that the push messaging service turns a data message into a notification. Each
 * test builds a RemoteMessage from a Bundle and hands it to a service set up by Robolectric, then
 * reads the posted notifications from the shadow NotificationManager. push checks the title, text
 * and channel of the notification, and that tapping it opens the dashboard. The individual tests
 * then check the style chosen: big text for a plain message and big picture when an image URL is
 * given. The second test checks that two notifications posted one after the other can both still
 * be sent.
 */
package com.game.games.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.games.DashboardActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.Server;

@RunWith(RobolectricTestRunner.class)
public class MymessageservicesTest {

    private Notification push(Bundle data) {
        Robolectric.setupService(Mymessageservices.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification is expected, because Robolectric gives each test a fresh
        // application; the second test clears the manager with cancelAll before its second push
        // for the same reason.
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Result", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Kalyan open: 7", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("results", n.getChannelId());
        // getSavedIntent gives back the Intent that the notification's PendingIntent wraps, so the
        // test can check its target activity without sending it.
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(DashboardActivity.class.getName(), opens.getComponent().getClassName());
        return n;
    }

    private static Bundle message() {
        Bundle data = new Bundle();
        data.putString("title", "Result");
        data.putString("body", "Kalyan open: 7");
        data.putString("channel", "results");
        return data;
    }

    @Test
    public void textMessageBecomesNotificationOpeningDashboard() {
        Notification n = push(message());
        // With no "image" key, the notification must use the big text template.
        assertEquals(Notification.BigTextStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
    }

    @Test
    public void eachNotificationOpensTheAppAfterAnotherWasTapped() throws Exception {
        PendingIntent first = push(message()).contentIntent;
        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        PendingIntent second = push(message()).contentIntent;
        // send throws PendingIntent.CanceledException for a cancelled intent, so both sends must
        // complete for the test to pass; building the second notification must not cancel the
        // first one's intent.
        first.send();
        second.send();
    }

    @Test
    public void messageWithImageShowsThePicture() throws Exception {
        Bundle data = message();
        // Server.start returns the server's base URL, so the image URL points at the local images
        // path.
        data.putString("image", Server.start() + "images/banner.png");
        Notification n = push(data);
        assertEquals(Notification.BigPictureStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        // The picture is checked right after onMessageReceived returns, so the service must have
        // loaded the image before posting the notification.
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
    }
}
