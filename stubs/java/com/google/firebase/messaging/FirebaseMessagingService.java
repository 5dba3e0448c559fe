// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a Service whose hooks
// subclasses override; messages and tokens are handed in by the host, not by a network.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
