/*
 * Robolectric tests for the video upload screen, run against a stub server that is started before
 * each test and stopped after it. setUp fetches languages and categories from the stub API and
 * stores them in MainActivity's static lists before building the screen, and the upload test then
 * picks spinner entries from them. A test that empties those lists has to restore them itself.
 * Picked files reach the activity either through the shadow's receiveResult for an intent it
 * started, or through direct onActivityResult calls using request code 1 for the video and 104 for
 * the thumbnail. The tests cover a full upload, the order of validation checks and the size limit,
 * size formatting, a refused storage permission, and resolving content URIs through a fake
 * MediaStore provider.
 */
package com.pelrifen.tvserialvideostatus.upload_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.TestSupport;
import com.pelrifen.tvserialvideostatus.api.ApiClient;
import com.pelrifen.tvserialvideostatus.category.MainActivity;
import com.pelrifen.tvserialvideostatus.category.model.CategoryResponse;
import com.pelrifen.tvserialvideostatus.category.model.VideoRequest;
import com.pelrifen.tvserialvideostatus.category.model.VideoResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UploadActivityTest {
    /**
     * One mebibyte is 1,048,576 bytes; the size limit test uses 5 * MIB and one byte more.
     */
    private static final long MIB = 1024 * 1024;
    private StubServer server;
    private UploadActivity activity;

    @Before
    public void setUp() throws IOException {
        server = TestSupport.startServer();
        // execute blocks until the stub server answers, so both lists are set before the screen is
        // built.
        CategoryResponse lists = ApiClient.createApi().getCategoryLanguages().execute().body();
        MainActivity.languageList = new ArrayList<>(lists.getLanguages());
        MainActivity.categoryList = new ArrayList<>(lists.getCategories());
        activity = Robolectric.buildActivity(UploadActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadedVideoIsListedInItsCategory() throws IOException {
        // The storage permission is granted first. The title is typed with spaces around it, and
        // the server later returns it trimmed. Spinner position 2 picks the category that the test
        // later queries as id 3 and the language read back as English.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((EditText) activity.findViewById(R.id.aUpload_edtVideoTitle)).setText(" Rainy Day Duet ");
        ((Spinner) activity.findViewById(R.id.aUpload_spCategory)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.aUpload_spLanguage)).setSelection(2);

        click(R.id.aUpload_flSelectVideo);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        Intent picked = new Intent();
        // Two files are returned as clip data, and the label must show duet.mp4, the second item.
        picked.setClipData(ClipData.newRawUri(null, file("first.mp4", 100)));
        picked.getClipData().addItem(new ClipData.Item(file("duet.mp4", 2000)));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        assertEquals("duet.mp4", text(R.id.aUpload_lblFileName));

        click(R.id.aUpload_flSelectImage);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The thumbnail picker is answered with a PNG copied from the stub server's media folder.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(thumbnail()));
        assertEquals("thumb.png", text(R.id.aUpload_lblThumbnailName));

        click(R.id.aUpload_llVideoUpload);
        // The upload finishes asynchronously and the screen closes itself on success, so the wait
        // is for isFinishing.
        TestSupport.idleUntil(activity::isFinishing);
        assertEquals("Video uploaded", ShadowToast.getTextOfLatestToast());
        VideoRequest request = new VideoRequest();
        request.setCategoryId(3);
        // The test reads back the newest video of category 3: get(0) must be the upload, with the
        // trimmed title, the chosen language and a thumbnail name made of thumb_, digits and .jpg.
        VideoResponse.Video video = ApiClient.createApi().getVideoList(request).execute().body().getVideos().get(0);
        assertEquals("Rainy Day Duet", video.getTitle());
        assertEquals("English", video.getLanguageName());
        assertTrue(video.getThumbnail().matches("thumb_\\d+\\.jpg"));
    }

    @Test
    public void checksRunInOrderUpToTheSizeLimit() throws IOException {
        // The active network is saved so it can be restored after the offline case.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ArrayList<CategoryResponse.Language> languages = MainActivity.languageList;
        ArrayList<CategoryResponse.Category> categories = MainActivity.categoryList;
        // Emptying both static lists lets the language and category checks fail in turn; the saved
        // lists are put back one at a time below.
        MainActivity.languageList = new ArrayList<>();
        MainActivity.categoryList = new ArrayList<>();
        EditText title = activity.findViewById(R.id.aUpload_edtVideoTitle);

        // Each upload click must stop at the first check that fails, in this order: network,
        // title, language, category, both files chosen, then file size.
        assertToastAfterUpload(R.string.error_network_no_internet);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(R.id.aUpload_llVideoUpload);
        // A blank title is reported as an error on the field, not as a toast.
        assertEquals(activity.getString(R.string.invalid_title), title.getError().toString());
        title.setText("Edge");
        assertToastAfterUpload(R.string.invalid_language);
        MainActivity.languageList = languages;
        assertToastAfterUpload(R.string.invalid_category);
        MainActivity.categoryList = categories;
        click(R.id.aUpload_llVideoUpload);
        // With the lists restored and no files chosen, a snackbar asks for both the thumbnail and
        // the video.
        assertEquals(activity.getString(R.string.upload_thumbnail_video), text(android.support.design.R.id.snackbar_text));

        activity.onActivityResult(104, Activity.RESULT_OK, new Intent().setData(thumbnail()));
        // 5 MiB plus one byte is rejected with not_exceed_more_mb, while exactly 5 MiB is
        // accepted, so the limit includes 5 MiB itself.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(file("big.mp4", 5 * MIB + 1)));
        assertToastAfterUpload(R.string.not_exceed_more_mb);
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(file("big.mp4", 5 * MIB)));
        click(R.id.aUpload_llVideoUpload);
        TestSupport.idleUntil(activity::isFinishing);
        assertEquals("Video uploaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formatFileSizeUsesBinaryUnits() throws IOException {
        // An empty file formats as plain 0, and below 1024 bytes the count is shown with a
        // grouping comma and B. Each unit is 1024 of the one before: 1024 bytes is 1 kB, 1.5 MiB
        // is 1.5 MB and 2048 MiB is 2 GB.
        assertEquals("0", activity.formatFileSize(file("a", 0).getPath()));
        assertEquals("1,023 B", activity.formatFileSize(file("a", 1023).getPath()));
        assertEquals("1 kB", activity.formatFileSize(file("a", 1024).getPath()));
        assertEquals("1.5 MB", activity.formatFileSize(file("a", 3 * MIB / 2).getPath()));
        assertEquals("2 GB", activity.formatFileSize(file("a", 2048 * MIB).getPath()));
    }

    @Test
    public void refusedStoragePermissionShowsSnackbar() {
        // With the permission denied, clicking the thumbnail picker requests it with code 2
        // instead of opening a picker, and a denied result then shows the enable_permission
        // snackbar.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.aUpload_flSelectImage);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.enable_permission), text(android.support.design.R.id.snackbar_text));
    }

    @Test
    public void contentUrisResolveThroughTheirMediaStoreRow() {
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");
        ResolveInfo documents = new ResolveInfo();
        documents.providerInfo = new ProviderInfo();
        documents.providerInfo.authority = "com.android.providers.media.documents";
        // DocumentsContract decides whether a URI is a document by the providers that resolve
        // PROVIDER_INTERFACE, so this entry makes the media documents URI below count as one.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);

        // A plain media content URI is resolved through its row's _data path, and the label shows
        // only the file name, cover.jpg.
        activity.onActivityResult(104, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("cover.jpg", text(R.id.aUpload_lblThumbnailName));
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(
                DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "video:42")));
        assertEquals("party.mp4", text(R.id.aUpload_lblFileName));

        // Under the external storage authority, primary:Download/duet.mp4 must become that
        // relative path under external storage; MediaStoreRows answers no such URI.
        documents.providerInfo.authority = "com.android.externalstorage.documents";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(
                DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Download/duet.mp4")));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Download/duet.mp4").getPath(), activity.videoPath);
    }

    /** The device's MediaStore: two rows and their _data paths. */
    public static class MediaStoreRows extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor uses the caller's projection and fills only its first column, with a
            // _data path. A URI that matches neither row gets an empty cursor.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.toString().equals("content://media/external/images/media/7"))
                cursor.addRow(new Object[] {"/sdcard/DCIM/cover.jpg"});
            if (uri.toString().equals("content://media/external/video/media/42"))
                cursor.addRow(new Object[] {"/sdcard/Movies/party.mp4"});
            return cursor;
        }

        /**
         * onCreate returns true so the provider is usable; the other operations are inert.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Clicks upload and idles, then checks that the latest toast is the given string resource.
     */
    private void assertToastAfterUpload(int message) {
        click(R.id.aUpload_llVideoUpload);
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Idling after performClick lets posted work such as toasts and snackbars run before the
     * caller checks them.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setLength sizes the file in the cache directory to exactly length bytes without writing
     * content, so even 5 MiB files are cheap; reusing a name resizes the same file.
     */
    private Uri file(String name, long length) throws IOException {
        File file = new File(activity.getCacheDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        return Uri.fromFile(file);
    }

    private Uri thumbnail() throws IOException {
        File file = new File(activity.getCacheDir(), "thumb.png");
        // The source path is resolved against the working directory, and Files.copy fails if
        // thumb.png already exists in the cache directory, so this runs once per test.
        Files.copy(new File("stubs/server/media/thumb_1.png").toPath(), file.toPath());
        return Uri.fromFile(file);
    }
}
