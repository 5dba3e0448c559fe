/*
 * Firebase messaging service with two jobs. Each incoming message's data becomes a notification
 * that opens SplashActivity. Each new token is sent to the server together with the device's
 * ANDROID_ID.
 */
package com.pelrifen.tvserialvideostatus;

import android.content.Intent;
import android.provider.Settings;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelrifen.tvserialvideostatus.api.ApiClient;
import com.pelrifen.tvserialvideostatus.api.DeviceRegistration;
import com.pelrifen.tvserialvideostatus.widget.ApiResponse;

import java.util.Map;
import java.util.concurrent.ExecutionException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows each push as a notification that opens the app, and registers the device's token.
 */
public class VideoStatusMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the data payload is read; any key the message lacks comes through as null.
        Map<String, String> data = remoteMessage.getData();
        try {
            new NotificationHelper(this).sendNotification(data.get("title"), data.get("message"), data.get("image"),
                    new Intent(this, SplashActivity.class), data.get("timestamp"), data.get("large_icon"),
                    data.get("action"));
        } catch (InterruptedException | ExecutionException e) {
            // The two checked exceptions that sendNotification declares are only printed to the
            // log.
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String token) {
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        ApiClient.createApi().registerNotification(new DeviceRegistration(token, deviceId))
                .enqueue(new Callback<ApiResponse>() {
                    // Both outcomes of the registration request are ignored, so a failure is not
                    // reported anywhere in this class.
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                    }
                });
    }
}
