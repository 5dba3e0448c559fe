/*
 * Shows a scrollable list of videos for one category or language, fetched from the server and
 * mixed with banner ads. onCreate wires up the views and calls applySort, which highlights the
 * chosen sort control, empties the list and calls loadVideos. fetchVideos then sends the request
 * and routes the reply to showVideos, showErrorMessage or showNoInternet. The shared items list
 * holds Video and AdView objects together, with an ad at every index divisible by four, and the
 * click handler, loadBannerAd and onActivityResult all rely on that layout. onResume, onPause and
 * onDestroy pass resume, pause and destroy on to each AdView in the list.
 */
package com.pelrifen.tvserialvideostatus.category;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrifen.tvserialvideostatus.BaseActivity;
import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.TheVideoStatusApp;
import com.pelrifen.tvserialvideostatus.category.model.VideoRequest;
import com.pelrifen.tvserialvideostatus.category.model.VideoResponse;
import com.pelrifen.tvserialvideostatus.category.model.VideoResponse.Video;
import com.pelrifen.tvserialvideostatus.category.adapter.VideoAdapter;
import com.pelrifen.tvserialvideostatus.search.SearchVideoActivity;
import com.pelrifen.tvserialvideostatus.search.model.SearchData.SearchRequest;
import com.pelrifen.tvserialvideostatus.utils.FabScrollListener;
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
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class VideoListActivity extends BaseActivity {
    /**
     * Backs the adapter and is changed in place. After insertBannerAds it holds ads at indices 0,
     * 4, 8 and so on and Video objects everywhere else, so any code reading a position must know
     * which kind it gets.
     */
    ArrayList<Object> items = new ArrayList<>();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.aVideoList_rvVideoList)
    RecyclerView mAVideoListRvVideoList;
    @BindView(R.id.aVideoList_srlVideoView)
    SwipeRefreshLayout mAVideoListSrlVideoView;
    @BindView(R.id.error_view)
    ErrorView mErrorView;
    @BindView(R.id.loader)
    Loader mLoader;
    @BindView(R.id.imgArrowDownload)
    ImageView imgArrowDownload;
    @BindView(R.id.imgArrowNewAndOld)
    ImageView imgArrowNewAndOld;
    @BindView(R.id.txtSortDownload)
    TextView txtSortDownload;
    @BindView(R.id.txtSortNewAndOld)
    TextView txtSortNewAndOld;
    @BindView(R.id.layoutSortByDownload)
    LinearLayout layoutSortByDownload;
    @BindView(R.id.layoutSortByNewAndOld)
    LinearLayout layoutSortByNewAndOld;
    @BindView(R.id.search_view)
    MaterialSearchView searchView;

    @BindView(R.id.aVideoList_rlMainView)
    RelativeLayout mAVideoListRlMainView;

    @BindView(R.id.aVideoList_fabHideShow)
    FloatingActionButton mAVideoListFabHideShow;
    VideoAdapter adapter;
    VideoRequest request;
    /**
     * Keeps the most recent request so that fetchVideos and onDestroy can cancel it.
     */
    Call<VideoResponse> call;

    /**
     * Sort codes sent to the server as the request's sort field: 1 and 2 are the two date orders,
     * and 3 and 4 are the two popularity orders.
     */
    private int SORT_OLD_TO_NEW = 2;//2 for older to newest
    private int SORT_NEW_TO_OLD = 1;//1 for newest to older
    private int SORT_MOST_POPULAR = 3;//3 for most popular
    private int SORT_LEAST_POPULAR = 4;//4 for least popular
    /**
     * sort is the order in effect. newAndOldSort and downloadSort remember the last direction
     * chosen on each control, so a tap flips that control's own direction. downloadSort starts at
     * 0, so the first tap on the popularity control gives SORT_MOST_POPULAR, because 0 is not 3.
     */
    private int sort;
    private int newAndOldSort;
    private int downloadSort;
    /**
     * Set to 0 before every refresh or retry, so both reload the first page.
     */
    int page;

    /**
     * Read from the intent extras in onCreate and sent with each request.
     */
    int categoryId, languageId;

    /**
     * Each sort control toggles between its two codes. For example, with newAndOldSort at
     * SORT_NEW_TO_OLD (1), a tap sets sort to SORT_OLD_TO_NEW (2) and the next tap sets it back to
     * 1. Switching to the other control starts from that control's remembered direction, and
     * applySort then reloads the list.
     */
    @OnClick({R.id.layoutSortByNewAndOld, R.id.layoutSortByDownload, R.id.aVideoList_fabHideShow})
    void onClick(View view){
        switch (view.getId()){
            case R.id.layoutSortByNewAndOld:
                sort = newAndOldSort == SORT_NEW_TO_OLD ? SORT_OLD_TO_NEW : SORT_NEW_TO_OLD;
                newAndOldSort = sort;
                applySort();
                break;
            case R.id.layoutSortByDownload:
                sort = downloadSort == SORT_MOST_POPULAR ? SORT_LEAST_POPULAR : SORT_MOST_POPULAR;
                downloadSort = sort;
                applySort();
                break;
            case R.id.aVideoList_fabHideShow:
                scrollToTop();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        ButterKnife.bind(this);

        // Both ids fall back to 0 if the launching intent lacks them.
        categoryId = getIntent().getIntExtra("category_id", 0);
        languageId = getIntent().getIntExtra("language_id", 0);
        // The title is the category name when one was passed, otherwise the language name.
        if (!isEmpty(getIntent().getStringExtra("category_name")))
            setupToolbar(mToolbar, getIntent().getStringExtra("category_name"));
        else
            setupToolbar(mToolbar, getIntent().getStringExtra("language_name"));

        analytics.setCurrentScreen(this, getResources().getString(R.string.video_list),null);

        adapter = new VideoAdapter(this, items);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAVideoListRvVideoList.setLayoutManager(layoutManager);
        mAVideoListRvVideoList.addItemDecoration(new DividerItemDecoration(this, R.drawable.line_divider));
        // The cast below turns off change animations, so notifyItemChanged from onActivityResult
        // redraws a row without a crossfade. The cast assumes the default item animator, which is
        // a SimpleItemAnimator.
        mAVideoListRvVideoList.setNestedScrollingEnabled(true);
        ((SimpleItemAnimator) mAVideoListRvVideoList.getItemAnimator()).setSupportsChangeAnimations(false);
        mAVideoListRvVideoList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        mAVideoListRvVideoList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // every fourth position holds a banner ad
                if (position % 4 != 0){
                    // Position 5, for example, passes the check above and is cast to Video. The
                    // Video and its list position go to VideoDetailsActivity under request code
                    // 501, which onActivityResult later matches to update that row.
                    if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppContext())) {
                        Intent intent = new Intent(getApplicationContext(), VideoDetailsActivity.class);
                        intent.putExtra("pass_video_data", ((Video) items.get(position)));
                        intent.putExtra("VIDEO_POSITION", position);
                        startActivityForResult(intent, 501);
                    } else {
                        showMessage(getString(R.string.error_network_no_internet));
                    }
                }
            }
        }));
        // Starts with newest first and records the date control as set to that order. applySort
        // therefore triggers the first load, and a first tap on the date control flips to oldest
        // first.
        sort = SORT_NEW_TO_OLD;//  for newest to older
        newAndOldSort = SORT_NEW_TO_OLD;
        applySort();

        // The scroll-to-top button is shown from onHide and hidden from onShow. The null checks
        // cover callbacks arriving after the view fields have been cleared.
        mAVideoListRvVideoList.addOnScrollListener(new FabScrollListener(layoutManager) {
            @Override
            public void onHide() {
                if (mAVideoListFabHideShow != null)
                    mAVideoListFabHideShow.show();
            }

            @Override
            public void onShow() {
                if (mAVideoListFabHideShow != null)
                    mAVideoListFabHideShow.hide();
            }
        });

        mAVideoListSrlVideoView.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        // A swipe reloads page 0 with the current sort and passes isRefresh true. fetchVideos then
        // leaves the full-screen loader hidden, and the swipe spinner stands in for it until
        // hideLoading stops it.
        mAVideoListSrlVideoView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mErrorView.setVisibility(View.GONE);
                page = 0;
                loadVideos(categoryId, languageId, sort, -1, page, true);
            }
        });

        // Retry stops any swipe spinner and reloads with isRefresh false, so the full-screen
        // loader shows instead.
        mErrorView.setOnRetryListener(new ErrorView.OnRetryListener() {
            @Override
            public void onRetry() {
                mErrorView.setVisibility(View.GONE);
                mAVideoListSrlVideoView.setRefreshing(false);
                page = 0;
                loadVideos(categoryId, languageId, sort, -1, page, false);
            }
        });

        // A submitted query opens SearchVideoActivity with category id -1 in the SearchRequest
        // instead of this screen's category. With no network it only shows a message.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppContext())) {
                    SearchRequest searchRequest = new SearchRequest();
                    searchRequest.setCategoryId(-1);
                    searchRequest.setQuery(query);
                    Intent intent = new Intent(VideoListActivity.this, SearchVideoActivity.class);
                    intent.putExtra("search_data", searchRequest);
                    startActivity(intent);
                } else {
                    showMessage(getString(R.string.error_network_no_internet));
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {

            }

            @Override
            public void onSearchViewClosed() {

            }
        });
    }

    /**
     * Restyles the two sort controls for the current sort, then empties the list and loads page 0,
     * in that order. Both labels turn gray first, then the active control's label and arrow turn
     * dark, and its arrow is flipped vertically (scaleY -1) for the reverse direction. Only the
     * date control's label text changes, to name the chosen direction. A sort outside 1 to 4 skips
     * the restyling and the message but still reloads.
     */
    private void applySort() {
        String title;
        int dark = Color.parseColor("#152227");
        int gray = Color.parseColor("#9fa4a6");

        txtSortDownload.setTextColor(gray);
        txtSortNewAndOld.setTextColor(gray);
        if (sort == SORT_MOST_POPULAR) {
            txtSortDownload.setTextColor(dark);
            imgArrowDownload.setColorFilter(dark);
            imgArrowDownload.setScaleY(1);
            txtSortNewAndOld.setTextColor(gray);
            imgArrowNewAndOld.setColorFilter(gray);
            title = getString(R.string.most_popular);
        } else if (sort == SORT_LEAST_POPULAR) {
            txtSortDownload.setTextColor(dark);
            imgArrowDownload.setColorFilter(dark);
            imgArrowDownload.setScaleY(-1);
            txtSortNewAndOld.setTextColor(gray);
            imgArrowNewAndOld.setColorFilter(gray);
            title = getString(R.string.least_popular);
        } else if (sort == SORT_NEW_TO_OLD) {
            txtSortNewAndOld.setText(R.string.new_to_old);
            txtSortNewAndOld.setTextColor(dark);
            imgArrowNewAndOld.setColorFilter(dark);
            imgArrowNewAndOld.setScaleY(1);
            txtSortDownload.setTextColor(gray);
            imgArrowDownload.setColorFilter(gray);
            title = getString(R.string.new_to_old);
        } else if (sort == SORT_OLD_TO_NEW) {
            txtSortNewAndOld.setText(getString(R.string.old_to_new));
            txtSortNewAndOld.setTextColor(dark);
            imgArrowNewAndOld.setColorFilter(dark);
            imgArrowNewAndOld.setScaleY(-1);
            txtSortDownload.setTextColor(gray);
            imgArrowDownload.setColorFilter(gray);
            title = getString(R.string.old_to_new);
        } else {
            destroyAds(items);
            items.clear();
            adapter.notifyDataSetChanged();
            loadVideos(categoryId, languageId, sort, -1, 0, false);
            return;
        }
        showMessage(title);
        // The list goes through destroyAds, is cleared and the adapter is told before the new
        // request is sent, so the old rows vanish while the new page loads.
        destroyAds(items);
        items.clear();
        adapter.notifyDataSetChanged();
        loadVideos(categoryId, languageId, sort, -1, 0, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        // Hands the menu's search item to the search view, which then opens when that item is
        // chosen.
        MenuItem item = menu.findItem(R.id.search);
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies from the details screen launched with code 501 are handled. The loop acts
        // as a range check: it finds the index equal to the POS extra (default -1, which matches
        // nothing), writes the VIDEOPOS extra into that Video's views and refreshes just that row.
        if (requestCode == 501 && data != null) {
            if (adapter != null)
                for (int i = 0; i < items.size(); i++) {
                    if (data.getIntExtra("POS", -1) == i) {
                        ((Video) items.get(i)).setViews(data.getStringExtra("VIDEOPOS"));
                        adapter.notifyItemChanged(data.getIntExtra("POS", -1));
                        return;
                    }
                }
        }
    }

    /**
     * The request's order-by field is fixed at -1; every caller passes -1 as orderBy too.
     */
    private void loadVideos(int categoryId, int languageId, int sort, int orderBy, int page, boolean isRefresh) {
        request = new VideoRequest();
        request.setCategoryId(categoryId);
        request.setLanguageId(languageId);
        request.setOrderBy(-1);
        request.setSort(sort);
        request.setPage(page);
        fetchVideos(request, isRefresh);
    }

    /**
     * With no network it goes straight to showNoInternet and sends nothing. isRefresh true means
     * the swipe spinner is already showing, so the full-screen loader is skipped.
     */
    public void fetchVideos(VideoRequest videoRequest, final boolean isRefresh) {
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getAppContext())) {
            if (!isRefresh)
                showLoading(R.string.please_wait);

            // call holds only the latest request, so onDestroy sees just that one. An earlier
            // request still running is cancelled, so its late answer can't replace this one's.
            if (call != null)
                call.cancel();
            call = apiService.getVideoList(videoRequest);
            call.enqueue(new Callback<VideoResponse>() {
                @Override
                public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                    // A reply without a body and a body whose success flag is false both end in a
                    // snackbar via showErrorMessage. Only a successful body replaces the list.
                    if (response.body() != null) {
                        if (response.body().isSuccess()) {
                            showVideos(response.body());
                        } else {
                            showErrorMessage(102, response.body().getMessage());
                        }
                    } else {
                        showErrorMessage(102, getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<VideoResponse> call, Throwable t) {
                    // Cancelling a call, as fetchVideos and onDestroy do, lands here. Such calls
                    // are ignored, so a superseded or abandoned request shows no error.
                    if (!call.isCanceled())
                        showErrorMessage(102, TheVideoStatusApp.getAppContext().getString(R.string.error_network_client_error));
                }
            });
        } else {
            showNoInternet();
        }
    }

    /**
     * hideLoading runs first and also hides the error view, so the empty case below must show it
     * again afterwards. Even with no videos, insertBannerAds adds one ad at index 0, because its
     * loop runs for i = 0 on an empty list. The ads are then loaded one after another, starting at
     * index 0.
     */
    public void showVideos(VideoResponse response) {
        hideLoading();
        destroyAds(items);
        items.clear();
        if (response != null && response.getVideos() != null && response.getVideos().size() != 0) {
            items.addAll(response.getVideos());
        } else {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setImageVisibility(View.GONE);
            mErrorView.setTitle(getString(R.string.no_video_found));
            mErrorView.setSubtitle("");
            mErrorView.showRetryButton(true);
        }
        insertBannerAds();
        loadFirstBannerAd();
        runLayoutAnimation(mAVideoListRvVideoList);
    }

    /**
     * Hides the loaders and shows errorMsg in a snackbar over the main layout, leaving the current
     * list in place.
     */
    public void showErrorMessage(int errorCode, String errorMsg) {
        hideLoading();
        showSnackbar(mAVideoListRlMainView, errorMsg);
    }

    /**
     * Shows the full-screen loader and stops any swipe spinner, so only one progress indicator is
     * visible.
     */
    public void showLoading(int resId) {
        mLoader.setVisibility(View.VISIBLE);
        if (mAVideoListSrlVideoView != null)
            mAVideoListSrlVideoView.setRefreshing(false);
    }

    /**
     * Hides both progress indicators and the error view. The null checks let it run after the view
     * fields have been cleared.
     */
    public void hideLoading() {
        if (mLoader != null) {
            mLoader.setVisibility(View.GONE);
        }
        if (mErrorView != null)
            mErrorView.setVisibility(View.GONE);
        if (mAVideoListSrlVideoView != null)
            mAVideoListSrlVideoView.setRefreshing(false);
    }

    /**
     * Empties the list, ads included, and shows the no-connection error view. Its retry button
     * leads back to onRetry and loadVideos.
     */
    public void showNoInternet() {
        hideLoading();
        destroyAds(items);
        items.clear();
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setImage(R.drawable.no_internet_connection);
        mErrorView.setTitle(R.string.error_network_no_internet);
        mErrorView.setSubtitle(getString(R.string.no_internet_connection));
        mErrorView.setRetryButtonText(R.string.error_view_retry);
        mErrorView.showRetryButton(true);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Inserts an AdView at index 0 and at every fourth index after it, counting ads already
     * placed, because the list grows inside the loop. With 5 videos: i=0 inserts (size 6), i=4
     * inserts before the fourth video (size 7), and i=8 exceeds 7 and stops, giving Ad V1 V2 V3 Ad
     * V4 V5. The <= lets an ad go at the very end, so 3 videos give Ad V1 V2 V3 Ad.
     */
    private void insertBannerAds() {
        int offset = 4;
        for (int i = 0; i <= items.size(); i += offset) {
            final AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.banner));
            items.add(i, adView);
        }
    }

    private void loadFirstBannerAd() {
        loadBannerAd(0);
    }

    /**
     * Loads ads one at a time. Each ad's listener starts the next one four positions on, whether
     * this one loads or fails, until the index passes the end of the list. It relies on
     * insertBannerAds' layout and throws ClassCastException if an index in the chain holds
     * anything but an AdView.
     */
    private void loadBannerAd(final int index) {
        if (index >= items.size()) {
            return;
        }
        Object item = items.get(index);
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad ad.");
        }
        final AdView adView = (AdView) item;
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                loadBannerAd(index + 4);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous banner ad failed to load. Attempting to load the next banner ad in the items list.");
                loadBannerAd(index + 4);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // While isSearchOpen() holds, Back goes to the search view instead of closing the activity.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Passes resume to each AdView in the list. onPause and onDestroy below do the same for
        // pause and destroy.
        for (Object item : items) {
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                adView.resume();
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        for (Object item : items) {
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                adView.pause();
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancelling first means the pending callback's onFailure sees a cancelled call and shows
        // nothing.
        if (call != null) {
            call.cancel();
        }
        for (Object item : items) {
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                adView.destroy();
            }
        }
        super.onDestroy();
    }

    /**
     * Backs the floating button's click. scrollToPosition jumps to the first row without
     * animating.
     */
    public void scrollToTop() {
        if (mAVideoListRvVideoList != null)
            mAVideoListRvVideoList.scrollToPosition(0);
    }
}
