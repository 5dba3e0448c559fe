/*
 * Connects a DisplayActivity to its layout. The constructor looks up the thumbnail image view and
 * the video view into the activity's fields. It also wires four buttons to the activity's single
 * onViewClicked handler and keeps each button so unbind can detach it. After one call to unbind,
 * the activity's fields are null and the buttons no longer call back.
 */
package com.pelrifen.tvserialvideostatus.status;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrifen.tvserialvideostatus.R;

public class DisplayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private DisplayActivity target;

  private View sendView;

  private View whatsappView;

  private View saveView;

  private View backView;

  public DisplayActivity_ViewBinding(final DisplayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not an
    // ImageView, and the quoted text names the field in that error.
    target.mAGalleryIvThumbnail = Utils.findRequiredViewAsType(source, R.id.aGallery_ivThumbnail, "field 'mAGalleryIvThumbnail'", ImageView.class);
    target.mAGalleryVvThumbnailVideo = Utils.findRequiredViewAsType(source, R.id.aGallery_vvThumbnailVideo, "field 'mAGalleryVvThumbnailVideo'", VideoView.class);
    // Send, WhatsApp, save and back all route to the same onViewClicked, which receives the
    // clicked view so it can tell them apart. The debouncing listener drops rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.aGallery_ivSend, "method 'onViewClicked'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aGallery_ivWhatsapp, "method 'onViewClicked'");
    whatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aGallery_ivSave, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.aGallery_ivBack, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DisplayActivity target = this.target;
    // A second call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAGalleryIvThumbnail = null;
    target.mAGalleryVvThumbnailVideo = null;

    // The anonymous listeners capture target, so removing them stops the views from holding on to
    // the activity.
    sendView.setOnClickListener(null);
    sendView = null;
    whatsappView.setOnClickListener(null);
    whatsappView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
