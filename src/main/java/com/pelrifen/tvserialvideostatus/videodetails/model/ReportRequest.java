package com.pelrifen.tvserialvideostatus.videodetails.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reports a video, with the device that reports it and the reason.
 */
public class ReportRequest {
    @SerializedName("video_id")
    private int videoId;
    @SerializedName("phone_id")
    private String phoneId;
    @SerializedName("message")
    private String message;

    public ReportRequest(int videoId, String phoneId, String message) {
        this.videoId = videoId;
        this.phoneId = phoneId;
        this.message = message;
    }
}
