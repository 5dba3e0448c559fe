/*
 * Connects VideoListActivity's annotated fields to the views in a given layout. It also routes
 * clicks from the two sort layouts and the scroll-to-top button to the activity's onClick. The
 * constructor looks up every view in source by id and assigns it to the activity. unbind reverses
 * this by nulling each field and removing the three click listeners, and a second call fails
 * because target is already null.
 */
package com.pelrifen.tvserialvideostatus.category;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.utils.Loader;
import com.pelrifen.tvserialvideostatus.widget.ErrorView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

/**
 * Binds the activity's views by id and routes the three clickable views to onClick.
 */
public class VideoListActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which treats the null value as a sign it has already run.
   */
  private VideoListActivity target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners after the
   * activity's fields have been nulled.
   */
  private View fabHideShowView;

  private View sortByDownloadView;

  private View sortByNewAndOldView;

  public VideoListActivity_ViewBinding(final VideoListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field if the id is missing from the
    // layout or the view has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAVideoListRvVideoList = Utils.findRequiredViewAsType(source, R.id.aVideoList_rvVideoList, "field 'mAVideoListRvVideoList'", RecyclerView.class);
    target.mAVideoListSrlVideoView = Utils.findRequiredViewAsType(source, R.id.aVideoList_srlVideoView, "field 'mAVideoListSrlVideoView'", SwipeRefreshLayout.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", ErrorView.class);
    target.mLoader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mLoader'", Loader.class);
    target.imgArrowDownload = Utils.findRequiredViewAsType(source, R.id.imgArrowDownload, "field 'imgArrowDownload'", ImageView.class);
    target.imgArrowNewAndOld = Utils.findRequiredViewAsType(source, R.id.imgArrowNewAndOld, "field 'imgArrowNewAndOld'", ImageView.class);
    target.txtSortDownload = Utils.findRequiredViewAsType(source, R.id.txtSortDownload, "field 'txtSortDownload'", TextView.class);
    target.txtSortNewAndOld = Utils.findRequiredViewAsType(source, R.id.txtSortNewAndOld, "field 'txtSortNewAndOld'", TextView.class);
    // Clickable views are found first and cast afterwards, so the raw View can also be kept for
    // unbind. The debouncing listener ignores a click that arrives before the previous one has
    // been reset, then hands the view to onClick, which tells the three views apart by id.
    view = Utils.findRequiredView(source, R.id.layoutSortByDownload, "field 'layoutSortByDownload' and method 'onClick'");
    target.layoutSortByDownload = Utils.castView(view, R.id.layoutSortByDownload, "field 'layoutSortByDownload'", LinearLayout.class);
    sortByDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutSortByNewAndOld, "field 'layoutSortByNewAndOld' and method 'onClick'");
    target.layoutSortByNewAndOld = Utils.castView(view, R.id.layoutSortByNewAndOld, "field 'layoutSortByNewAndOld'", LinearLayout.class);
    sortByNewAndOldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", MaterialSearchView.class);
    target.mAVideoListRlMainView = Utils.findRequiredViewAsType(source, R.id.aVideoList_rlMainView, "field 'mAVideoListRlMainView'", RelativeLayout.class);
    // The scroll-to-top button follows the same pattern and reaches the onClick case that calls
    // scrollToTop.
    view = Utils.findRequiredView(source, R.id.aVideoList_fabHideShow, "field 'mAVideoListFabHideShow' and method 'onClick'");
    target.mAVideoListFabHideShow = Utils.castView(view, R.id.aVideoList_fabHideShow, "field 'mAVideoListFabHideShow'", FloatingActionButton.class);
    fabHideShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    VideoListActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAVideoListRvVideoList = null;
    target.mAVideoListSrlVideoView = null;
    target.mErrorView = null;
    target.mLoader = null;
    target.imgArrowDownload = null;
    target.imgArrowNewAndOld = null;
    target.txtSortDownload = null;
    target.txtSortNewAndOld = null;
    target.layoutSortByDownload = null;
    target.layoutSortByNewAndOld = null;
    target.searchView = null;
    target.mAVideoListRlMainView = null;
    target.mAVideoListFabHideShow = null;

    // Removing the listeners drops their references to the activity, which they hold through the
    // captured target.
    sortByDownloadView.setOnClickListener(null);
    sortByDownloadView = null;
    sortByNewAndOldView.setOnClickListener(null);
    sortByNewAndOldView = null;
    fabHideShowView.setOnClickListener(null);
    fabHideShowView = null;
  }
}
