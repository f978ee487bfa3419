/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification that opens the
 * dashboard when tapped. onMessageReceived passes the message to showNotification. That method
 * reads title, body, channel and image from the data map, downloads the image through
 * getBitmapFromURL, and registers the channel on Android 8.0 and later. It then posts either a
 * text-only or a picture notification; only the data map is read, never a notification payload.
 * onNewToken just prints a fixed line.
 */
package com.game.games.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.game.games.DashboardActivity;
import com.game.games.R;
import com.game.games.api.APIClient;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class Mymessageservices extends FirebaseMessagingService {
    PendingIntent pendingIntent;
    private Context mContext;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        showNotification(remoteMessage);
    }

    /**
     * A key missing from the data map gives null here. The image download runs before the channel
     * or builder is set up, so a slow server delays the whole notification.
     */
    private void showNotification(RemoteMessage m) {
        Map<String, String> data = m.getData();
        String title = data.get("title");
        String message = data.get("body");
        String action = data.get("click_action");
        String channelid = data.get("channel");
        String image = data.get("image");

        // The bitmap is used only by the picture branch below, which is taken when image is
        // non-empty; it is null there if the download or decode failed.
        Bitmap bitmap = getBitmapFromURL(image);
        Intent i = new Intent(this, DashboardActivity.class);
        // If DashboardActivity is already in the task, the activities above it are finished so the
        // dashboard ends up on top.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and the same Intent each time mean every notification shares one
        // PendingIntent, so it must stay usable after a tap.
        pendingIntent = PendingIntent.getActivity(this, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android 8.0 (API 26), and the channel key supplies both the
        // channel id and its user-visible name. Creating a channel whose id already exists does
        // not reset its importance, lights or vibration, so edits to these lines only reach
        // channels not yet created on the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelid, channelid, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(APIClient.app_name + " Notification");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            // Pattern in milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000, giving two
            // one-second buzzes.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // No image (null or empty) gives a text notification expanded with BigTextStyle; otherwise
        // the picture branch below is used.
        if (image == null || image.equals("")) {

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(Mymessageservices.this, channelid);
            notificationBuilder
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setVibrate(new long[]{0, 1000, 500, 1000})
                    .setContentText(message)
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentInfo("info");

            // On Android 8.0 and later the channel's settings decide sound, vibration and
            // priority, so these builder values take effect only on older versions.
            Uri alarmsound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder.setSound(alarmsound);
            Date now = new Date();
            // The id is built from day of month, hour in 12-hour form, minutes and seconds. For
            // example, the 15th at 03:04:05 formats as "15030405" and parses to 15030405. The
            // largest possible value, 31125959, fits in an int. Two messages posted in the same
            // second get the same id, so the later one replaces the earlier.
            int notificationId = Integer.parseInt(new SimpleDateFormat("ddhhmmss", Locale.US).format(now));
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
        else {

            // Same settings as the text branch, except that no explicit vibration pattern is set
            // on the builder.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelid);
            notificationBuilder
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                    .setContentInfo("info");

            Uri alarmsound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder.setSound(alarmsound);
            Date now = new Date();
            int notificationId = Integer.parseInt(new SimpleDateFormat("ddhhmmss", Locale.US).format(now));
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // Only this fixed line is printed; the token value is neither logged nor passed anywhere
        // here.
        System.out.println("My token id is received");
    }

    /**
     * Blocking HTTP GET whose response body is decoded into a Bitmap, with no instance state
     * involved. decodeStream returns null for bytes that are not a decodable image. Any
     * IOException, such as a malformed address, a failed connection or an error status thrown by
     * getInputStream, is printed and also yields null, so callers must accept null.
     */
    public static Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
