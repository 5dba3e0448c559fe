package com.pelrifen.tvserialvideostatus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pelrifen.tvserialvideostatus.category.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start (see README): runs the app from its launcher in Robolectric against the stub server,
 * writes target/main-screen.png and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = TestSupport.startServer();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = shadowOf(splash).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            final RecyclerView list = main.findViewById(R.id.aVideoList_rvVideoList);
            TestSupport.idleUntil(() -> list.getChildCount() > 1);
            View screen = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // a drawing by hand gets no frame time, so the rows are drawn where their layout
            // animation ends, with the thumbnails that have loaded by then
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            list.setLayoutAnimation(null);
            for (int i = 0; i < list.getChildCount(); i++) {
                list.getChildAt(i).clearAnimation();
            }
            screen.draw(new Canvas(bitmap));
            // the first frame starts the thumbnails' cross-fade; the second shows it finished
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screen.draw(new Canvas(bitmap));
            File png = new File("target/main-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }

            Toolbar toolbar = main.findViewById(R.id.toolbar);
            System.out.println("Screen: " + png.getAbsolutePath());
            System.out.println("Toolbar: " + toolbar.getTitle());
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.iVideo_txtVideoTitle);
                TextView info = list.getChildAt(i).findViewById(R.id.iVideo_txtCategoryAndViewCount);
                System.out.println(title == null ? "  [banner]" : "  " + title.getText() + " | " + info.getText());
            }
        } finally {
            server.stop();
        }
    }
}
