/*
 * Shows a home list of videos fetched with ApiService.getPopularVideos, with a banner AdView
 * placed at every fourth row of one shared items list. onCreateView sets up the RecyclerView and
 * starts the first request. Swipe-to-refresh and retry restart it at page 0 with the sort order
 * from preferences, and refreshVideos restarts it with an order it is given. Responses pass
 * through loadVideos into showVideos, which refills items, inserts ads and loads them one after
 * another, or into showError or showNoInternet. The bound views are null after onDestroyView, so
 * late callbacks check them first, and tapping a video opens VideoDetailsActivity, whose result
 * updates that row's view count.
 */
package com.pelrifen.tvserialvideostatus.category;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelrifen.tvserialvideostatus.BaseActivity;
import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.TheVideoStatusApp;
import com.pelrifen.tvserialvideostatus.api.ApiClient;
import com.pelrifen.tvserialvideostatus.api.ApiService;
import com.pelrifen.tvserialvideostatus.category.adapter.VideoAdapter;
import com.pelrifen.tvserialvideostatus.category.model.VideoRequest;
import com.pelrifen.tvserialvideostatus.category.model.VideoResponse;
import com.pelrifen.tvserialvideostatus.utils.FabScrollListener;
import com.pelrifen.tvserialvideostatus.utils.Loader;
import com.pelrifen.tvserialvideostatus.utils.NetworkUtils;
import com.pelrifen.tvserialvideostatus.utils.PreferenceUtils;
import com.pelrifen.tvserialvideostatus.utils.RecyclerItemClickListener;
import com.pelrifen.tvserialvideostatus.videodetails.VideoDetailsActivity;
import com.pelrifen.tvserialvideostatus.widget.DividerItemDecoration;
import com.pelrifen.tvserialvideostatus.widget.ErrorView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import retrofit2.Response;

import java.util.ArrayList;

public class HomeFragment extends Fragment {
    /**
     * Created in onCreateView and used by loadVideos for every request.
     */
    public ApiService videoApi;
    @BindView(R.id.aVideoList_rvVideoList)
    RecyclerView mFHomeRvHomeList;
    @BindView(R.id.aVideoList_srlVideoView)
    SwipeRefreshLayout mFHomeSrlHomeView;
    @BindView(R.id.error_view)
    ErrorView mErrorView;
    @BindView(R.id.loader)
    Loader mLoader;
    @BindView(R.id.fHome_rlMainView)
    RelativeLayout mFHomeRlMainView;
    @BindView(R.id.aVideoList_fabHideShow)
    FloatingActionButton mAVideoListFabHideShow;
    VideoAdapter adapter;
    /**
     * One request object is reused, and each requestVideos call overwrites its fields.
     */
    VideoRequest videoRequest = new VideoRequest();
    int pageOffset;

    /**
     * Holds VideoResponse.Video rows and AdView rows together. Ads sit at indexes 0, 4, 8 and so
     * on, and the click handler and loadBannerAd both rely on that. It is created in onCreateView,
     * or earlier by refreshVideos.
     */
    ArrayList<Object> items;

    private Unbinder unbinder;

    public HomeFragment() {

    }

    /**
     * The caller supplies the order and the page. Language, category and sort are always set to -1
     * for this list.
     */
    private void requestVideos(int mOrder, int pageOffset, boolean isRefreshing) {

        videoRequest.setLanguageId(-1);
        videoRequest.setCategoryId(-1);
        videoRequest.setOrderBy(mOrder);
        videoRequest.setSort(-1);
        videoRequest.setPage(pageOffset);
        loadVideos(videoRequest, isRefreshing);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        videoApi = ApiClient.createApi();
        items = new ArrayList<>();
        adapter = new VideoAdapter(getActivity(), items);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mFHomeRvHomeList.setLayoutManager(linearLayoutManager);
        mFHomeRvHomeList.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.line_divider));
        mFHomeRvHomeList.setNestedScrollingEnabled(true);
        ((SimpleItemAnimator) mFHomeRvHomeList.getItemAnimator()).setSupportsChangeAnimations(false);
        mFHomeRvHomeList.setAdapter(adapter);
        // The order is stored in the "video_details" preferences under "select_sort", with 1 as
        // the default. Refresh and retry read it again, so a changed setting takes effect on the
        // next load.
        int mOrder = PreferenceUtils.getInt(getActivity(), "video_details", "select_sort", 1);
        requestVideos(mOrder, 0, false);
        mFHomeRvHomeList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // every fourth row holds a banner ad
                if (position % 4 == 0)
                    return;
                // Opening details needs the network, so when offline the tap only shows a message.
                // The position is sent along so that onActivityResult can update the same row.
                if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
                    Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
                    intent.putExtra("pass_video_data", (VideoResponse.Video) items.get(position));
                    intent.putExtra("VIDEO_POSITION", position);
                    // Request code 501 is the one onActivityResult matches.
                    startActivityForResult(intent, 501);
                } else {
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).showMessage(getString(R.string.error_network_no_internet));
                    }
                }
            }
        }));
        mFHomeRvHomeList.addOnScrollListener(new FabScrollListener(linearLayoutManager) {
            @Override
            public void onShow() {
                // Guarded because the field is null once onDestroyView has unbound the views.
                if (mAVideoListFabHideShow != null) {
                    mAVideoListFabHideShow.show();
                }
            }

            @Override
            public void onHide() {
                if (mAVideoListFabHideShow != null) {
                    mAVideoListFabHideShow.hide();
                }
            }
        });

        mFHomeSrlHomeView.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        mFHomeSrlHomeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh passes isRefreshing=true, so loadVideos leaves the swipe spinner as the
                // only indicator and does not show the Loader.
                mErrorView.setVisibility(View.GONE);
                pageOffset = 0;
                int mOrder = PreferenceUtils.getInt(getActivity(), "video_details", "select_sort", 1);
                requestVideos(mOrder, 0, true);
            }
        });

        mErrorView.setOnRetryListener(new ErrorView.OnRetryListener() {

            @Override
            public void onRetry() {

                // Retry clears the spinner and requests with isRefreshing=false, so the
                // full-screen Loader shows instead.
                mErrorView.setVisibility(View.GONE);
                mFHomeSrlHomeView.setRefreshing(false);
                int mOrder = PreferenceUtils.getInt(getActivity(), "video_details", "select_sort", 1);
                requestVideos(mOrder, 0, false);
            }
        });

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The loop matches only when the returned "POS" is a valid index, and a missing extra
        // gives -1, which changes nothing. Example: POS 5 with 12 items sets item 5's views from
        // "VIDEOPOS" and redraws only that row.
        if (requestCode == 501) {
            if (data != null && adapter != null) {
                for (int i = 0; i < items.size(); i++) {
                    if (data.getIntExtra("POS", -1) == i) {
                        ((VideoResponse.Video) items.get(i)).setViews(data.getStringExtra("VIDEOPOS"));
                        adapter.notifyItemChanged(data.getIntExtra("POS", -1));
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call is what makes the options menu callbacks below run for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem menuItem = menu.findItem(R.id.main_search);
        menuItem.setVisible(true);
    }

    public void loadVideos(VideoRequest videoRequest, boolean isRefreshing) {

        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {

            // During a swipe refresh the spinner is already showing, so the Loader appears only
            // for other loads.
            if (!isRefreshing)
                showLoading(R.string.please_wait);

            videoApi.getPopularVideos(videoRequest).enqueue(new retrofit2.Callback<VideoResponse>() {

                @Override
                public void onResponse(retrofit2.Call<VideoResponse> call, Response<VideoResponse> response) {
                    // A null body, as Retrofit gives for a non-2xx status, and a body that is not
                    // a success both end in showError. Only a successful body reaches showVideos.
                    if (response.body() != null) {
                        if (response.body().isSuccess()) {
                            showVideos(response.body());
                        } else {
                            showError(102, response.body().getMessage());
                        }
                    } else {
                        showError(102, HomeFragment.this.getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<VideoResponse> call, Throwable t) {
                    // Called when the call itself fails, for example with no connection or a
                    // response that cannot be parsed.
                    showError(102, TheVideoStatusApp.getInstance().getString(R.string.error_network_client_error));
                }
            });
        } else {
            showNoInternet();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field through HomeFragment_ViewBinding.unbind. showVideos and the
        // other null checks depend on this to ignore late responses.
        unbinder.unbind();
    }

    @OnClick(R.id.aVideoList_fabHideShow)
    public void onViewClicked() {
        scrollToTop();
    }

    /**
     * Shows the Loader and stops the swipe spinner, so only one indicator is visible.
     */
    public void showLoading(int message) {
        if (mLoader != null)
            mLoader.setVisibility(View.VISIBLE);
        if (mFHomeSrlHomeView != null)
            mFHomeSrlHomeView.setRefreshing(false);
    }

    public void showNoInternet() {
        // The list is emptied, with its ads passed to BaseActivity.destroyAds first. The error
        // view then offers a retry that reloads page 0.
        hideLoading();
        BaseActivity.destroyAds(items);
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
     * Can run before onCreateView, when items is still null. The list is emptied first so old rows
     * vanish while the request runs. Without a view nothing is requested: onCreateView loads with
     * the stored order.
     */
    public void refreshVideos(int mOrder) {
        if (items != null) {
            BaseActivity.destroyAds(items);
            items.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
        } else
            items = new ArrayList<>();

        if (mErrorView != null)
            requestVideos(mOrder, 0, false);
    }

    public void showVideos(VideoResponse videoResponse) {
        // After onDestroyView the bound views are null: a late response has no list to fill.
        if (mErrorView == null)
            return;
        // hideLoading also hides the error view, so the empty case below has to show it again.
        hideLoading();
        BaseActivity.destroyAds(items);
        items.clear();
        // An empty or missing list still gets one ad, because insertBannerAds puts an AdView at
        // index 0.
        if (videoResponse != null && videoResponse.getVideos() != null && videoResponse.getVideos().size() != 0) {
            items.addAll(videoResponse.getVideos());
        } else {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setImageVisibility(View.GONE);
            mErrorView.setTitle(getString(R.string.no_video_found));
            mErrorView.setSubtitle("");
            mErrorView.showRetryButton(true);
        }
        // Ads must be inserted before loadFirstBannerAd runs, since it expects an AdView at index
        // 0.
        insertBannerAds();
        loadFirstBannerAd();
        BaseActivity.runLayoutAnimation(mFHomeRvHomeList);

    }

    public void showError(int requestCode, String message) {
        // Stops all loading indicators and shows the generic error message through the host
        // BaseActivity.
        hideLoading();
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showMessage(getString(R.string.something_went_wrong));
        }
    }

    public void scrollToTop() {
        if (mFHomeRvHomeList != null) {
            mFHomeRvHomeList.scrollToPosition(0);
        }
    }

    public void hideLoading() {
        if (mLoader != null)
            mLoader.setVisibility(View.GONE);
        if (mErrorView != null)
            mErrorView.setVisibility(View.GONE);
        if (mFHomeSrlHomeView != null)
            mFHomeSrlHomeView.setRefreshing(false);
    }

    private void loadFirstBannerAd() {
        loadBannerAd(0);
    }

    // puts a banner ad at every fourth position of the list
    private void insertBannerAds() {
        // The bound is read again after each insert grows the list, so i <= size reaches past the
        // last video. Example with 6 videos: it inserts at 0 (size 7), at 4 (size 8) and at 8
        // (size 9), then 12 > 9 stops the loop, leaving ads at 0, 4, 8 and videos at 1-3 and 5-7.
        for (int i = 0; i <= items.size(); i += 4) {
            if (getActivity() != null) {
                final AdView adView = new AdView(getActivity());
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(getResources().getString(R.string.banner));
                items.add(i, adView);
            }
        }
    }

    /**
     * Ads load one at a time. Each AdView's listener, whether the ad loads or fails, starts the ad
     * four rows further on, and the chain ends when the index passes the end of the list. The
     * index must hold an AdView, or a ClassCastException is thrown.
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
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous banner ad failed to load. Attempting to"
                        + " load the next banner ad in the items list.");
                loadBannerAd(index + 4);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                loadBannerAd(index + 4);
            }


        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onResume() {
        // Ad views in the list follow the fragment's lifecycle: they are resumed here, paused in
        // onPause and destroyed in onDestroy.
        for (Object i : items) {
            if (i instanceof AdView) {
                AdView adView = (AdView) i;
                adView.resume();
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        for (Object i : items) {
            if (i instanceof AdView) {
                AdView adView = (AdView) i;
                adView.pause();
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        for (Object i : items) {
            if (i instanceof AdView) {
                AdView adView = (AdView) i;
                adView.destroy();
            }
        }
        super.onDestroy();
    }
}
