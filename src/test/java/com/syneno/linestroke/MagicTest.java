/*
 * Robolectric tests of the megan editor and its Rachel fragment: the blend, overlay, snow and
 * vignette lists, the shared seek bar, saving and back. Rachel exposes its views, the rendering
 * view and Counter as static fields, and megan keeps the chosen bitmaps in bmpBlend, bmpOverlay
 * and bmpSnow. setUp clears these before it builds the activity on a 100x100 grey jack.bitmap.
 * AsyncTasks run inline and the looper is advanced a second after each action, so capture() reads
 * the result straight away.
 */
package com.syneno.linestroke;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syneno.linestroke.Emily.Georgia;
import com.syneno.linestroke.Emily.Jessica;
import com.syneno.linestroke.Maddie.Ellie.megan;
import com.syneno.linestroke.Maddie.Kayla.Rachel;
import com.syneno.linestroke.jamie.jack;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MagicTest {
    private megan act;
    private Rachel frag;
    private SeekBar bar;

    @Before
    public void setUp() {
        megan.bmpBlend = null;
        megan.bmpOverlay = null;
        megan.bmpSnow = null;
        Rachel.Counter = 0;
        // Runs every AsyncTask body on the calling thread, so that any AsyncTask work a click
        // starts, saving included, finishes within the click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        jack.bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        jack.bitmap.eraseColor(Color.GRAY);
        act = Robolectric.buildActivity(megan.class).setup().get();
        idle();
        frag = (Rachel) act.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        bar = act.findViewById(R.id.seekBarMargin);
    }

    private static void idle() {
        // idleFor moves the paused looper's clock on by a second, which also runs messages posted
        // with a delay of up to a second that idle() alone would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private void click(int id) {
        act.findViewById(id).performClick();
        idle();
    }

    /**
     * Clicks the nth child of a laid-out list view; children count from the first one shown.
     */
    private static void tap(View list, int n) {
        ((android.view.ViewGroup) list).getChildAt(n).performClick();
        idle();
    }

    /**
     * Snapshot of what Rachel.MainGPUImageView shows at this moment; the tests compare these
     * snapshots to see whether a setting changed the image.
     */
    private static Bitmap shot() throws Exception {
        return Rachel.MainGPUImageView.capture();
    }

    private static int mid(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private String label() {
        return ((TextView) act.findViewById(R.id.txtMarginProgressValue)).getText().toString();
    }

    @Test
    public void openShowsPictureThroughBlendAndVignette() throws Exception {
        Bitmap b = shot();
        // The 100 px picture is shown 320 px wide, and its centre red must stay within 2 of grey.
        assertEquals(320, b.getWidth());
        assertEquals(Color.red(Color.GRAY), Color.red(mid(b)), 2);
        // vignette start 0: the edges are darkened
        assertTrue(Color.red(b.getPixel(2, 2)) < Color.red(Color.GRAY) - 40);
    }

    @Test
    public void blendListAppliesTextureAndOpacity() throws Exception {
        Bitmap plain = shot();
        // Opening Blend swaps the main menu for curveList and shows fragment_padding; row 2's
        // thumbnail must already be bound.
        click(R.id.LL_Blend);
        assertEquals(View.VISIBLE, Rachel.curveList.getVisibility());
        assertEquals(View.GONE, Rachel.MainMenuContainer.getVisibility());
        assertEquals(View.VISIBLE, Rachel.fragment_padding.getVisibility());
        View row = Rachel.curveList.getChildAt(2);
        assertNotNull(((ImageView) row.findViewById(R.id.imageView)).getDrawable());
        tap(Rachel.curveList, 1);
        Bitmap full = shot();
        assertFalse(full.sameAs(plain));
        Bitmap chosen = megan.bmpBlend;
        // Tapping the same row again must keep the very same bmpBlend object, so a repeat tap
        // makes no new bitmap.
        tap(Rachel.curveList, 1);
        assertSame(chosen, megan.bmpBlend);

        // setProgress alone does not change the blend here; onStopTrackingTouch is called by hand,
        // as the end of a drag would, and opacity 40 of 255 must give an image unlike both the
        // full blend and the plain picture.
        bar.setProgress(40);
        frag.onStopTrackingTouch(bar);
        idle();
        assertEquals("40", label());
        Bitmap faint = shot();
        assertFalse(faint.sameAs(full));
        assertFalse(faint.sameAs(plain));
        // ic_clear_margin puts the bar back to 255, which must reproduce the full blend pixel for
        // pixel.
        click(R.id.ic_clear_margin);
        assertEquals(255, bar.getProgress());
        assertTrue(shot().sameAs(full));
    }

    @Test
    public void overlayListAppliesTextureAloneOrWithBlend() throws Exception {
        Bitmap plain = shot();
        click(R.id.LL_Overlay);
        assertEquals(View.VISIBLE, Rachel.Overlay_RecyclerView.getVisibility());
        // Overlay rows react on their imgStickerIcon child, not on the row itself.
        Rachel.Overlay_RecyclerView.getChildAt(1).findViewById(R.id.imgStickerIcon).performClick();
        idle();
        Bitmap overlay = shot();
        assertNotNull(megan.bmpOverlay);
        assertFalse(overlay.sameAs(plain));
        // Done closes the overlay list before Blend is opened on top of the chosen overlay.
        click(R.id.LL_Done);
        click(R.id.LL_Blend);
        tap(Rachel.curveList, 2);
        Bitmap both = shot();
        assertFalse(both.sameAs(overlay));
        // The blend opacity bar keeps the overlay in the shown chain.
        bar.setProgress(255);
        // 255 is the full opacity already applied by the row tap, so applying it again must give
        // exactly the same image, overlay included.
        frag.onStopTrackingTouch(bar);
        idle();
        assertTrue(shot().sameAs(both));
    }

    @Test
    public void snowListShowsFrameWithAlpha() {
        click(R.id.LL_Snow);
        assertEquals(View.VISIBLE, Rachel.snow_List.getVisibility());
        // The chosen snow bitmap goes to Img_Frame, not through the rendered chain, and keeps its
        // transparency at (12,12).
        tap(Rachel.snow_List, 1);
        ImageView frame = act.findViewById(R.id.Img_Frame);
        assertNotNull(megan.bmpSnow);
        assertEquals(0, Color.alpha(megan.bmpSnow.getPixel(12, 12)));
        assertSame(megan.bmpSnow, ((android.graphics.drawable.BitmapDrawable) frame.getDrawable()).getBitmap());
        // For snow, progress 50 shows "25%" and sets the frame view's alpha to 0.25 as the bar
        // moves, with no onStopTrackingTouch call needed.
        bar.setProgress(50);
        assertEquals("25%", label());
        assertEquals(0.25f, frame.getAlpha(), 0.001f);
    }

    @Test
    public void vignetteBarChangesPictureLive() throws Exception {
        click(R.id.LL_Vignette);
        assertEquals(View.VISIBLE, Rachel.fragment_padding.getVisibility());
        assertEquals(View.GONE, Rachel.Main_Menu.getVisibility());
        // Vignette sets the bar to max 75 with progress 75, where the corner keeps grey within 2;
        // moving the bar to 20 darkens the corner by over 20 at once.
        assertEquals(75, bar.getMax());
        assertEquals("75", label());
        Bitmap at75 = shot();
        assertEquals(Color.red(Color.GRAY), Color.red(at75.getPixel(2, 2)), 2);
        bar.setProgress(20);
        assertEquals("20", label());
        assertTrue(Color.red(shot().getPixel(2, 2)) < Color.red(Color.GRAY) - 20);
    }

    @Test
    public void doneClosesListThenSavesAndOpensResult() throws Exception {
        click(R.id.LL_Blend);
        tap(Rachel.curveList, 1);
        // With a list open, the first Done only closes it: Counter back to 0, the main menu shown
        // again and nothing started.
        click(R.id.LL_Done);
        assertEquals(0, Rachel.Counter);
        assertEquals(View.GONE, Rachel.curveList.getVisibility());
        assertEquals(View.GONE, Rachel.fragment_padding.getVisibility());
        assertEquals(View.VISIBLE, Rachel.MainMenuContainer.getVisibility());
        assertNull(shadowOf(act).getNextStartedActivity());

        // A file where the folder belongs: the save fails, says so and stays.
        File dir = new File(Environment.getExternalStorageDirectory(), "FLineStokePro/Gallery");
        // createNewFile puts a plain file at the folder's path, so the save cannot create the
        // folder; the progress dialog must still be dismissed.
        dir.getParentFile().mkdirs();
        dir.createNewFile();
        click(R.id.LL_Done);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());
        assertFalse(act.isFinishing());
        // Deleting that file lets the next Done create the folder and save.
        dir.delete();

        click(R.id.LL_Done);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(Jessica.class.getName(), next.getComponent().getClassName());
        File file = new File(next.getStringExtra("FinalURI"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "FLineStokePro/Gallery"), file.getParentFile());
        // The name must be photox_ followed by exactly seven digits and .jpg.
        assertTrue(file.getName().matches("photox_\\d{7}\\.jpg"));
        byte[] jpg = java.nio.file.Files.readAllBytes(file.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
        // red/yellow stripes screen-blended over grey: red goes up to the top
        assertTrue(Color.red(mid(saved)) > 0xE0);
        // After a save, bmpBlend is cleared, the activity finishes, and a MediaStore row is
        // inserted whose DATA column holds the file's absolute path.
        assertNull(megan.bmpBlend);
        assertTrue(act.isFinishing());
        ShadowContentResolver.InsertStatement row = shadowOf(act.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(file.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.Images.ImageColumns.DATA));
    }

    @Test
    public void backClosesListThenAsksBeforeReset() {
        click(R.id.LL_Snow);
        // The first back only closes the open snow list and resets Counter.
        act.onBackPressed();
        idle();
        assertEquals(0, Rachel.Counter);
        assertEquals(View.GONE, Rachel.snow_List.getVisibility());
        assertEquals(View.VISIBLE, Rachel.MainMenuContainer.getVisibility());

        // Back with no list open shows a dialog: cancel stays, confirm finishes and starts
        // Georgia.
        act.onBackPressed();
        idle();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        idle();
        assertFalse(act.isFinishing());
        assertNull(shadowOf(act).getNextStartedActivity());
        act.onBackPressed();
        idle();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
        assertTrue(act.isFinishing());
        assertEquals(Georgia.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
