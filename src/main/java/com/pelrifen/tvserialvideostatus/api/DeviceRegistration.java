/*
 * Request body for the notification registration endpoint; Gson writes the two fields as
 * "register_id" and "device_id".
 */
package com.pelrifen.tvserialvideostatus.api;

public class DeviceRegistration {

    @com.google.gson.annotations.SerializedName("register_id")
    String registerId;

    @com.google.gson.annotations.SerializedName("device_id")
    String deviceId;

    public DeviceRegistration(String registerId, String deviceId) {
        this.registerId = registerId;
        this.deviceId = deviceId;
    }
}
