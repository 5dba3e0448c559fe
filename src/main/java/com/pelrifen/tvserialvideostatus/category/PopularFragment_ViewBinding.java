/*
 * Connects the fragment's package-private view fields to views found in the inflated layout; the
 * lookup helpers take a description naming the field, which they can use when a view is missing or
 * of the wrong type. The constructor fills every field and routes clicks on the floating button
 * through a debouncing listener to onViewClicked. unbind clears the fields and the click listener;
 * a second call throws.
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

public class PopularFragment_ViewBinding implements Unbinder {
  private PopularFragment target;

  /**
   * Kept so unbind can detach the click listener after the target's fields are cleared.
   */
  private View fabView;

  public PopularFragment_ViewBinding(final PopularFragment target, View source) {
    this.target = target;

    target.mFPopularRvPopularList = Utils.findRequiredViewAsType(source, R.id.fPopular_rvPopularList, "field 'mFPopularRvPopularList'", RecyclerView.class);
    target.mFPopularSrlPopularView = Utils.findRequiredViewAsType(source, R.id.fPopular_srlPopularView, "field 'mFPopularSrlPopularView'", SwipeRefreshLayout.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", ErrorView.class);
    target.mLoader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mLoader'", Loader.class);
    target.mFPopularRlMainView = Utils.findRequiredViewAsType(source, R.id.fPopular_rlMainView, "field 'mFPopularRlMainView'", RelativeLayout.class);
    View view;
    // The floating button is looked up once and serves both as a field and as the click source for
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.fPopular_fabHideShow, "field 'mAPopularFabHideShow' and method 'onViewClicked'");
    target.mAPopularFabHideShow = Utils.castView(view, R.id.fPopular_fabHideShow, "field 'mAPopularFabHideShow'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PopularFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Setting target to null first makes any later unbind call fail the check above.
    this.target = null;

    target.mFPopularRvPopularList = null;
    target.mFPopularSrlPopularView = null;
    target.mErrorView = null;
    target.mLoader = null;
    target.mFPopularRlMainView = null;
    target.mAPopularFabHideShow = null;

    // Detaching the listener stops the button from calling into a fragment whose views are gone.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
