/*
 * Binds the six view fields of a WatchHistoryAdapter.ViewHolder to views inside one inflated video
 * row, and clears them on unbind. ViewHolder's constructor starts this through ButterKnife.bind,
 * so every field is set before onBindViewHolder uses it.
 */
package com.pelrifen.tvserialvideostatus.local;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrifen.tvserialvideostatus.R;

public class WatchHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WatchHistoryAdapter.ViewHolder target;

  /**
   * source is the root view of the row; each id must exist there with the stated type, or the
   * lookup fails and names the field.
   */
  public WatchHistoryAdapter$ViewHolder_ViewBinding(WatchHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIVideoIvThumbVideo = Utils.findRequiredViewAsType(source, R.id.iVideo_ivThumbVideo, "field 'mIVideoIvThumbVideo'", ImageView.class);
    target.mIVideoLblVideoOfTheDay = Utils.findRequiredViewAsType(source, R.id.iVideo_lblVideoOfTheDay, "field 'mIVideoLblVideoOfTheDay'", TextView.class);
    target.mIVideoFlVideoThumbImgHolder = Utils.findRequiredViewAsType(source, R.id.iVideo_flVideoThumbImgHolder, "field 'mIVideoFlVideoThumbImgHolder'", FrameLayout.class);
    target.mIVideoTxtVideoTitle = Utils.findRequiredViewAsType(source, R.id.iVideo_txtVideoTitle, "field 'mIVideoTxtVideoTitle'", TextView.class);
    target.mIVideoTxtCategoryAndViewCount = Utils.findRequiredViewAsType(source, R.id.iVideo_txtCategoryAndViewCount, "field 'mIVideoTxtCategoryAndViewCount'", TextView.class);
    target.mIVideoTxtLanguageTitle = Utils.findRequiredViewAsType(source, R.id.iVideo_txtLanguageTitle, "field 'mIVideoTxtLanguageTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    WatchHistoryAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The views are released field by field, so the holder keeps no references into the row.
    target.mIVideoIvThumbVideo = null;
    target.mIVideoLblVideoOfTheDay = null;
    target.mIVideoFlVideoThumbImgHolder = null;
    target.mIVideoTxtVideoTitle = null;
    target.mIVideoTxtCategoryAndViewCount = null;
    target.mIVideoTxtLanguageTitle = null;
  }
}
