/*
 * Lets the user fill in a title, language and category, pick a video and a thumbnail image, and
 * send them as one multipart upload. Picker results come back through onActivityResult and are
 * stored in videoPath and thumbnailPath. The upload click validates network, title, lists, paths
 * and video size, in that order. Only then does it build the form body and pass it to uploadVideo.
 * The asynchronous response either finishes the activity or shows an error while the loader is
 * hidden again. Request codes 1 (video picker), 2 (storage permission) and 104 (image picker) tie
 * the outgoing requests to their result handlers.
 */
package com.pelrifen.tvserialvideostatus.upload_video;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelrifen.tvserialvideostatus.BaseActivity;
import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.TheVideoStatusApp;
import com.pelrifen.tvserialvideostatus.category.MainActivity;
import com.pelrifen.tvserialvideostatus.utils.Loader;
import com.pelrifen.tvserialvideostatus.utils.NetworkUtils;
import com.pelrifen.tvserialvideostatus.utils.UriUtils;
import com.pelrifen.tvserialvideostatus.widget.ApiResponse;
import com.pelrifen.tvserialvideostatus.widget.ImageCompressor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UploadActivity extends BaseActivity
{
    @BindView(R.id.toolbar)
    Toolbar			mToolbar;
    @BindView(R.id.aUpload_rlMainView)
    RelativeLayout	mAUploadRlMainView;
    @BindView(R.id.aUpload_edtVideoTitle)
    EditText		mAUploadEdtVideoTitle;
    @BindView(R.id.aUpload_spCategory)
    Spinner			mAUploadSpCategory;
    @BindView(R.id.aUpload_spLanguage)
    Spinner			mAUploadSpLanguage;
    @BindView(R.id.aUpload_flSelectVideo)
    FrameLayout		mAUploadFlSelectVideo;
    @BindView(R.id.aUpload_lblFileName)
    TextView		mAUploadLblFileName;
    @BindView(R.id.aUpload_lblThumbnailName)
    TextView		mAUploadLblThumbnailName;
    @BindView(R.id.loader)
    Loader			mLoader;

    /**
     * Set from the video picker result and read at upload; both this and thumbnailPath must be
     * non-empty before a body is built.
     */
    String videoPath;
    private String		 thumbnailPath;
    /**
     * Every path from the latest video selection, in ClipData order.
     */
    private List<String> videoPaths;

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_upload);
        ButterKnife.bind(this);

        setupToolbar(mToolbar, getString(R.string.upload_video));
        //For language spinner
        LanguageAdapter customLanguageAdapter = new LanguageAdapter(this, MainActivity.languageList);
        mAUploadSpLanguage.setAdapter(customLanguageAdapter);

        //For category spinner
        CategoryAdapter customCategoryAdapter = new CategoryAdapter(this, MainActivity.categoryList);
        mAUploadSpCategory.setAdapter(customCategoryAdapter);
    }

    @OnClick({
    			R.id.aUpload_llVideoUpload,
                R.id.aUpload_flSelectImage,
                R.id.aUpload_flSelectVideo
            })
    public void onViewClicked(View view)
    {
        // Holds the message of whichever check failed; every branch that does not return early
        // reaches the single showToast below.
        String error;
        switch(view.getId())
        {
            case R.id.aUpload_llVideoUpload:
                if(NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance()))
                {
                    // Clears the previous error first, so a corrected title no longer shows the
                    // old warning.
                    mAUploadEdtVideoTitle.setError(null);
                    if(isEmpty(mAUploadEdtVideoTitle.getText().toString().trim()))
                    {
                        mAUploadEdtVideoTitle.requestFocus();
                        mAUploadEdtVideoTitle.setError(getString(R.string.invalid_title));
                        return;
                    }

                    // The lists are checked as non-empty before they are indexed by spinner
                    // position.
                    if(MainActivity.languageList != null && MainActivity.languageList.size() != 0)
                    {
                        if(MainActivity.categoryList != null && MainActivity.categoryList.size() != 0)
                        {
                            final VideoUploadData videoUploadData = new VideoUploadData();
							// Language is sent by name and category by numeric id, matching the
							// String and int fields of VideoUploadData.
							videoUploadData.setLanguage(MainActivity.languageList.get(mAUploadSpLanguage.getSelectedItemPosition()).getLanguageName());
							videoUploadData.setCategory(MainActivity.categoryList.get(mAUploadSpCategory.getSelectedItemPosition()).getCategoryId());
                            videoUploadData.setTitle(mAUploadEdtVideoTitle.getText().toString().trim());
	                        final MultipartBody.Builder builder = new MultipartBody.Builder();
                            // A missing video or thumbnail shows a snackbar and returns, so no
                            // toast follows.
                            if(!isEmpty(videoPath) && !isEmpty(thumbnailPath))
                            {
	                            final File videoFile = new File(videoPath);
	                            // Videos over 5 MB set the not_exceed_more_mb message instead of
	                            // uploading.
	                            if(isFileSizeValid(videoFile.getPath()))
	                            {
	                                // The form carries three parts: video_file, upload_data (the
	                                // JSON of videoUploadData, including the formatted size) and
	                                // img_file.
	                                final RequestBody videoBody = RequestBody.create(MediaType.parse("video/*"), videoFile);
	                                builder.addPart(MultipartBody.Part.createFormData("video_file", videoFile.getName(), videoBody));
	                                videoUploadData.setSize(formatFileSize(videoFile.getPath()));
	                                builder.addFormDataPart("upload_data", TheVideoStatusApp.getInstance().getGson().toJson(videoUploadData));
	                                builder.setType(MultipartBody.FORM);

	                                // The compressor's returned path is attached, not the picked
	                                // thumbnail path.
	                                final File thumbnailFile = new File(ImageCompressor.compressImage(thumbnailPath));
	                                final RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), thumbnailFile);
	                                builder.addPart(MultipartBody.Part.createFormData("img_file", thumbnailFile.getName(), imageBody));
	                                hideKeyboard(mAUploadEdtVideoTitle);
	                                // Returning here skips the error toast after the switch.
	                                uploadVideo(builder.build());
	                                return;
	                            }
	                            else
	                                error = getString(R.string.not_exceed_more_mb);
	                        }
                            else
                            {
                                showSnackbar(mAUploadRlMainView, getString(R.string.upload_thumbnail_video));
                                return;
                            }
                        }
                        else
                            error = getString(R.string.invalid_category);
                    }
                    else
                        error = getString(R.string.invalid_language);
                }
                else
                    error = getString(R.string.error_network_no_internet);
				showToast(error);
                break;

            case R.id.aUpload_flSelectImage:
            	// Without the permission, the request is made with code 2, and
            	// onRequestPermissionsResult opens the picker once it is granted.
            	if(hasStoragePermission())
            		openImagePicker();
            	else
            		requestStoragePermission();
                break;

            case R.id.aUpload_flSelectVideo:
                Intent intent;
	            // Below KitKat, a GET_CONTENT chooser is used; otherwise, OPEN_DOCUMENT limited to
	            // openable documents. Both allow multiple mp4 selections.
	            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
	            {
	            	intent = new Intent();
	            	intent.setType("video/mp4");
	            	intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
	            	intent.setAction(Intent.ACTION_GET_CONTENT);
	            	intent = Intent.createChooser(intent,
                		    getString(R.string.select_video));
                }
	            else
                {
	            	intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
	            	intent.addCategory(Intent.CATEGORY_OPENABLE);
	            	intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
	            	intent.setType("video/mp4");
	            }
	            // Request code 1 must match the video branch of onActivityResult.
	            startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * A multi-item pick arrives as ClipData, and a single pick only as getData. Each URI becomes a
     * file path through UriUtils.getPath, so the list has one entry per selected item.
     */
    private List<String> getSelectedPaths(int requestCode, Intent intent)
    {
		List<String> selectionResult = new ArrayList<>();
        final ClipData clipData = intent.getClipData();
		if(clipData != null)
		{
			for(int i = 0; i < clipData.getItemCount(); i++)
				selectionResult.add(UriUtils.getPath(this, clipData.getItemAt(i).getUri()));
		}
		else
		{
			selectionResult.add(UriUtils.getPath(this, intent.getData()));
		}
		return selectionResult;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
	                                       int[] grantResults)
	{
	    // Code 2 is the one passed by requestStoragePermission.
	    switch (requestCode) {
	        case 2:
	        {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED)
	            {
		            openImagePicker();
	            } 
	            else 
	            	showSnackbar(mAUploadRlMainView, getString(R.string.enable_permission));
	            return;
	        }
	    }
	}
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		File file;
		TextView label;
		// Any other request code, or a cancelled picker, returns without touching the stored paths
		// or labels.
		if(requestCode == 1 && resultCode == Activity.RESULT_OK)
		{
			videoPaths = getSelectedPaths(requestCode, data);
			// Each path overwrites the previous one, so videoPath ends as the last selected path;
			// for a selection of a.mp4 then b.mp4, it holds b.mp4.
			for(int i = 0; i < videoPaths.size(); i++)
				videoPath = videoPaths.get(i);
			file = new File(videoPath);
			label = mAUploadLblFileName;
		}
		else if(requestCode == 104 && resultCode == Activity.RESULT_OK)
		{
			// The image picker is not set to allow multiple, so the single URI is read from
			// getData.
			thumbnailPath = UriUtils.getPath(getApplicationContext(), data.getData());
			file = new File(thumbnailPath);
			label = mAUploadLblThumbnailName;
		}
		else
			return;
		
		// The label shows only the file name, not the full path.
		label.setText(file.getName());
	}

	private boolean hasStoragePermission()
	{
		return ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
				PackageManager.PERMISSION_GRANTED;
		
	}
	
	private void requestStoragePermission()
	{
		ActivityCompat.requestPermissions(this, 
	    		new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
	}
    
	private void openImagePicker()
	{
		Intent pickImageIntent = new Intent();
		pickImageIntent.setType("image/*");
		// On M and below, ACTION_GET_CONTENT is used; above M, ACTION_OPEN_DOCUMENT with
		// CATEGORY_OPENABLE.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
		{
			pickImageIntent.setAction(Intent.ACTION_GET_CONTENT);
		}
		else
		{
			pickImageIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
	        pickImageIntent.addCategory(Intent.CATEGORY_OPENABLE);
		}
        // Request code 104 must match the thumbnail branch of onActivityResult.
        startActivityForResult(Intent.createChooser(pickImageIntent, getString(R.string.select_image_gallery)),
				104);
    }

    private boolean isFileSizeValid(String path)
    {
        final File file = new File(path);
        // Bytes are converted to megabytes, and the limit is inclusive: 5,242,880 bytes gives
        // exactly 5.0 and passes. File.length returns 0 for a missing file, which also passes.
        final double length = file.length() / 1024d / 1024d;
        return length <= 5.0;
    }

    public void showLoader(int messageId)
    {
        mLoader.setVisibility(View.VISIBLE);
    }

    public void hideLoader()
    {
        // The null check covers the binding's unbind, which sets mLoader to null before a late
        // callback can arrive.
        if(mLoader != null) mLoader.setVisibility(View.GONE);
    }

    public String formatFileSize(String path)
    {
        final File file = new File(path);
        final long length = file.length();
        // A zero length is returned early, because log10(0) is negative infinity and would produce
        // an invalid unit index.
        if(length <= 0) return "0";
        final String[] sizeUnit = new String[] { "B", "kB", "MB", "GB", "TB" };
        // The unit index is floor(log base 1024 of length). For example, 1536 bytes gives 3.186 /
        // 3.010 ≈ 1.06, so index 1 (kB).
        final int unitIndex = (int) (Math.log10(length) / Math.log10(1024));
        // At most one decimal place, with grouping: 1536 / 1024 = 1.5 gives "1.5 kB", and
        // 5,242,880 bytes gives "5 MB".
        return new DecimalFormat("#,##0.#").format(length / Math.pow(1024, unitIndex)) + " " + sizeUnit[unitIndex];
    }

    /**
     * Shows the server's message and closes the screen with finish.
     */
    public void onUploadSuccess(ApiResponse response)
    {
        hideLoader();
        showToast(response.getMessage());
        finish();
    }

    public void showError(int errorCode, String errorMessage)
    {
        hideLoader();
		showSnackbar(mAUploadRlMainView, errorMessage);
	}

    public void uploadVideo(MultipartBody body)
    {
        // The network check repeats here, so calls that skip onViewClicked are also covered;
        // without a network, no request is sent.
        if(NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance()))
        {
            showLoader(R.string.please_wait);
            // The call runs asynchronously, and the loader stays visible until one of the
            // callbacks hides it.
            apiService.uploadVideo(body).enqueue(new Callback<ApiResponse>()
            {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
                {
	                String error;
                    // Retrofit gives a null body for unsuccessful HTTP responses, which falls back
                    // to the generic message. A body with isSuccess false shows the server's own
                    // message.
                    if(response.body() != null)
                    {
                        if(response.body().isSuccess())
                        {
                            onUploadSuccess(response.body());
                            return;
                        }
                        else error = response.body().getMessage();
                    }
                    else
                    	error = getString(R.string.something_went_wrong);
					showError(103, error);
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable error)
                {
                    // Transport failures, such as an unreachable host, show a fixed client error
                    // string instead of the exception text.
                    showError(103,
                            TheVideoStatusApp.getInstance().getString(R.string.error_network_client_error));
                }
            });

        }
        else showNoInternetError();
    }

	public void showNoInternetError()
	{
        hideLoader();
        showSnackbar(mAUploadRlMainView, getString(R.string.error_network_no_internet));
    }
}
