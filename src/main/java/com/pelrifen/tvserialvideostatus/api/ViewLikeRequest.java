/*
 * Request body for the save-viewlike endpoint; its setters fill the fields that Gson sends as
 * "video_id", "phone_id" and "type".
 */
package com.pelrifen.tvserialvideostatus.api;

public class ViewLikeRequest {

    @com.google.gson.annotations.SerializedName("video_id")
    private int videoId;
    @com.google.gson.annotations.SerializedName("phone_id")
    private String phoneId;
    @com.google.gson.annotations.SerializedName("type")
    private String type;

    public ViewLikeRequest() {
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
