package com.pelrifen.tvserialvideostatus.status;

import java.io.Serializable;

/**
 * One status file: an image or a video.
 */
public class MediaItem implements Serializable {
    private String path;

    public MediaItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
