/*
 * Screen that runs the search request it is given and shows the replies through BaseActivity's
 * video list helpers. setupVideoList binds the list before the first request, and every reply
 * refills the same items list through showVideoRows. A Loader shows during the request. An empty
 * result shows a no-video message without retry, a failed request shows a snackbar, and being
 * offline shows the ErrorView's offline state, whose retry repeats the search.
 */
package com.pelrifen.tvserialvideostatus.search;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelrifen.tvserialvideostatus.BaseActivity;
import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.TheVideoStatusApp;
import com.pelrifen.tvserialvideostatus.category.model.VideoResponse;
import com.pelrifen.tvserialvideostatus.search.model.SearchData.SearchRequest;
import com.pelrifen.tvserialvideostatus.utils.Loader;
import com.pelrifen.tvserialvideostatus.utils.NetworkUtils;
import com.pelrifen.tvserialvideostatus.widget.ErrorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * Lists the videos that match the query in the "search_data" extra, with a banner ad at every
 * fourth row as VideoAdapter expects.
 */
public class SearchVideoActivity extends BaseActivity {
    ArrayList<Object> items = new ArrayList<>();
    Toolbar mToolbar;
    RecyclerView mASearchVideoRvVideoList;
    RelativeLayout mASearchVideoRlMainView;
    ErrorView mErrorView;
    Loader mLoader;
    SearchRequest searchRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_video);
        mToolbar = findViewById(R.id.toolbar);
        mASearchVideoRvVideoList = findViewById(R.id.aSearchVideo_rvVideoList);
        mASearchVideoRlMainView = findViewById(R.id.aSearchVideo_rlMainView);
        mErrorView = findViewById(R.id.error_view);
        mLoader = findViewById(R.id.loader);

        // The extra must be present: without it the cast yields null and getQuery fails.
        searchRequest = (SearchRequest) getIntent().getSerializableExtra("search_data");
        setupToolbar(mToolbar, searchRequest.getQuery());

        // The list is bound first so that the adapter exists when showVideoRows animates it.
        setupVideoList(mASearchVideoRvVideoList, items);

        mErrorView.setOnRetryListener(new ErrorView.OnRetryListener() {
            @Override
            public void onRetry() {
                mErrorView.setVisibility(View.GONE);
                searchVideos();
            }
        });
        searchVideos();
    }

    public void searchVideos() {
        // Offline, no request is sent and the loader never appears.
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppContext())) {
            mLoader.setVisibility(View.VISIBLE);
            // The same request object is sent again on every retry.
            apiService.searchVideos(searchRequest).enqueue(new Callback<VideoResponse>() {
                @Override
                public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                    if (response.body() != null) {
                        if (response.body().isSuccess()) {
                            showVideos(response.body());
                        } else {
                            showErrorMessage(response.body().getMessage());
                        }
                    } else {
                        showErrorMessage(getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<VideoResponse> call, Throwable t) {
                    showErrorMessage(getString(R.string.error_network_client_error));
                }
            });
        } else {
            showNoInternet();
        }
    }

    public void showVideos(VideoResponse response) {
        // hideLoading also hides the error view, so it runs before the empty case shows it.
        hideLoading();
        // Even for an empty result the list is refilled below, which clears the old rows and
        // leaves a single banner ad at position 0.
        if (response.getVideos() == null || response.getVideos().size() == 0) {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setImageVisibility(View.GONE);
            mErrorView.setTitle(getString(R.string.no_video_found));
            mErrorView.setSubtitle("");
            mErrorView.showRetryButton(false);
        }
        showVideoRows(mASearchVideoRvVideoList, items, response.getVideos());
    }

    public void showErrorMessage(String errorMsg) {
        hideLoading();
        // Errors appear only as a snackbar over the main view; the error view stays hidden, so
        // these errors offer no retry button.
        showSnackbar(mASearchVideoRlMainView, errorMsg);
    }

    public void hideLoading() {
        mLoader.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    public void showNoInternet() {
        hideLoading();
        // The ErrorView's offline state, whose retry button calls the listener set in onCreate to
        // search again.
        mErrorView.showNoInternet();
    }
}
