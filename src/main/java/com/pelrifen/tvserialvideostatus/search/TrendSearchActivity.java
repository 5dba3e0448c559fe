/*
 * Search screen that opens its MaterialSearchView at once and sends each submitted query to
 * SearchVideoActivity as a SearchRequest. Alongside it, loadTrends sends two independent requests.
 * One fills the video list below through BaseActivity's showVideoRows, and the other turns the
 * returned SearchData into suggestion strings. The replies can arrive in either order, and neither
 * waits for the other. Failed or unsuccessful replies leave that part as it was; offline, only the
 * error view's offline state appears, and its retry repeats both requests.
 */
package com.pelrifen.tvserialvideostatus.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pelrifen.tvserialvideostatus.BaseActivity;
import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.category.model.VideoResponse;
import com.pelrifen.tvserialvideostatus.search.model.SearchData;
import com.pelrifen.tvserialvideostatus.search.model.SearchData.SearchRequest;
import com.pelrifen.tvserialvideostatus.search.model.SearchListResponse;
import com.pelrifen.tvserialvideostatus.utils.NetworkUtils;
import com.pelrifen.tvserialvideostatus.widget.ErrorView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's search: a search box, open from the start, whose query opens
 * SearchVideoActivity over all categories. The recent searches are its suggestions, and the
 * trending videos are listed below it.
 */
public class TrendSearchActivity extends BaseActivity {
    Toolbar mToolbar;
    MaterialSearchView searchView;
    RecyclerView mATrendSearchRvTrendingVideos;
    ErrorView mErrorView;
    ArrayList<Object> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend_search);
        mToolbar = findViewById(R.id.toolbar);
        searchView = findViewById(R.id.search_view);
        mATrendSearchRvTrendingVideos = findViewById(R.id.aTrendSearch_rvTrendingVideos);
        mErrorView = findViewById(R.id.error_view);
        setupToolbar(mToolbar, getString(R.string.search));

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                SearchRequest searchRequest = new SearchRequest();
                searchRequest.setCategoryId(-1);
                searchRequest.setQuery(query);
                Intent intent = new Intent(TrendSearchActivity.this, SearchVideoActivity.class);
                // SearchVideoActivity reads the request back from this same "search_data" key.
                intent.putExtra("search_data", searchRequest);
                startActivity(intent);
                // true keeps the box open for the next query when the results are closed.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // Opens the box at once instead of waiting for a tap on a search icon.
        searchView.showSearch();

        // The list is bound before the trend request so that the adapter exists when its reply
        // arrives.
        setupVideoList(mATrendSearchRvTrendingVideos, items);
        mErrorView.setOnRetryListener(new ErrorView.OnRetryListener() {
            @Override
            public void onRetry() {
                mErrorView.setVisibility(View.GONE);
                loadTrends();
            }
        });
        loadTrends();
    }

    public void loadTrends() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            apiService.getTrendingVideos().enqueue(new Callback<VideoResponse>() {
                @Override
                public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                    // Only a successful parsed reply changes the list; anything else leaves it as
                    // it was, with no message.
                    if (response.body() != null && response.body().isSuccess()) {
                        showVideoRows(mATrendSearchRvTrendingVideos, items, response.body().getVideos());
                    }
                }

                @Override
                public void onFailure(Call<VideoResponse> call, Throwable t) {
                }
            });
            apiService.getSearchList().enqueue(new Callback<SearchListResponse>() {
                @Override
                public void onResponse(Call<SearchListResponse> call, Response<SearchListResponse> response) {
                    // A reply without a search list is ignored, keeping any suggestions already
                    // set.
                    if (response.body() != null && response.body().isSuccess() && response.body().getSearches() != null) {
                        List<SearchData> searches = response.body().getSearches();
                        // One string per entry, in the order the server sent them; an empty list
                        // gives an empty array.
                        String[] queries = new String[searches.size()];
                        for (int i = 0; i < queries.length; i++) {
                            queries[i] = searches.get(i).getQuery();
                        }
                        searchView.setSuggestions(queries);
                    }
                }

                @Override
                public void onFailure(Call<SearchListResponse> call, Throwable t) {
                }
            });
        } else {
            // Neither request is sent offline; the retry listener set in onCreate calls this
            // method again.
            mErrorView.showNoInternet();
        }
    }
}
