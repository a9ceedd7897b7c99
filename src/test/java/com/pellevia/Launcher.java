/*
 * Runs the app as a chain of activities in Robolectric's native graphics mode. Each pass builds
 * the activity named by the last intent, runs three seconds of main-looper time, draws the window
 * into a bitmap and writes a numbered PNG. The next pass starts the activity that the shown one
 * launched. The loop ends when nothing was launched or the intent names no class.
 */
package com.pellevia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellevia.Main.Activity.SplashScreenActivity;
import com.pellevia.Masjidy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test (README): does the host's part only. It starts the splash as the launcher
 * icon would, lets time pass, starts each activity that the shown one asks for, saves a PNG of
 * each screen under target/screens and prints what opened.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        // Action MAIN with category LAUNCHER matches the intent the home screen sends for the app
        // icon.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
        File screens = new File("target/screens");
        // mkdirs returns false when the folder already exists; later writes then replace files of
        // the same name.
        screens.mkdirs();
        // An intent without a component, such as a page to view, ends the chain, since only a
        // named class can be built here.
        for (int shown = 1; intent != null && intent.getComponent() != null; shown++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Lets delayed work such as the splash's timer run; anything posted later than three
            // seconds is not reached in this pass.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            View root = activity.getWindow().getDecorView();
            // A decor view with zero width or height would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The counter comes first in the name, so the files sort in the order the screens
            // opened.
            File png = new File(screens, shown + "-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Only support FragmentActivity hosts are asked for the fragment in content_frame;
            // other activities print no screen name.
            Fragment screen = activity instanceof FragmentActivity
                    ? ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame) : null;
            System.out.println("opened " + activity.getClass().getSimpleName()
                    + (screen == null ? "" : " on " + screen.getClass().getSimpleName()) + " -> " + png);
            // Takes the oldest intent this activity started, or null, so each pass follows one
            // launched activity.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
