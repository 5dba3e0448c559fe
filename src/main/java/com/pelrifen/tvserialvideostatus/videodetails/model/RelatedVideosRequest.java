package com.pelrifen.tvserialvideostatus.videodetails.model;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the videos of the same category as the given video, without it.
 */
public class RelatedVideosRequest {
    @SerializedName("video_id")
    private int videoId;

    public RelatedVideosRequest(int videoId) {
        this.videoId = videoId;
    }
}
