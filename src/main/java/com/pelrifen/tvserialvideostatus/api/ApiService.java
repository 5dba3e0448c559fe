package com.pelrifen.tvserialvideostatus.api;

import b.ab;

import com.pelrifen.tvserialvideostatus.PopularVideoRequest;
import com.pelrifen.tvserialvideostatus.category.model.CategoryResponse;
import com.pelrifen.tvserialvideostatus.category.model.VideoListRequest;
import com.pelrifen.tvserialvideostatus.category.model.VideoResponse;
import com.pelrifen.tvserialvideostatus.search.model.SearchListResponse;
import com.pelrifen.tvserialvideostatus.search.model.SearchVideoRequest;
import com.pelrifen.tvserialvideostatus.videodetails.model.RelatedVideosRequest;
import com.pelrifen.tvserialvideostatus.videodetails.model.ReportRequest;
import com.pelrifen.tvserialvideostatus.widget.ApiResponse;

import d.b.o;


public interface ApiService {

    @o(a = "video-upload")
    d.b_2<ApiResponse> uploadVideo(@d.b.a_2 ab image);


    @o(a = "register-notificaton")
    d.b_2<ApiResponse> registerNotification(@d.b.a_2 DeviceRegistration deviceRegistrationRequest);

    @o(a = "save-viewlike")
    d.b_2<ApiResponse> saveViewLike(@d.b.a_2 ViewLikeRequest viewLikeRequest);

    @o(a = "popular-video")
    d.b_2<VideoResponse> getPopularVideos(@d.b.a_2 PopularVideoRequest videoRequest);

    @o(a = "video-list")
    d.b_2<VideoResponse> getVideoList(@d.b.a_2 VideoListRequest videoRequest);

    @o(a = "search-video")
    d.b_2<VideoResponse> searchVideos(@d.b.a_2 SearchVideoRequest videoRequest);

    @o(a = "related-video")
    d.b_2<VideoResponse> getRelatedVideos(@d.b.a_2 RelatedVideosRequest relatedVideosRequest);

    @o(a = "reports")
    d.b_2<ApiResponse> reportVideo(@d.b.a_2 ReportRequest reportRequest);

    @o(a = "category-lang")
    d.b_2<CategoryResponse> getCategoryLanguages();

    @o(a = "search-list")
    d.b_2<SearchListResponse> getSearchList();

    @o(a = "trending-video")
    d.b_2<VideoResponse> getTrendingVideos();

}
