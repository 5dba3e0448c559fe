/*
 * Connects HomeFragment's six @BindView fields to views in the inflated layout and routes FAB
 * clicks to onViewClicked. The ButterKnife.bind call in onCreateView creates it, and onDestroyView
 * calls unbind, which clears those fields again.
 */
package com.pelrifen.tvserialvideostatus.category;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.utils.Loader;
import com.pelrifen.tvserialvideostatus.widget.ErrorView;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;
    /**
     * Kept so that unbind can still detach the click listener after the fragment's own field is
     * cleared.
     */
    private View fabHideShowView;

    public HomeFragment_ViewBinding(final HomeFragment homeFragment, View source) {
        this.target = homeFragment;
        // Each lookup throws if the id is missing from the layout or the view has a different
        // type, so a layout change shows up at bind time.
        homeFragment.mFHomeRvHomeList = Utils.findRequiredViewAsType(source, R.id.aVideoList_rvVideoList, "field 'mFHomeRvHomeList'", RecyclerView.class);
        homeFragment.mFHomeSrlHomeView = Utils.findRequiredViewAsType(source, R.id.aVideoList_srlVideoView, "field 'mFHomeSrlHomeView'", SwipeRefreshLayout.class);
        homeFragment.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", ErrorView.class);
        homeFragment.mLoader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mLoader'", Loader.class);
        homeFragment.mFHomeRlMainView = Utils.findRequiredViewAsType(source, R.id.fHome_rlMainView, "field 'mFHomeRlMainView'", RelativeLayout.class);
        View view = Utils.findRequiredView(source, R.id.aVideoList_fabHideShow, "field 'mAVideoListFabHideShow' and method 'onViewClicked'");
        homeFragment.mAVideoListFabHideShow = Utils.castView(view, R.id.aVideoList_fabHideShow, "field 'mAVideoListFabHideShow'", FloatingActionButton.class);
        this.fabHideShowView = view;
        // The debouncing listener ignores rapid repeat clicks, so one tap scrolls to the top once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                homeFragment.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment homeFragment = target;
        // Unbinding works only once, and a second call throws. Nulling the fields is what lets
        // HomeFragment's null checks detect a destroyed view.
        if (homeFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            homeFragment.mFHomeRvHomeList = null;
            homeFragment.mFHomeSrlHomeView = null;
            homeFragment.mErrorView = null;
            homeFragment.mLoader = null;
            homeFragment.mFHomeRlMainView = null;
            homeFragment.mAVideoListFabHideShow = null;
            fabHideShowView.setOnClickListener(null);
            fabHideShowView = null;
        }
    }
}
