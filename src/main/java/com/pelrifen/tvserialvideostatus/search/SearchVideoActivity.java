package com.pelrifen.tvserialvideostatus.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelrifen.tvserialvideostatus.BaseActivity;
import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.TheVideoStatusApp;
import com.pelrifen.tvserialvideostatus.category.adapter.VideoAdapter;
import com.pelrifen.tvserialvideostatus.category.model.VideoResponse;
import com.pelrifen.tvserialvideostatus.category.model.VideoResponse.Video;
import com.pelrifen.tvserialvideostatus.search.model.SearchData.SearchRequest;
import com.pelrifen.tvserialvideostatus.utils.Loader;
import com.pelrifen.tvserialvideostatus.utils.NetworkUtils;
import com.pelrifen.tvserialvideostatus.utils.RecyclerItemClickListener;
import com.pelrifen.tvserialvideostatus.videodetails.VideoDetailsActivity;
import com.pelrifen.tvserialvideostatus.widget.DividerItemDecoration;
import com.pelrifen.tvserialvideostatus.widget.ErrorView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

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
    VideoAdapter adapter;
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

        searchRequest = (SearchRequest) getIntent().getSerializableExtra("search_data");
        setupToolbar(mToolbar, searchRequest.getQuery());

        adapter = new VideoAdapter(this, items);
        mASearchVideoRvVideoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mASearchVideoRvVideoList.addItemDecoration(new DividerItemDecoration(this, R.drawable.line_divider));
        mASearchVideoRvVideoList.setAdapter(adapter);
        mASearchVideoRvVideoList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // every fourth position holds a banner ad
                if (position % 4 != 0) {
                    Intent intent = new Intent(SearchVideoActivity.this, VideoDetailsActivity.class);
                    intent.putExtra("pass_video_data", (Video) items.get(position));
                    intent.putExtra("VIDEO_POSITION", position);
                    startActivity(intent);
                }
            }
        }));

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
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppContext())) {
            mLoader.setVisibility(View.VISIBLE);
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
        items.clear();
        if (response.getVideos() != null && response.getVideos().size() != 0) {
            items.addAll(response.getVideos());
        } else {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setImageVisibility(View.GONE);
            mErrorView.setTitle(getString(R.string.no_video_found));
            mErrorView.setSubtitle("");
            mErrorView.showRetryButton(false);
        }
        insertBannerAds();
        loadBannerAd(0);
        runLayoutAnimation(mASearchVideoRvVideoList);
    }

    public void showErrorMessage(String errorMsg) {
        hideLoading();
        showSnackbar(mASearchVideoRlMainView, errorMsg);
    }

    public void hideLoading() {
        mLoader.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    public void showNoInternet() {
        hideLoading();
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setImage(R.drawable.no_internet_connection);
        mErrorView.setTitle(R.string.error_network_no_internet);
        mErrorView.setSubtitle(getString(R.string.no_internet_connection));
        mErrorView.setRetryButtonText(R.string.error_view_retry);
        mErrorView.showRetryButton(true);
    }

    private void insertBannerAds() {
        // The bound grows with each insert, so ads land at 0, 4, 8 and so on.
        for (int i = 0; i <= items.size(); i += 4) {
            final AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.banner));
            items.add(i, adView);
        }
    }

    /**
     * Ads load one at a time; each outcome moves on to the ad four rows later.
     */
    private void loadBannerAd(final int index) {
        if (index >= items.size()) {
            return;
        }
        final AdView adView = (AdView) items.get(index);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                loadBannerAd(index + 4);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("SearchVideoActivity", "The previous banner ad failed to load. Attempting to load the next banner ad in the items list.");
                loadBannerAd(index + 4);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
