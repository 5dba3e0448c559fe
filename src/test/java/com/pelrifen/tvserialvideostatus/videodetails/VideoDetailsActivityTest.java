/*
 * Robolectric tests run VideoDetailsActivity against a StubServer that TestSupport starts at the
 * top of each test and the finally block stops at the end. The first test reaches details from
 * MainActivity's home list through the intent the tapped row starts for a result. It checks what
 * details shows and plays, hands its Up result back to MainActivity, then checks the refreshed row
 * label and the history database. The second test starts details straight from a Video extra,
 * waits for its related list, and sends a report through the menu dialog, checking what the server
 * received.
 */
package com.pelrifen.tvserialvideostatus.videodetails;

import static com.pelrifen.tvserialvideostatus.category.CategoryFragmentTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelrifen.tvserialvideostatus.R;
import com.pelrifen.tvserialvideostatus.TestSupport;
import com.pelrifen.tvserialvideostatus.category.HomeFragment;
import com.pelrifen.tvserialvideostatus.category.HomeFragmentTest;
import com.pelrifen.tvserialvideostatus.category.MainActivity;
import com.pelrifen.tvserialvideostatus.category.model.VideoResponse.Video;
import com.pelrifen.tvserialvideostatus.database.HistoryDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailsActivityTest {

    @Test
    public void homeRowOpensDetailsWhichCountsTheViewAndReturnsIt() {
        StubServer server = TestSupport.startServer();
        try {
            // setup() takes MainActivity through create, start and resume, so its fragments are
            // attached before the loop below searches them.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // A HomeFragment must be among the attached fragments; otherwise list stays null and
            // the wait below cannot find rows.
            RecyclerView list = null;
            for (Fragment page : main.getSupportFragmentManager().getFragments())
                if (page instanceof HomeFragment)
                    list = page.getView().findViewById(R.id.aVideoList_rvVideoList);
            // Copied into an effectively final local because the lambdas below cannot capture
            // list, which the loop reassigns.
            RecyclerView rows = list;
            // More than two rows must be laid out so that position 1, tapped next, has a view.
            TestSupport.idleUntil(() -> rows.getChildCount() > 2);

            // Position 1 is the second row, and the same index is expected back as the POS extra
            // of the result.
            HomeFragmentTest.tap(rows, 1);
            // The row opens details for a result, so the intent is taken from the for-result
            // queue; it must be there, or the next line fails on null.
            ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(VideoDetailsActivity.class.getName(), opened.intent.getComponent().getClassName());
            // Robolectric records the intent without launching it, so details is built from it
            // here, carrying the extras the row put in.
            VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class, opened.intent).setup().get();
            assertEquals("Festival of Lamps", ((TextView) details.findViewById(R.id.aVideoDetails_txtTitle)).getText().toString());
            assertEquals("Devotional", ((TextView) details.findViewById(R.id.aVideoDetails_txtCategory)).getText().toString());
            VideoView video = details.findViewById(R.id.aVideoDetails_videoView);
            assertEquals("http://videoserver.example/media/public/clip.mp4", shadowOf(video).getVideoURIString());
            // START means VideoView.start() was called after the URI was set.
            assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
            TextView views = details.findViewById(R.id.aVideoDetails_txtViews);
            TestSupport.idleUntil(() -> views.getText().toString().equals("24 views"));

            // Pressing Up is what finishes details with a result; the assertions below read the
            // result the shadow recorded.
            shadowOf(details).clickMenuItem(android.R.id.home);
            assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
            assertEquals(1, shadowOf(details).getResultIntent().getIntExtra("POS", -1));
            // VIDEOPOS carries the count as a string, 24, the same figure the views label showed.
            assertEquals("24", shadowOf(details).getResultIntent().getStringExtra("VIDEOPOS"));
            // Robolectric does not deliver results itself; receiveResult matches the original
            // intent to its request code and calls MainActivity's onActivityResult.
            shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(details).getResultIntent());
            TestSupport.idleUntil(() -> ((TextView) rows.getLayoutManager().findViewByPosition(1)
                    .findViewById(R.id.iVideo_txtCategoryAndViewCount)).getText().toString().equals("Devotional • 24 views"));

            // A new HistoryDatabase on the same context reads what the app wrote, and a count of 1
            // means the single opening was stored once.
            Cursor history = new HistoryDatabase(main).getAllHistory();
            history.moveToFirst();
            assertEquals("Festival of Lamps", history.getString(history.getColumnIndex("v_title")));
            assertEquals(1, history.getCount());
        } finally {
            // Stopped in finally so a failed assertion does not leave the server listening.
            server.stop();
        }
    }

    @Test
    public void listsRelatedVideosAndReportsOnlyWithAReason() {
        StubServer server = TestSupport.startServer();
        try {
            // Only the id matters for the related list: StubServer answers related-video with the
            // other videos of video 1's category, newest (highest id) first, which fixes the
            // expected order below.
            Video video = new Video();
            video.setVideoId(1);
            video.setViews("340");
            VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class).putExtra("pass_video_data", video)).setup().get();
            // items is read as a field, so this test has to stay in the activity's package unless
            // that field is public.
            TestSupport.idleUntil(() -> !details.items.isEmpty());
            assertEquals(Arrays.asList("Love Letter in the Diary", "Promise Under the Stars"), titles(details.items));

            shadowOf(details).clickMenuItem(R.id.report);
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            // The positive action is disabled while the input is still empty.
            assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
            dialog.getInputEditText().setText("Wrong category");
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            // Report received is the message StubServer replies with once it has stored a report,
            // shown here as a toast.
            TestSupport.idleUntil(() -> "Report received".equals(ShadowToast.getTextOfLatestToast()));
            // The server stores the request JSON as sent, so message and video_id are the names
            // the app itself uses.
            assertEquals("Wrong category", server.getReports().get(0).get("message").getAsString());
            assertEquals(1, server.getReports().get(0).get("video_id").getAsInt());
        } finally {
            server.stop();
        }
    }
}
