/*
 * Gson model for a video list response whose data array becomes a list of Video. Each Video
 * carries ids, category and language names, a media path, size, thumbnail, title, a view count
 * kept as text and a video-of-the-day flag. It is Serializable, so it can go through Java
 * serialization. Its type field does not come from any annotated key and starts at 1 unless set
 * otherwise.
 */
package com.pelrifen.tvserialvideostatus.category.model;

import com.pelrifen.tvserialvideostatus.widget.ApiResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoResponse extends ApiResponse {
    @SerializedName("data")
    private List<Video> videos;

    public List<Video> getVideos() {
        return videos;
    }

    public static class Video implements Serializable{
        @SerializedName("category_name")
        private String categoryName;
        @SerializedName("id")
        private int videoId;
        @SerializedName("language_id")
        private int languageId;
        @SerializedName("language_name")
        private String languageName;
        @SerializedName("path")
        private String path;
        @SerializedName("size")
        private String size;
        @SerializedName("thumbnail")
        private String thumbnail;
        @SerializedName("title")
        private String title;
        /**
         * The view count is kept as a String so it is shown exactly as received; VideoAdapter puts
         * it straight into its category-and-views line.
         */
        @SerializedName("view")
        private String views;
        /**
         * VideoAdapter treats only 1 as video of the day, and any other value hides the label.
         */
        @SerializedName("video_of_day")
        private int videoOfDay;
        /**
         * The field has no annotation, so by default Gson would still match a JSON key named type;
         * without that key the value comes from the constructor.
         */
        private int type = 1;

        /**
         * Gson can use this no-argument constructor, so parsed videos start with type 1 through
         * the delegating call.
         */
        public Video() {
            this(1);
        }

        /**
         * Lets a Video built in code carry a type other than 1.
         */
        public Video(int type) {
            this.type = type;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public int getVideoId() {
            return videoId;
        }

        public void setLanguageId(int languageId) {
            this.languageId = languageId;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getSize() {
            return size;
        }

        public void setVideoOfDay(int videoOfDay) {
            this.videoOfDay = videoOfDay;
        }

        public void setLanguageName(String languageName) {
            this.languageName = languageName;
        }

        public String getLanguageName() {
            return languageName;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getLanguageId() {
            return languageId;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getPath() {
            return path;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public String getTitle() {
            return title;
        }

        public int getVideoOfDay() {
            return videoOfDay;
        }

        public String getViews() {
            return views;
        }
    }
}
