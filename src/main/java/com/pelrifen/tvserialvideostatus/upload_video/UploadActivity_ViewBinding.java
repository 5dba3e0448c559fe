/*
 * Connects UploadActivity's fields and click handler to the views in its layout. The constructor
 * looks up each required view by id and assigns it, cast, to the activity field. The three
 * clickable views get listeners that forward to onViewClicked, which then dispatches on the view
 * id. unbind reverses this: it clears the fields, removes the listeners and drops the target. A
 * second call throws.
 */
package com.pelrifen.tvserialvideostatus.upload_video;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.utils.Loader;

public class UploadActivity_ViewBinding implements Unbinder
{
	/**
	 * Becomes null in unbind, which marks the bindings as cleared.
	 */
	private UploadActivity target;

	/**
	 * These views are kept only so unbind can detach their listeners.
	 */
	private View flSelectVideoView;
	private View llVideoUploadView;
	private View flSelectImageView;

	public UploadActivity_ViewBinding(final UploadActivity target, View source)
	{
		this.target = target;

		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mAUploadEdtVideoTitle = Utils.findRequiredViewAsType(source, R.id.aUpload_edtVideoTitle,
				"field 'mAUploadEdtVideoTitle'", EditText.class);
		target.mAUploadSpLanguage = Utils.findRequiredViewAsType(source, R.id.aUpload_spLanguage,
				"field 'mAUploadSpLanguage'", Spinner.class);
		// The video frame is both a bound field and a click target, so it is found once and then
		// cast for the field.
		View view = Utils.findRequiredView(source, R.id.aUpload_flSelectVideo, "field 'mAUploadFlSelectVideo' " +
				"and method 'onViewClicked'");
		target.mAUploadFlSelectVideo = Utils.castView(view, R.id.aUpload_flSelectVideo, "field " +
				"'mAUploadFlSelectVideo'", FrameLayout.class);
		flSelectVideoView = view;
		// Butter Knife's debouncing listener drops rapid repeat taps before forwarding to
		// onViewClicked.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		target.mLoader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mLoader'", Loader.class);
		target.mAUploadRlMainView = Utils.findRequiredViewAsType(source, R.id.aUpload_rlMainView, "field " +
				"'mAUploadRlMainView'", RelativeLayout.class);
		target.mAUploadLblFileName = Utils.findRequiredViewAsType(source, R.id.aUpload_lblFileName, "field " +
				"'mAUploadLblFileName'", TextView.class);
		target.mAUploadLblThumbnailName = Utils.findRequiredViewAsType(source, R.id.aUpload_lblThumbnailName, "field " +
				"'mAUploadLblThumbnailName'", TextView.class);
		target.mAUploadSpCategory = Utils.findRequiredViewAsType(source, R.id.aUpload_spCategory, "field " +
				"'mAUploadSpCategory'", Spinner.class);
		// The upload button and the image frame are click targets only and are not stored in
		// activity fields.
		view = Utils.findRequiredView(source, R.id.aUpload_llVideoUpload, "method 'onViewClicked'");
		llVideoUploadView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.aUpload_flSelectImage, "method 'onViewClicked'");
		flSelectImageView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked(v);
			}
		});
	}

	@Override
	public void unbind()
	{
		UploadActivity target = this.target;
		// Reading target into a local first lets the fields be cleared after this.target is set to
		// null.
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling the fields lets hideLoader's null check detect that the views are gone.
		target.mToolbar = null;
		target.mAUploadEdtVideoTitle = null;
		target.mAUploadSpLanguage = null;
		target.mAUploadFlSelectVideo = null;
		target.mLoader = null;
		target.mAUploadRlMainView = null;
		target.mAUploadLblFileName = null;
		target.mAUploadLblThumbnailName = null;
		target.mAUploadSpCategory = null;

		// Removing the listeners stops clicks from reaching the activity after unbind.
		flSelectVideoView.setOnClickListener(null);
		flSelectVideoView = null;
		llVideoUploadView.setOnClickListener(null);
		llVideoUploadView = null;
		flSelectImageView.setOnClickListener(null);
		flSelectImageView = null;
	}
}
