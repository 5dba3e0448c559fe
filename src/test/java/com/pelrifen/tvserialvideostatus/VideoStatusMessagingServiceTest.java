/*
 * Drives the app's Firebase messaging service under Robolectric against a fresh stub server. It
 * checks the notifications posted for incoming data messages and the registration sent for a new
 * token. Each test gets its own server from TestSupport.startServer, which points the JVM's HTTP
 * proxy at it, and a newly created service; the server is stopped after the test. Messages are
 * delivered on a worker thread while the test idles the main looper, so callbacks posted to that
 * looper can run before the worker returns.
 */
package com.pelrifen.tvserialvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoStatusMessagingServiceTest {
    private StubServer server;
    private VideoStatusMessagingService service;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        // create() runs the service's onCreate, so getSystemService and getContentResolver in the
        // tests below have a live context.
        service = Robolectric.buildService(VideoStatusMessagingService.class).create().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void messagesPostTextAndBigPictureNotifications() throws Exception {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // A null image makes a plain text notification: one post on the named channel, with that
        // channel registered on the manager and no EXTRA_PICTURE.
        receive("New status", "Fresh videos today", null);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("com.pelrifen.tvserialvideostatus.ANDROID", posted.get(0).getChannelId());
        assertNotNull(manager.getNotificationChannel(posted.get(0).getChannelId()));
        assertEquals("New status", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fresh videos today", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(posted.get(0).extras.getParcelable(Notification.EXTRA_PICTURE));

        // Clears the first notification so the next getAllNotifications holds only the picture
        // notification and the size check of one stays meaningful.
        manager.cancelAll();
        // With an image name in the data, the notification must carry a bitmap under
        // EXTRA_PICTURE, so it is only posted after the image has been loaded.
        receive("Top video", "Watch now", "thumb_1.png");
        posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification picture = posted.get(0);
        assertEquals("Top video", picture.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Watch now", picture.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(picture.extras.getParcelable(Notification.EXTRA_PICTURE));
        // The content intent is a PendingIntent; its shadow exposes the saved Intent, whose
        // component shows the tap opens SplashActivity.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(picture.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newTokenIsRegisteredWithTheServer() {
        // Fixes ANDROID_ID so the device_id the service sends can be compared with a known value.
        Settings.Secure.putString(service.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        service.onNewToken("token-42");
        // The registration is sent asynchronously, so this waits until the stub server has
        // recorded one; without it the list could still be empty.
        TestSupport.idleUntil(() -> !server.getRegistrations().isEmpty());
        assertEquals("token-42", server.getRegistrations().get(0).get("register_id").getAsString());
        assertEquals("device-7", server.getRegistrations().get(0).get("device_id").getAsString());
    }

    /** Firebase calls onMessageReceived off the main thread; Glide answers on the main looper. */
    private void receive(String title, String message, String image) throws Exception {
        // HashMap accepts the null image value, so the "image" key is present with null for the
        // text-only case.
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("message", message);
        data.put("image", image);
        data.put("action", "open_app");
        Thread thread = new Thread(() -> service.onMessageReceived(new RemoteMessage(data)));
        thread.start();
        // Idling between checks lets main-looper callbacks run while the worker thread is still
        // inside onMessageReceived.
        TestSupport.idleUntil(() -> !thread.isAlive());
    }
}
