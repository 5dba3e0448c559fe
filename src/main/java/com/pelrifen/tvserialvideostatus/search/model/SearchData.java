package com.pelrifen.tvserialvideostatus.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One query that the server remembers, and the request that searches the videos.
 */
public class SearchData {
    @SerializedName("query")
    private String query;

    public String getQuery() {
        return query;
    }

    /**
     * Travels between screens as the extra "search_data". A category of -1 searches them all.
     */
    public static class SearchRequest implements Serializable {
        @SerializedName("c_id")
        private int categoryId;
        @SerializedName("query")
        private String query;

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setQuery(String query) {
            this.query = query;
        }

        public String getQuery() {
            return query;
        }
    }
}
