/*
 * Robolectric test that launches whatever activity the launcher intent names, checks that an Amber
 * fragment fills MainContainer and that the option menu is hidden, then saves the rendered window
 * as a PNG.
 */
package com.syneno.linestroke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.syneno.linestroke.Taylor.Amber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does and writes what its window shows to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHome() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.syneno.linestroke");
        // setup() drives the activity through create, start and resume, so its fragments exist
        // before the checks.
        Activity home = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // The cast fails if the launcher activity is not a support FragmentActivity.
        assertTrue(((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.MainContainer) instanceof Amber);
        assertEquals(View.GONE, home.findViewById(R.id.RL_OptionMenu).getVisibility());

        View window = home.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this needs the decor view laid out.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The target directory must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
