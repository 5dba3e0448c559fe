/*
 * Fills the list, pull-to-refresh and error-view fields of TabImages from its view, and nulls them
 * on unbind so TabImages keeps no references to these views.
 */
package com.pelrifen.tvserialvideostatus.status;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.widget.ErrorView;

public class TabImages_ViewBinding implements Unbinder {
  private TabImages target;

  public TabImages_ViewBinding(TabImages target, View source) {
    this.target = target;

    // All three lookups throw if an id is missing or its view has another type, and the error text
    // names the field.
    target.mTImageRvImagesList = Utils.findRequiredViewAsType(source, R.id.tImage_rvImagesList, "field 'mTImageRvImagesList'", RecyclerView.class);
    target.mTImageSrlImageView = Utils.findRequiredViewAsType(source, R.id.tImage_srlImageView, "field 'mTImageSrlImageView'", SwipeRefreshLayout.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", ErrorView.class);
  }

  @Override
  public void unbind() {
    TabImages target = this.target;
    // Calling unbind again throws because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTImageRvImagesList = null;
    target.mTImageSrlImageView = null;
    target.mErrorView = null;
  }
}
