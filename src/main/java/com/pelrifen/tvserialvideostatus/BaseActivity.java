/*
 * Base for the app's screens, giving each a FirebaseAnalytics instance and an ApiService once its
 * onCreate has run, plus helpers for the toolbar, messages, images, the keyboard, sharing and
 * saving. Video lists follow a fixed order: setupVideoList binds VideoAdapter and the tap handler
 * to a list the caller owns, and showVideoRows later refills that same list. It then puts a banner
 * AdView at each index divisible by four, loads the banners one after another and replays the
 * slide-in animation. Saving copies a file byte for byte into a folder on external storage.
 * Sharing hands a file to other apps through a FileProvider content URI.
 */
package com.pelrifen.tvserialvideostatus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelrifen.tvserialvideostatus.api.ApiClient;
import com.pelrifen.tvserialvideostatus.api.ApiService;
import com.pelrifen.tvserialvideostatus.category.adapter.VideoAdapter;
import com.pelrifen.tvserialvideostatus.category.model.VideoResponse;
import com.pelrifen.tvserialvideostatus.utils.NetworkUtils;
import com.pelrifen.tvserialvideostatus.utils.RecyclerItemClickListener;
import com.pelrifen.tvserialvideostatus.videodetails.VideoDetailsActivity;
import com.pelrifen.tvserialvideostatus.widget.DividerItemDecoration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * What every screen shares: the API, analytics, the toolbar, messages, images and files.
 */
public class BaseActivity extends AppCompatActivity {
    public FirebaseAnalytics analytics;
    public ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses use these two fields, so they must call super.onCreate before sending any
        // request.
        analytics = FirebaseAnalytics.getInstance(this);
        apiService = ApiClient.createApi();
    }

    public void setupToolbar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen instead of navigating to a declared parent, so the user
        // returns to whatever lies below it in the back stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the page at the given URL in a WebView under a toolbar with the given title.
     */
    protected void showWebPage(int titleId, int urlId) {
        setContentView(R.layout.activity_web_view);
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(titleId));
        ((WebView) findViewById(R.id.web_view)).loadUrl(getString(urlId));
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void openActivityFromView(Class<?> cls, View view, String key, int value) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(key, value);
        if (view != null) {
            // The new screen grows from the tapped view's own bounds, starting at its top-left
            // corner and using its full width and height; with no view it opens with the default
            // transition.
            startActivity(intent, ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle());
        } else {
            startActivity(intent);
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        // Every message this class shows goes through here, so all of them appear as short toasts.
        showToast(message);
    }

    public void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The flag 0 puts no condition on hiding, so the keyboard is hidden whether it was opened
        // explicitly or implicitly.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void loadImage(Activity activity, ImageView imageView, String url, int placeholder, int error) {
        // Glide shows the placeholder while loading and the error drawable if the load fails, and
        // ties the request to the activity's lifecycle.
        Glide.with(activity).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    /**
     * Shows the adapter's new rows, sliding them in.
     */
    public static void runLayoutAnimation(RecyclerView recyclerView) {
        LayoutAnimationController controller = new LayoutAnimationController(
                AnimationUtils.loadAnimation(recyclerView.getContext(), android.R.anim.slide_in_left));
        // The animation is set before the change is announced and scheduled after it, so the next
        // layout, triggered by notifyDataSetChanged, plays it; the list must already have an
        // adapter, as setupVideoList sets.
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Releases the banner ads among rows that are about to be dropped.
     */
    public static void destroyAds(List<Object> items) {
        // Items that are not AdView are passed over, and the list itself is left unchanged, so
        // removing the rows is up to the caller.
        for (Object item : items) {
            if (item instanceof AdView) {
                ((AdView) item).destroy();
            }
        }
    }

    /**
     * Readies a list for showVideoRows: VideoAdapter's rows, where a tap on a video opens its
     * details (offline, the no-internet message).
     */
    public void setupVideoList(RecyclerView recyclerView, final ArrayList<Object> items) {
        // Vertical and not reversed, with a divider drawn between rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.line_divider));
        recyclerView.setAdapter(new VideoAdapter(this, items));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // every fourth position holds a banner ad
                if (position % 4 == 0) {
                    return;
                }
                if (NetworkUtils.isNetworkAvailable(BaseActivity.this)) {
                    Intent intent = new Intent(BaseActivity.this, VideoDetailsActivity.class);
                    // The position counts the ad rows too, so it indexes items directly: with ads
                    // at 0 and 4, position 5 is the fourth video.
                    intent.putExtra("pass_video_data", (VideoResponse.Video) items.get(position));
                    intent.putExtra("VIDEO_POSITION", position);
                    startActivity(intent);
                } else {
                    showMessage(getString(R.string.error_network_no_internet));
                }
            }
        }));
    }

    /**
     * Shows the videos with a banner ad at every fourth row, as VideoAdapter expects.
     */
    public void showVideoRows(RecyclerView recyclerView, ArrayList<Object> items, List<VideoResponse.Video> videos) {
        // The adapter already holds this same list from setupVideoList, and clearing it is what
        // makes a new result replace the old one.
        items.clear();
        if (videos != null) {
            items.addAll(videos);
        }
        // The bound grows with each insert, so ads land at 0, 4, 8 and so on.
        for (int i = 0; i <= items.size(); i += 4) {
            // With five videos, 0 ≤ 5 puts an ad at 0 (size 6), 4 ≤ 6 puts one at 4 (size 7), and
            // 8 > 7 stops, giving ad, v1, v2, v3, ad, v4, v5; with no videos a single ad at 0 is
            // still added.
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getString(R.string.banner));
            items.add(i, adView);
        }
        // Starts the chain at the first ad; each later ad is requested from its predecessor's
        // listener.
        loadBannerAd(items, 0);
        runLayoutAnimation(recyclerView);
    }

    /**
     * Ads load one at a time; each outcome moves on to the ad four rows later.
     */
    private void loadBannerAd(final ArrayList<Object> items, final int index) {
        // Stops once the step of four runs past the end; since the loop above put an ad at every
        // multiple of four below the final size, each index reached before that holds an AdView.
        if (index >= items.size()) {
            return;
        }
        AdView adView = (AdView) items.get(index);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                loadBannerAd(items, index + 4);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("BaseActivity", "The previous banner ad failed to load. Attempting to load the next banner ad in the items list.");
                // A failed banner does not stop the chain: the next one is still requested.
                loadBannerAd(items, index + 4);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The folder that saveFile copies statuses into.
     */
    public static File getSavedFolder() {
        // A new File object is built on each call; saveFile creates the folder and
        // DownloadActivity lists it.
        return new File(Environment.getExternalStorageDirectory(), "TVSerialVideoStatus");
    }

    public void saveFile(String path) {
        File source = new File(path);
        File folder = getSavedFolder();
        // The result of mkdirs is not checked; if the folder is missing, the output stream below
        // fails with an IOException and the error message is shown.
        folder.mkdirs();
        // A file of the saved folder itself: copying it onto itself would empty it.
        if (folder.equals(source.getParentFile())) {
            showMessage(getString(R.string.file_saved));
            return;
        }
        // The copy keeps the source's name and overwrites any saved file of that name, and both
        // streams close when the block ends, even on error.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(new File(folder, source.getName()))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            showMessage(getString(R.string.file_saved));
        } catch (IOException e) {
            showMessage(getString(R.string.something_went_wrong));
        }
    }

    public void shareFile(File file) {
        // The chooser lets the user pick any app that accepts a single shared file of this type.
        startActivity(Intent.createChooser(createShareIntent(file.getPath()), getString(R.string.share_via)));
    }

    public void shareOnWhatsApp(String path) {
        Intent intent = createShareIntent(path);
        // Naming one package skips the chooser and sends the intent straight to that app.
        intent.setPackage("com.whatsapp");
        startActivity(intent);
    }

    private Intent createShareIntent(String path) {
        File file = new File(path);
        // The authority must match a FileProvider declared for this package, and the file must lie
        // under one of its configured paths; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The MIME type comes from the name's extension, so a ".mp4" file gives "video/mp4"; an
        // extension the map does not know gives a null type.
        intent.setType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName())));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
