/*
 * Robolectric tests for the library features: the Library page's two entries, the watch history
 * screen backed by HistoryDatabase, and the downloads screen that lists files in the saved folder.
 * The video helper builds a record whose every field has a known value, so a read-back can check
 * each column. The history tests write straight into the database before building the screen. The
 * downloads test writes files with set modification times before building its second screen, so
 * the data is in place when that screen is created.
 */
package com.pelrifen.tvserialvideostatus.local;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelrifen.tvserialvideostatus.BaseActivity;
import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.category.MainActivity;
import com.pelrifen.tvserialvideostatus.category.model.VideoResponse;
import com.pelrifen.tvserialvideostatus.database.HistoryDatabase;
import com.pelrifen.tvserialvideostatus.status.ImageAdapter;
import com.pelrifen.tvserialvideostatus.status.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Thumbnail and path embed the id, so id 7 gives t7.jpg and v7.mp4; the other fields are fixed
     * values, which lets every column be checked after a database round trip.
     */
    private static VideoResponse.Video video(int id, String category, String title) {
        VideoResponse.Video video = new VideoResponse.Video();
        video.setVideoId(id);
        video.setCategoryName(category);
        video.setTitle(title);
        video.setThumbnail("t" + id + ".jpg");
        video.setPath("v" + id + ".mp4");
        video.setSize("2 MB");
        video.setViews("15");
        video.setLanguageName("Hindi");
        video.setLanguageId(3);
        video.setVideoOfDay(1);
        return video;
    }

    /**
     * Runs every task queued on the main looper, so posted view and adapter work finishes before
     * the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void libraryPageOpensHistoryAndDownloads() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3);
        idle();
        main.findViewById(R.id.fLibrary_lblWatchHistory).performClick();
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // intent for the download screen.
        assertEquals(WatchHistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Idling between the two clicks lets the posted task named below run, so the second click
        // is handled.
        idle();
        main.findViewById(R.id.fLibrary_lblDownload).performClick();
        assertEquals(DownloadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // ButterKnife's click debouncing is re-enabled by a posted task
        idle();
    }

    @Test
    public void historyReadsEveryColumnAndRemovesARow() {
        HistoryDatabase db = new HistoryDatabase(RuntimeEnvironment.getApplication());
        db.addHistory(video(7, "Drama", "First"));
        db.addHistory(video(8, "Comedy", "Second"));
        WatchHistoryActivity activity = Robolectric.buildActivity(WatchHistoryActivity.class).setup().get();
        idle();
        // Banner at 0, then the latest video first.
        VideoResponse.Video read = (VideoResponse.Video) activity.items.get(2);
        assertEquals(7, read.getVideoId());
        assertEquals("Drama", read.getCategoryName());
        assertEquals("First", read.getTitle());
        assertEquals("t7.jpg", read.getThumbnail());
        assertEquals("v7.mp4", read.getPath());
        assertEquals("2 MB", read.getSize());
        assertEquals("15", read.getViews());
        assertEquals("Hindi", read.getLanguageName());
        assertEquals(3, read.getLanguageId());
        assertEquals(1, read.getVideoOfDay());

        RecyclerView list = activity.findViewById(R.id.aVideoList_rvVideoList);
        // Clicking the language title in row 1 removes the later entry from both the database and
        // the list, which leaves the banner and First.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iVideo_txtLanguageTitle).performClick();
        idle();
        assertEquals(1, db.getAllHistory().getCount());
        assertEquals(2, activity.items.size());
        assertEquals("First", ((VideoResponse.Video) activity.items.get(1)).getTitle());
    }

    @Test
    public void deleteHistoryMatchesIdCategoryAndTitle() {
        HistoryDatabase db = new HistoryDatabase(RuntimeEnvironment.getApplication());
        db.addHistory(video(7, "Drama", "First"));
        // Each of these three calls differs from the stored row in exactly one of id, category or
        // title, so none of them may delete it.
        db.deleteHistory("8", "Drama", "First");
        db.deleteHistory("7", "Comedy", "First");
        db.deleteHistory("7", "Drama", "Second");
        assertEquals(1, db.getAllHistory().getCount());
        db.deleteHistory("7", "Drama", "First");
        assertEquals(0, db.getAllHistory().getCount());
    }

    @Test
    public void downloadsListSavedFilesNewestFirstAndSaveKeepsThem() throws Exception {
        // Before any file is written to the saved folder, the screen must show its error view.
        File folder = BaseActivity.getSavedFolder();
        DownloadActivity empty = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.error_view).getVisibility());

        folder.mkdirs();
        String[] names = {"old.jpg", "new.mp4", "mid.png"};
        for (int i = 0; i < 3; i++) {
            File file = new File(folder, names[i]);
            Files.write(file.toPath(), names[i].getBytes());
            // The times 1,000,000, 3,000,000 and 2,000,000 ms make new.mp4 the newest and old.jpg
            // the oldest, an order unrelated to the write order; setLastModified must succeed for
            // that order to hold.
            assertTrue(file.setLastModified(new long[]{1000_000L, 3000_000L, 2000_000L}[i]));
        }
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.tImage_rvImagesList);
        ArrayList<MediaItem> items = ((ImageAdapter) list.getAdapter()).items;
        assertEquals(View.GONE, activity.findViewById(R.id.error_view).getVisibility());
        // All three rows must be laid out as children of the list, not just present in the
        // adapter.
        assertEquals(3, list.getChildCount());
        String[] paths = {items.get(0).getPath(), items.get(1).getPath(), items.get(2).getPath()};
        assertArrayEquals(new String[]{new File(folder, "new.mp4").getPath(), new File(folder, "mid.png").getPath(),
                new File(folder, "old.jpg").getPath()}, paths);

        // Saving a file that is already in the saved folder must not empty it.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iStatus_ivSave).performClick();
        // Comparing the full bytes, and not just checking that the file exists, shows the content
        // survived being saved onto itself.
        assertArrayEquals("new.mp4".getBytes(), Files.readAllBytes(new File(folder, "new.mp4").toPath()));
    }
}
