/*
 * Builds and posts local notifications for push content, choosing a big-text or big-picture
 * layout. The constructor keeps the context and, on Android O and later, creates the sound pool
 * and the notification channel that createBuilder targets. sendNotification is the entry point. It
 * prepares the tap intent and a random id and picks a builder. It then shows a text notification,
 * or downloads the picture with Glide and shows a big-picture one, falling back to text when the
 * download fails. Glide's get() blocks the calling thread until the bitmap is decoded, so these
 * calls belong off the main thread.
 */
package com.pelrifen.tvserialvideostatus;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bumptech.glide.Glide;

import java.util.concurrent.ExecutionException;

public class NotificationHelper {

    /**
     * Cached lazily by getNotificationManager; only initChannel goes through this cache, while the
     * show methods look up their own manager.
     */
    private NotificationManager notificationManager;
    private Context context;
    /**
     * Set only on Android O and later by initChannel, otherwise left null.
     */
    AudioAttributes audioAttributes;
    /**
     * Built only on Android O and later by initChannel; stays null on older versions.
     */
    private SoundPool soundPool;

    /**
     * The channel is created here so that builders from createBuilder post to a channel that
     * already exists on Android O and later.
     */
    public NotificationHelper(Context base) {
        this.context = base;
        initChannel();
    }

    /**
     * Prefixes the relative path with the public media base URL and decodes it at full screen
     * size. For example, "img/a.jpg" becomes the base URL followed by "img/a.jpg". A failed load
     * surfaces as ExecutionException from get().
     */
    private Bitmap fetchPublicBitmap(Context context, String bitmapURL) throws InterruptedException, ExecutionException {

        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        return Glide.with(context).load("http://media.example/app/public/" + bitmapURL).asBitmap().into(width, height).get();
    }

    /**
     * Shows the downloaded bitmap in a BigPictureStyle that carries the title and the message as
     * its summary, then posts it under notificationId.
     */
    private void showBigPictureNotification(int notificationId, Bitmap bitmap, NotificationCompat.Builder builder, int icon, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri alarmSound, String largeIconUrl, String bigImageUrl) throws InterruptedException, ExecutionException {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        // The message may hold HTML, and toString() drops the markup, so "<b>New</b>" shows as
        // "New".
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        bigPictureStyle.bigPicture(bitmap);

        // The later setWhen in the chain overrides the 0L, so the shown time is the current time.
        // The lights blink green, 750 ms on and 3000 ms off.
        builder.setTicker(title).setWhen(0L)
                .setAutoCancel(true).setContentTitle(title).setContentIntent(resultPendingIntent).setWhen(System.currentTimeMillis())
                .setStyle(bigPictureStyle)
                .setLights(Color.GREEN, 750, 3000)
                .setSound(alarmSound)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(message);

        // A non-empty largeIconUrl is fetched as a full URL through loadBitmap; otherwise the
        // launcher icon is decoded from resources.
        builder.setLargeIcon(largeIconUrl != null && !largeIconUrl.equals("") ?
                (loadBitmap(context, largeIconUrl)) :
                BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.ic_launcher));

        // Big picture style
        if (bigImageUrl != null && !bigImageUrl.equals("")) {
            // This replaces the style set above, dropping its title and summary; sendNotification
            // passes null here, so the earlier style stays.
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture((loadBitmap(context, bigImageUrl))));
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id already in use replaces that notification rather than adding a new
        // one.
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Applies the same builder settings as the big-picture path but with a BigTextStyle, so a long
     * message expands instead of being cut to one line.
     */
    private void showNotification(int notificationId, NotificationCompat.Builder builder, int icon, String title,
                                  String message, String timeStamp, PendingIntent resultPendingIntent,
                                  Uri alarmSound, String largeIconUrl, String bigImageUrl)
            throws InterruptedException, ExecutionException {

        new NotificationCompat.InboxStyle().addLine(message);

        builder.setTicker(title).setWhen(0L);
        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setContentIntent(resultPendingIntent);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        builder.setWhen(System.currentTimeMillis());
        builder.setLights(Color.GREEN, 750, 3000);
        builder.setSound(alarmSound);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentText(message);
        builder.setLargeIcon(largeIconUrl != null && !largeIconUrl.equals("") ?
                (loadBitmap(context, largeIconUrl)) :
                BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.ic_launcher));

        // Big picture style
        if (bigImageUrl != null && !bigImageUrl.equals("")) {
            // sendNotification always passes null for bigImageUrl, so the BigTextStyle set above
            // is the one shown.
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture((loadBitmap(context, bigImageUrl))));
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, builder.build());
    }


    /**
     * Unlike fetchPublicBitmap, bitmapURL is loaded exactly as given, so it must be a complete
     * URL.
     */
    private Bitmap loadBitmap(Context context, String bitmapURL) throws InterruptedException, ExecutionException {
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        return Glide.with(context).load(bitmapURL).asBitmap().into(width, height).get();
    }

    /**
     * Creates the sound pool and the notification channel on Android O and later
     */
    private void initChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                soundPool = new SoundPool.Builder()
                        .setAudioAttributes(audioAttributes)
                        .setMaxStreams(6)
                        .build();
            } else {
                soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
            }


            // This id must match the one in createBuilder; on Android O and later, a notification
            // posted to a channel id that was never created is not shown.
            NotificationChannel channel = new NotificationChannel("com.pelrifen.tvserialvideostatus.ANDROID",
                    "TVSerialVideoStatus",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setLightColor(Color.GREEN);
            // VISIBILITY_PRIVATE hides the notification's content on a secure lock screen.
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            // Creating a channel that already exists does not reset the user's settings for it, so
            // running this on every construction is harmless.
            getNotificationManager().createNotificationChannel(channel);
        }
    }

    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Targets the channel registered in initChannel, so it is meant for Android O and later.
     */
    public NotificationCompat.Builder createBuilder() {
        return new NotificationCompat.Builder(context, "com.pelrifen.tvserialvideostatus.ANDROID");
    }

    public void sendNotification(String title, String message, String imageUrl, Intent intent,
                                 String whenDate, String largeIcon, String btnAction) throws InterruptedException, ExecutionException {

        // A null or empty message posts nothing and plays no sound.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // setFlags replaces any flags the caller set. CLEAR_TOP with SINGLE_TOP reuses an existing
        // instance of the target activity, and NEW_TASK is needed to start an activity from a
        // non-activity context.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);

        // Yields an id from 1000000 to 9999999; a random value of 0.5 gives 5500000. The same id
        // serves as the notification id and the PendingIntent request code, so separate pushes
        // keep separate intents under FLAG_UPDATE_CURRENT.
        int pushId = (int) (Math.random() * 9000000 + 1000000);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, pushId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = createBuilder();
        } else {
            // Below Android O there are no channels, so the builder is made without a channel id.
            builder = new NotificationCompat.Builder(context);
        }
        // Points at the notification file in the app's res/raw folder.
        Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/notification");
        // Text notification without an image, big picture notification otherwise
        if (TextUtils.isEmpty(imageUrl) || imageUrl.equals("null")) {
            showNotification(pushId, builder, R.mipmap.ic_launcher, title, message,
                    whenDate, pendingIntent, soundUri, largeIcon, null);
            playSound();
        } else {

            try {
                // imageUrl here is a path relative to the public media base URL, not a full URL.
                Bitmap bitmap = fetchPublicBitmap(context, imageUrl);

                showBigPictureNotification(pushId, bitmap, builder, R.mipmap.ic_launcher, title, message,
                        whenDate, pendingIntent, soundUri, largeIcon, null);

                playSound();
            } catch (ExecutionException e) {
                e.printStackTrace();
                // Without its picture the push still shows, as a text notification.
                showNotification(pushId, builder, R.mipmap.ic_launcher, title, message,
                        whenDate, pendingIntent, soundUri, largeIcon, null);
                playSound();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plays the raw notification sound through a Ringtone once each time it is called. Any
     * failure, including the null Ringtone that getRingtone returns when the URI can't be
     * resolved, is caught and only printed.
     */
    public void playSound() {
        try {
            Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/notification");
            Ringtone r = RingtoneManager.getRingtone(context, soundUri);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
