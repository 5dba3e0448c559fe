/*
 * Shows a vertical list of popular videos fetched through ApiService, with banner ads placed at
 * every fourth position of the same list. onCreateView binds the views and sets up the list,
 * click, scroll, refresh and retry listeners, then calls loadVideos, which builds a request and
 * passes it to fetchVideos. The Retrofit callback goes on to showVideos or showErrorMessage, and a
 * missing connection goes to showNoInternet. The items list is shared by the adapter, the click
 * handler and the ad code, so video objects and AdView objects sit side by side in it. Tapping a
 * video opens the details screen with request code 501, and onActivityResult writes the returned
 * view count back into that row.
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
import com.pelrifen.tvserialvideostatus.category.model.VideoRequest;
import com.pelrifen.tvserialvideostatus.api.ApiClient;
import com.pelrifen.tvserialvideostatus.api.ApiService;
import com.pelrifen.tvserialvideostatus.category.adapter.VideoAdapter;
import com.pelrifen.tvserialvideostatus.category.model.VideoResponse;
import com.pelrifen.tvserialvideostatus.utils.FabScrollListener;
import com.pelrifen.tvserialvideostatus.utils.Loader;
import com.pelrifen.tvserialvideostatus.utils.NetworkUtils;
import com.pelrifen.tvserialvideostatus.utils.RecyclerItemClickListener;
import com.pelrifen.tvserialvideostatus.videodetails.VideoDetailsActivity;
import com.pelrifen.tvserialvideostatus.widget.DividerItemDecoration;
import com.pelrifen.tvserialvideostatus.widget.ErrorView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class PopularFragment extends Fragment {
  @BindView(R.id.fPopular_rvPopularList)
  RecyclerView mFPopularRvPopularList;
  @BindView(R.id.fPopular_srlPopularView)
  SwipeRefreshLayout mFPopularSrlPopularView;
  @BindView(R.id.error_view)
  ErrorView mErrorView;
  @BindView(R.id.loader)
  Loader mLoader;
  @BindView(R.id.fPopular_rlMainView)
  RelativeLayout mFPopularRlMainView;
  @BindView(R.id.fPopular_fabHideShow)
  FloatingActionButton mAPopularFabHideShow;
  private ApiService apiService;
  private Unbinder unbinder;

  /**
   * Mixes VideoResponse.Video and AdView entries. The adapter is given this same instance, so the
   * list is cleared and refilled in place rather than reassigned.
   */
  ArrayList<Object> items;
  VideoAdapter adapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_popular, container, false);
    /* Connection between views(Butterknife) */


    unbinder = ButterKnife.bind(this, rootView);
    apiService = ApiClient.createApi();
    items = new ArrayList<>();

    // The cast assumes the host activity is a BaseActivity; the localized popular label is
    // reported as the analytics screen name.
    if (getActivity() != null)
      ((BaseActivity) getActivity()).analytics.setCurrentScreen(getActivity(), getActivity().getResources().getString(R.string.popular), null /* class override */);


    adapter = new VideoAdapter(getActivity(), items);
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    mFPopularRvPopularList.setLayoutManager(mLayoutManager);
    mFPopularRvPopularList.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.line_divider));
    mFPopularRvPopularList.setNestedScrollingEnabled(true);
    ((SimpleItemAnimator) mFPopularRvPopularList.getItemAnimator()).setSupportsChangeAnimations(false);
    mFPopularRvPopularList.setAdapter(adapter);
    adapter.notifyDataSetChanged();
    BaseActivity.runLayoutAnimation(mFPopularRvPopularList);


    mFPopularRvPopularList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // Every fourth position holds a banner ad
        if (position % 4 == 0) {
          // Ad rows are skipped because casting them to VideoResponse.Video below would fail.
          return;
        }

        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
          Intent showDetails = new Intent(getActivity(), VideoDetailsActivity.class);
          // The position is the raw list index, ads included. onActivityResult matches the
          // returned POS extra against these same indexes.
          showDetails.putExtra("pass_video_data", ((VideoResponse.Video) items.get(position)));
          showDetails.putExtra("VIDEO_POSITION", position);
          // The request code 501 must match the check in onActivityResult, or the result is
          // ignored.
          PopularFragment.this.startActivityForResult(showDetails, 501);
        } else {
          if (getActivity() != null)
            ((BaseActivity) getActivity()).showMessage(getString(R.string.error_network_no_internet));
        }


      }
    }));


    // Passing false shows the full loader rather than relying on the swipe spinner.
    loadVideos(0, false);

    // The listener's onHide shows the scroll-to-top button and onShow hides it. The null checks
    // cover scroll events after unbind has cleared the field.
    mFPopularRvPopularList.addOnScrollListener(new FabScrollListener(mLayoutManager) {
      @Override
      public void onHide() {
        if (mAPopularFabHideShow != null)
          mAPopularFabHideShow.show();
      }

      @Override
      public void onShow() {
        if (mAPopularFabHideShow != null)
          mAPopularFabHideShow.hide();
      }

    });


    mFPopularSrlPopularView.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);

    mFPopularSrlPopularView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        mErrorView.setVisibility(View.GONE);
        // Passing true skips the full loader, since the swipe spinner is already turning.
        loadVideos(0, true);
      }
    });

    mErrorView.setOnRetryListener(new ErrorView.OnRetryListener() {
      @Override
      public void onRetry() {
        mErrorView.setVisibility(View.GONE);
        // Retry stops any swipe spinner and reloads with the full loader instead.
        mFPopularSrlPopularView.setRefreshing(false);
        loadVideos(0, false);
      }
    });

    return rootView;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == 501) {
      if (data == null || adapter == null)
        return;

      // Looks for the index equal to the POS extra. A missing extra gives -1, which matches no
      // index, so nothing changes. For example, POS 5 sets item 5's views to the VIDEOPOS string
      // and redraws only row 5.
      for (int i = 0; i < items.size(); i++) {
        if (data.getIntExtra("POS", -1) == i) {
          ((VideoResponse.Video) items.get(i)).setViews(data.getStringExtra("VIDEOPOS"));
          adapter.notifyItemChanged(data.getIntExtra("POS", -1));
          break;
        }
      }
    }
  }

  /**
   * Both arguments are ignored: the user sees the generic something_went_wrong text after
   * hideLoading has cleared the loader, error view and spinner.
   */
  public void showErrorMessage(int errorType, String errorMessage) {
    hideLoading();
    if (getActivity() != null)
      ((BaseActivity) getActivity()).showMessage(getString(R.string.something_went_wrong));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needed so that onPrepareOptionsMenu is called and can show the search item.
    setHasOptionsMenu(true);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Search menu visibility
    menu.findItem(R.id.main_search).setVisible(true);
  }

  /**
   * Every caller in this class passes page 0, and showVideos clears the list first, so each load
   * replaces the list rather than appending to it.
   */
  public void loadVideos(int page, boolean isShowLoader) {
    VideoRequest request = new VideoRequest();
    request.setPage(page);
    fetchVideos(request, isShowLoader);
  }

  public void fetchVideos(VideoRequest request, final boolean isShowLoader) {
    if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
      // The full loader appears only when isShowLoader is false. A swipe refresh passes true.
      if (!isShowLoader) {
        showLoading(R.string.please_wait);
      }
      apiService.getPopularVideos(request).enqueue(new Callback<VideoResponse>() {
        @Override
        public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
          // A null body, as with a non-2xx HTTP status, and a body whose isSuccess is false both
          // end in showErrorMessage with code 104.
          if (response.body() != null) {

            if (response.body().isSuccess()) {
              showVideos(response.body());
            } else {
              showErrorMessage(104, response.body().getMessage());
            }
          } else {
            showErrorMessage(104, PopularFragment.this.getString(R.string.something_went_wrong));

          }
        }

        @Override
        public void onFailure(Call<VideoResponse> call, Throwable t) {

          showErrorMessage(104, TheVideoStatusApp.getInstance().getString(R.string.error_network_client_error));

        }
      });
    } else {
      // Without a connection no request is sent.
      showNoInternet();
    }
  }

  // Inserts a banner ad at every fourth position of the list
  private void insertBannerAds() {
    // The bound is read again on each pass, so it grows with every insert. With 5 videos: an ad is
    // inserted at 0 (size 6), then at 4 (size 7), and 8 is past the end. Ads sit at 0 and 4,
    // matching position % 4 == 0 in the click handler. An empty list still gets one ad at index 0.
    for (int i = 0; i <= items.size(); i += 4) {
      if (getActivity() != null) {
        AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner));
        items.add(i, adView);
      }
    }

  }

  private void loadFirstAd() {
    loadBannerAd(0);
  }

  // Loads the ads one after another, moving on to the next one when an ad has loaded or failed
  private void loadBannerAd(final int index) {

    // Ends the chain once the next index of four is past the list.
    if (index >= items.size()) {

      return;
    }

    Object item = items.get(index);
    // Only valid while ads occupy every multiple of four, as insertBannerAds arranges.
    if (!(item instanceof AdView)) {
      throw new ClassCastException("Expected item at index " + index + " to be a banner ad ad.");
    }

    final AdView adView = (AdView) item;

    // Ads load one at a time: either outcome starts loading the ad four places on, so a failed ad
    // does not stall the rest.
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

    adView.loadAd(new AdRequest.Builder().build());
  }

  public void showVideos(VideoResponse videoResponse) {
    // After onDestroyView the bound views are null: a late response has no list to fill.
    if (mErrorView == null)
      return;
    hideLoading();
    // Old entries go to BaseActivity.destroyAds before the list is emptied, so the previous AdView
    // objects are handed off before losing their references.
    BaseActivity.destroyAds(items);
    items.clear();

    if (videoResponse != null && videoResponse.getVideos() != null && videoResponse.getVideos().size() != 0) {
      items.addAll(videoResponse.getVideos());
    } else {
      // An empty or missing video list shows the error view with a retry button and no image.
      mErrorView.setVisibility(View.VISIBLE);
      mErrorView.setImageVisibility(View.GONE);
      mErrorView.setTitle(getString(R.string.no_popular_video_found));
      mErrorView.setSubtitle("");
      mErrorView.showRetryButton(true);
    }

    // Ads are inserted after the videos so that the index trace in insertBannerAds holds. Loading
    // starts at index 0.
    insertBannerAds();
    loadFirstAd();
    BaseActivity.runLayoutAnimation(mFPopularRvPopularList);
  }

  /**
   * Clears the list the same way as showVideos, then notifies the adapter so the empty list is
   * drawn behind the error view.
   */
  public void showNoInternet() {
    hideLoading();
    BaseActivity.destroyAds(items);
    items.clear();

    mErrorView.setVisibility(View.VISIBLE);
    mErrorView.setImage(R.drawable.no_internet_connection);
    mErrorView.setTitle(R.string.error_network_no_internet);
    mErrorView.setSubtitle(getString(R.string.no_internet_connection));
    mErrorView.setRetryButtonText(R.string.error_view_retry);
    mErrorView.showRetryButton(true);

    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }

  }

  @OnClick(R.id.fPopular_fabHideShow)
  public void onViewClicked() {
    scrollToTop();
  }

  public void scrollToTop() {
    if (mFPopularRvPopularList != null)
      mFPopularRvPopularList.scrollToPosition(0);
  }

  public void hideLoading() {
    if (mLoader != null) {
      mLoader.setVisibility(View.GONE);
    }

    if (mErrorView != null) {
      mErrorView.setVisibility(View.GONE);
    }

    if (mFPopularSrlPopularView != null) {
      mFPopularSrlPopularView.setRefreshing(false);
    }

  }

  /**
   * The message argument is not used. Stopping the swipe spinner keeps only one progress indicator
   * on screen.
   */
  public void showLoading(int message) {
    if (mLoader != null) {
      mLoader.setVisibility(View.VISIBLE);
    }

    if (mFPopularSrlPopularView != null) {
      mFPopularSrlPopularView.setRefreshing(false);
    }

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding sets the bound view fields to null, which is why the callbacks above check them
    // before use.
    unbinder.unbind();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Each AdView in the list is resumed or paused with the fragment.
    for (Object item : items) {
      if (item instanceof AdView) {
        ((AdView) item).resume();
      }
    }
  }

  @Override
  public void onPause() {
    // The ads are paused before super.onPause, the reverse of the order used in onResume.
    for (Object item : items) {
      if (item instanceof AdView) {
        ((AdView) item).pause();
      }
    }
    super.onPause();
  }

  @Override
  public void onDestroy() {
    for (Object item : items) {
      if (item instanceof AdView) {
        ((AdView) item).destroy();
      }
    }
    super.onDestroy();
  }
}
