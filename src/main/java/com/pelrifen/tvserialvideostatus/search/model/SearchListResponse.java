package com.pelrifen.tvserialvideostatus.search.model;

import com.pelrifen.tvserialvideostatus.widget.ApiResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The queries searched so far, read from the "data" key.
 */
public class SearchListResponse extends ApiResponse {
    @SerializedName("data")
    private List<SearchData> searches;

    public List<SearchData> getSearches() {
        return searches;
    }
}
