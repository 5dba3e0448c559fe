/*
 * Holds the metadata of one upload. UploadActivity serializes it with the app's Gson into the
 * upload_data form part, and the SerializedName annotations set the JSON keys.
 */
package com.pelrifen.tvserialvideostatus.upload_video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoUploadData
{
    @Expose
    @SerializedName("u_video_language")
    private String language;
    /**
     * Sent as the numeric id from the selected category entry, not its display name.
     */
    @Expose
    @SerializedName("u_video_category")
    private int category;
    @Expose
    @SerializedName("u_video_title")
    private String title;
    /**
     * A formatted string such as "1.5 kB" from formatFileSize, not a byte count.
     */
    @Expose
    @SerializedName("u_video_size")
    private String size;

    public void setCategory(int category)
    {
        this.category = category;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setSize(String size)
    {
        this.size = size;
    }
}
