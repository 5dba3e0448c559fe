/*
 * Declares the backend endpoints as Retrofit calls. Each one is a POST whose path is resolved
 * against the base URL set in ApiClient. Request objects are serialized by the Gson converter, so
 * the JSON keys come from each class's SerializedName annotations. The last three endpoints send
 * no body. Each method returns a Call that the caller must execute or enqueue.
 */
package com.pelrifen.tvserialvideostatus.api;

import okhttp3.RequestBody;

import com.pelrifen.tvserialvideostatus.category.model.VideoRequest;
import com.pelrifen.tvserialvideostatus.category.model.CategoryResponse;
import com.pelrifen.tvserialvideostatus.category.model.VideoResponse;
import com.pelrifen.tvserialvideostatus.search.model.SearchData;
import com.pelrifen.tvserialvideostatus.search.model.SearchListResponse;
import com.pelrifen.tvserialvideostatus.videodetails.model.RelatedVideosRequest;
import com.pelrifen.tvserialvideostatus.videodetails.model.ReportRequest;
import com.pelrifen.tvserialvideostatus.widget.ApiResponse;

import retrofit2.http.POST;


public interface ApiService {

    @POST("video-upload")
    retrofit2.Call<ApiResponse> uploadVideo(@retrofit2.http.Body RequestBody image);


    @POST("register-notificaton")
    retrofit2.Call<ApiResponse> registerNotification(@retrofit2.http.Body DeviceRegistration deviceRegistrationRequest);

    @POST("save-viewlike")
    retrofit2.Call<ApiResponse> saveViewLike(@retrofit2.http.Body ViewLikeRequest viewLikeRequest);

    @POST("popular-video")
    retrofit2.Call<VideoResponse> getPopularVideos(@retrofit2.http.Body VideoRequest videoRequest);

    @POST("video-list")
    retrofit2.Call<VideoResponse> getVideoList(@retrofit2.http.Body VideoRequest videoRequest);

    @POST("search-video")
    retrofit2.Call<VideoResponse> searchVideos(@retrofit2.http.Body SearchData.SearchRequest videoRequest);

    @POST("related-video")
    retrofit2.Call<VideoResponse> getRelatedVideos(@retrofit2.http.Body RelatedVideosRequest relatedVideosRequest);

    @POST("reports")
    retrofit2.Call<ApiResponse> reportVideo(@retrofit2.http.Body ReportRequest reportRequest);

    @POST("category-lang")
    retrofit2.Call<CategoryResponse> getCategoryLanguages();

    @POST("search-list")
    retrofit2.Call<SearchListResponse> getSearchList();

    @POST("trending-video")
    retrofit2.Call<VideoResponse> getTrendingVideos();

}
