/*
 * Robolectric tests for the Status page, which lists image and video files from a WhatsApp
 * statuses folder under external storage, and for the full-screen viewer it opens. setUp writes
 * three media files and a .nomedia file, each holding its own name as content and each with its
 * own modification time, so order and content can be checked later. statusPage opens the main
 * screen on page 4 and idles so the tabs are laid out before the tests read them. The tests check
 * the split into image and video tabs, the save, share, WhatsApp and open actions on a row, and
 * how the viewer shows an image or plays a video.
 */
package com.pelrifen.tvserialvideostatus.status;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.pelrifen.tvserialvideostatus.BaseActivity;
import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.category.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {
    private File folder;

    @Before
    public void setUp() throws Exception {
        // mkdirs creates the whole path, because the files below cannot be written into a folder
        // that does not exist.
        folder = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        folder.mkdirs();
        status("a.jpg", 1000_000L);
        status("b.png", 2000_000L);
        status("c.mp4", 3000_000L);
        // .nomedia has the newest time, yet the expected arrays show it must appear in neither
        // tab.
        status(".nomedia", 4000_000L);
        // Registering png lets the share intent carry image/png as its type, which the share check
        // expects.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
    }

    /**
     * Because the content equals the file name, a copy can be matched byte for byte;
     * setLastModified must succeed for the newest-first checks to mean anything.
     */
    private void status(String name, long time) throws Exception {
        File file = new File(folder, name);
        Files.write(file.toPath(), name.getBytes());
        assertTrue(file.setLastModified(time));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Status page (page 4) of the main screen, its tabs laid out. */
    private static MainActivity statusPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(4);
        idle();
        return main;
    }

    /**
     * Cuts each item's path down to its file name, keeping the order, so the arrays can be
     * compared without the folder prefix.
     */
    private static String[] paths(ArrayList<MediaItem> items) {
        String[] paths = new String[items.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = new File(items.get(i).getPath()).getName();
        }
        return paths;
    }

    @Test
    public void tabsSplitImagesAndVideosNewestFirst() {
        MainActivity main = statusPage();
        TabImages images = null;
        TabImages videos = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Both tabs are TabImages, and only the ARG_VIDEOS argument tells the video tab apart
            // from the image tab.
            if (fragment instanceof TabImages && fragment.getArguments().getBoolean(TabImages.ARG_VIDEOS)) {
                videos = (TabImages) fragment;
            } else if (fragment instanceof TabImages) {
                images = (TabImages) fragment;
            }
        }
        // b.png (2,000,000 ms) comes before a.jpg (1,000,000 ms), so the tab is newest first, and
        // c.mp4 goes only to the video tab.
        assertArrayEquals(new String[]{"b.png", "a.jpg"}, paths(images.items));
        assertArrayEquals(new String[]{"c.mp4"}, paths(videos.items));
        // Both image rows must be laid out in the RecyclerView.
        assertEquals(2, images.mTImageRvImagesList.getChildCount());
    }

    @Test
    public void rowActionsSaveShareSendToWhatsAppAndOpen() throws Exception {
        MainActivity main = statusPage();
        // findViewById returns the first list with this id; the open check at the end shows that
        // its row 0 is b.png, so this is the image tab.
        RecyclerView list = main.findViewById(R.id.tImage_rvImagesList);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        String path = new File(folder, "b.png").getPath();

        row.findViewById(R.id.iStatus_ivSave).performClick();
        // Saving copies the file into the saved folder with the same bytes and shows the
        // file_saved toast.
        assertArrayEquals("b.png".getBytes(), Files.readAllBytes(new File(BaseActivity.getSavedFolder(), "b.png").toPath()));
        assertEquals(main.getString(R.string.file_saved), ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.iStatus_ivShare).performClick();
        // Sharing goes through a chooser that wraps an ACTION_SEND intent; its stream is a content
        // URI under the app's file provider authority.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.pelrifen.tvserialvideostatus.provider", uri.getAuthority());

        row.findViewById(R.id.iStatus_ivWhatsapp).performClick();
        // While no com.whatsapp package is installed, the button only shows a toast; once a
        // package with that name is installed, the same button sends ACTION_SEND aimed at that
        // package.
        assertEquals(main.getString(R.string.whatsapp_not_installed), ShadowToast.getTextOfLatestToast());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(main.getPackageManager()).installPackage(whatsapp);
        idle();
        row.findViewById(R.id.iStatus_ivWhatsapp).performClick();
        Intent direct = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, direct.getAction());
        assertEquals("com.whatsapp", direct.getPackage());

        // The logo opens DisplayActivity and passes the row's MediaItem under the images extra.
        row.findViewById(R.id.iStatus_ivLogo).performClick();
        Intent display = shadowOf(main).getNextStartedActivity();
        assertEquals(DisplayActivity.class.getName(), display.getComponent().getClassName());
        assertEquals(path, ((MediaItem) display.getSerializableExtra("images")).getPath());
    }

    @Test
    public void fullViewShowsImageOrPlaysVideo() {
        // For an image path, the viewer shows the image view and hides the video view, and its
        // back button finishes the screen.
        Intent intent = new Intent().putExtra("images", new MediaItem(new File(folder, "b.png").getPath()));
        DisplayActivity image = Robolectric.buildActivity(DisplayActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, image.mAGalleryIvThumbnail.getVisibility());
        assertEquals(View.GONE, image.mAGalleryVvThumbnailVideo.getVisibility());
        image.findViewById(R.id.aGallery_ivBack).performClick();
        assertTrue(image.isFinishing());

        String video = new File(folder, "c.mp4").getPath();
        intent = new Intent().putExtra("images", new MediaItem(video));
        DisplayActivity player = Robolectric.buildActivity(DisplayActivity.class, intent).setup().get();
        ShadowVideoView shadow = shadowOf(player.mAGalleryVvThumbnailVideo);
        assertEquals(View.GONE, player.mAGalleryIvThumbnail.getVisibility());
        // For a video path, the image view is hidden, and the VideoView gets the path and is
        // started.
        assertEquals(video, shadow.getVideoPath());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }
}
