/*
 * Robolectric tests of the Jasmine editor, which shows a colour picture above a grey copy.
 * Strokes, shape masks, invert, blur and zoom change which of the two shows through. setUp builds
 * a 100x100 picture with a red left half and a blue right half, so a grey pixel against a red or
 * blue one tells which layer a point shows. Helpers find views, send touches to zoomble, draw
 * views into bitmaps and read the switch icons. The drawing surface is the Laura at child 0 of
 * fl_Editor, and its paths list counts the strokes kept.
 */
package com.syneno.linestroke;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.syneno.linestroke.Emily.Georgia;
import com.syneno.linestroke.Emily.Jessica;
import com.syneno.linestroke.Erin.Jasmine;
import com.syneno.linestroke.Erin.samantha.Charlotte;
import com.syneno.linestroke.Erin.samantha.Laura;
import com.syneno.linestroke.jamie.jack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * The activity under test, built again in each setUp.
     */
    Jasmine a;

    @Before
    public void setUp() {
        // Red left half, blue right half.
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        for (int x = 0; x < 50; x++) for (int y = 0; y < 100; y++) b.setPixel(x, y, Color.RED);
        jack.bitmap = b;
        jack.FinalBitmap = null;
        a = Robolectric.buildActivity(Jasmine.class).setup().get();
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    void click(int id) {
        v(id).performClick();
        idle();
    }

    /**
     * The drawing view is taken as fl_Editor's first child, a Laura.
     */
    Laura draw() {
        return (Laura) ((ViewGroup) v(R.id.fl_Editor)).getChildAt(0);
    }

    void touch(int action, float x, float y) {
        // Every touch goes to zoomble, which decides between drawing and panning; a zero down time
        // and zero meta state are all the handlers need.
        v(R.id.zoomble).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    void stroke(float y) {
        // A straight stroke from x 40 to 280 at one y; the brush move setting shifts where it
        // lands above that y.
        touch(MotionEvent.ACTION_DOWN, 40, y);
        touch(MotionEvent.ACTION_MOVE, 280, y);
        touch(MotionEvent.ACTION_UP, 280, y);
    }

    static Bitmap render(View view) {
        // Draws the view into a bitmap of its laid-out size, so the view must already have been
        // laid out.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    static boolean grey(int c) {
        // True when green and blue are both within 8 of red; pure red gives 255 against 0 and
        // fails.
        return Math.abs(Color.red(c) - Color.blue(c)) < 8 && Math.abs(Color.red(c) - Color.green(c)) < 8;
    }

    static int px(ImageView i, int x, int y) {
        return ((BitmapDrawable) i.getDrawable()).getBitmap().getPixel(x, y);
    }

    // The switch icons: ic_on is filled in its centre, ic_off is a ring.
    boolean on(int id) {
        ImageView i = v(id);
        Bitmap b = ((BitmapDrawable) i.getDrawable()).getBitmap();
        return Color.alpha(b.getPixel(b.getWidth() / 2, b.getHeight() / 2)) > 0;
    }

    @Test
    public void opensColourOverGreyInDrawMode() {
        // The 100 px picture fills a 320 px-wide area; grey shows in bw_img1 and colour in the
        // drawing view, with draw mode on and its settings row shown.
        assertEquals(320, v(R.id.FL_MainImageArea).getWidth());
        assertTrue(grey(px((ImageView) v(R.id.bw_img1), 20, 20)));
        assertEquals(Color.RED, px(draw(), 20, 20));
        assertTrue(on(R.id.switch_draw));
        assertEquals(View.VISIBLE, v(R.id.ll_draw_met).getVisibility());
        assertEquals(View.GONE, v(R.id.mask_layout).getVisibility());
        assertEquals(View.GONE, v(R.id.recyclerView).getVisibility());
        // Without the temp file for its pixels, draw mode still gets a bitmap it can paint on.
        new File(Environment.getExternalStorageDirectory(), "temp.PNG").mkdirs();
        // Two clicks leave draw mode on again, so the drawable checked is the one draw mode set up
        // just now.
        click(R.id.lldraw);
        click(R.id.lldraw);
        assertTrue(((BitmapDrawable) draw().getDrawable()).getBitmap().isMutable());
    }

    @Test
    public void drawSeekBarsUndoRedo() {
        Laura d = draw();
        // Undo and redo with nothing stored must add no paths.
        click(R.id.undo);
        click(R.id.redo);
        assertEquals(0, d.paths.size());
        // brush move 20 and size 40 from the labels: the stroke lands 20 px above the finger.
        stroke(160);
        Bitmap b = render(v(R.id.zoomble));
        // Size 40 centred at 160 - 20 = 140 covers y 120 to 160, so 140 and 155 turn grey while
        // 175 and 200 keep their colour.
        assertTrue(grey(b.getPixel(60, 140)) && grey(b.getPixel(60, 155)));
        assertFalse(grey(b.getPixel(60, 200)));
        assertFalse(grey(b.getPixel(60, 175)));
        // Redo with nothing undone keeps the one path.
        click(R.id.redo);
        assertEquals(1, d.paths.size());

        ((SeekBar) v(R.id.sk_brush_size)).setProgress(10);
        ((SeekBar) v(R.id.sk_brush_move)).setProgress(50);
        assertEquals("10", ((TextView) v(R.id.tv_brush_size)).getText().toString());
        assertEquals("50", ((TextView) v(R.id.tv_brush_move)).getText().toString());
        // With size 10 and move 50, a stroke at 250 lands at 200 and covers 195 to 205, so 200 is
        // grey and 212 is not.
        stroke(250);
        b = render(v(R.id.zoomble));
        assertTrue(grey(b.getPixel(60, 200)));
        assertFalse(grey(b.getPixel(60, 212)));

        // Undo hides the second stroke and redo brings it back, the count going 1 then 2.
        click(R.id.undo);
        assertEquals(1, d.paths.size());
        assertFalse(grey(render(v(R.id.zoomble)).getPixel(60, 200)));
        click(R.id.redo);
        assertEquals(2, d.paths.size());
        assertTrue(grey(render(v(R.id.zoomble)).getPixel(60, 200)));
        // A new stroke drops what undo set aside.
        click(R.id.undo);
        stroke(300);
        click(R.id.redo);
        // Count 2: the kept stroke plus the new one, with nothing left for redo to bring back.
        assertEquals(2, d.paths.size());
    }

    @Test
    public void eraseAndZoomToggle() {
        Laura d = draw();
        Charlotte z = v(R.id.zoomble);
        // Zoom sets enablezoom in both Laura and Charlotte; a drag of 30,10 then moves zoomble's
        // child by the same amounts, and a stroke adds no path.
        click(R.id.zoom);
        assertTrue(d.enablezoom);
        assertTrue(z.enablezoom);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 130, 110);
        assertEquals(30f, z.getChildAt(0).getTranslationX(), 0.01f);
        assertEquals(10f, z.getChildAt(0).getTranslationY(), 0.01f);
        stroke(160);
        assertEquals(0, d.paths.size());

        // Zoom off hides the brush size row and starts an animation on the zoom icon.
        click(R.id.zoom);
        assertFalse(d.enablezoom || z.enablezoom);
        assertEquals(View.GONE, v(R.id.ll_brush_size).getVisibility());
        assertNotNull(v(R.id.zoom).getAnimation());

        // Erase shows the size row, moves the animation to its own icon and keeps zoom off; a
        // second erase click is expected to set enablezoom in Laura again.
        click(R.id.erase);
        assertEquals(View.VISIBLE, v(R.id.ll_brush_size).getVisibility());
        assertNotNull(v(R.id.erase).getAnimation());
        assertNull(v(R.id.zoom).getAnimation());
        assertFalse(d.enablezoom);
        click(R.id.erase);
        assertTrue(d.enablezoom);
    }

    @Test
    public void shapeMasksFrontAndShowsFrame() {
        // Shape mode shows the two-item shape list, hides zoomble and switches draw off.
        click(R.id.llshape);
        RecyclerView list = v(R.id.recyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, v(R.id.zoomble).getVisibility());
        assertFalse(on(R.id.switch_draw));
        assertEquals(2, list.getAdapter().getItemCount());
        View front = v(R.id.maskble);
        // Before a shape is picked, corner (5,5) of the front is drawn; shape 0 makes it fully
        // transparent while centre (160,160) stays opaque grey, and bw_imgframe shows a drawable.
        assertNotEquals(0, render(front).getPixel(5, 5));
        list.getChildAt(0).performClick();
        idle();
        Bitmap b = render(front);
        assertEquals(0, b.getPixel(5, 5));
        assertTrue(grey(b.getPixel(160, 160)) && Color.alpha(b.getPixel(160, 160)) == 255);
        assertNotNull(((ImageView) v(R.id.bw_imgframe)).getDrawable());
        assertEquals(View.VISIBLE, v(R.id.bw_imgframe).getVisibility());

        // Clicking shape again hides the list and mask layout and shows zoomble.
        click(R.id.llshape);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, v(R.id.mask_layout).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.zoomble).getVisibility());
    }

    @Test
    public void invertBlurSmoothnessToggles() {
        // Invert swaps the layers, colour in bw_img1 and grey in the drawing view, and turning it
        // off swaps them back.
        click(R.id.llinvert);
        assertTrue(on(R.id.switch_invert));
        assertEquals(Color.RED, px((ImageView) v(R.id.bw_img1), 20, 20));
        assertTrue(grey(px(draw(), 20, 20)));
        // Blur toggles its own switch on and off, and bw_img1 stays red at (20,20) throughout.
        click(R.id.llblur);
        assertTrue(on(R.id.switch_blur));
        click(R.id.llblur);
        assertFalse(on(R.id.switch_blur));
        assertEquals(Color.RED, px((ImageView) v(R.id.bw_img1), 20, 20));
        click(R.id.llinvert);
        assertFalse(on(R.id.switch_invert));
        assertTrue(grey(px((ImageView) v(R.id.bw_img1), 20, 20)));
        assertEquals(Color.RED, px(draw(), 20, 20));

        // Smoothness toggles the smooth row, hiding it on the first click.
        click(R.id.llsmoothness);
        assertEquals(View.GONE, v(R.id.smooth).getVisibility());
        click(R.id.llsmoothness);
        assertEquals(View.VISIBLE, v(R.id.smooth).getVisibility());
    }

    @Test
    public void saveWritesRegistersAndOpensResult() throws Exception {
        // The save runs on an AsyncTask, made inline here so files and the launch exist when click
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File dir = new File(Environment.getExternalStorageDirectory(), "FLineStokePro/Gallery");
        // A file where the folder belongs: the save fails, says so and stays.
        dir.getParentFile().mkdirs();
        dir.createNewFile();
        click(R.id.img_save);
        // The progress dialog must be dismissed on failure as well.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        // With the blocking file gone, the second save can create the folder.
        dir.delete();
        click(R.id.img_save);
        // Exactly one JPEG, 320 px wide as shown on screen, red at (40,160) on the left and blue
        // at (280,160) on the right.
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("photox_\\d+\\.jpg"));
        byte[] jpg = Files.readAllBytes(files[0].toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
        assertEquals(320, saved.getWidth());
        assertTrue(Color.red(saved.getPixel(40, 160)) > 200 && Color.blue(saved.getPixel(280, 160)) > 200);
        ShadowContentResolver.InsertStatement ins = shadowOf(a.getContentResolver()).getInsertStatements().get(0);
        assertEquals(files[0].getAbsolutePath(), ins.getContentValues().getAsString("_data"));
        // DATE_ADDED is in seconds since the epoch and must be within 60 of now.
        assertEquals(System.currentTimeMillis() / 1000, ins.getContentValues().getAsLong(MediaStore.Images.Media.DATE_ADDED), 60);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Jessica.class.getName(), next.getComponent().getClassName());
        // FinalURI carries the saved path, and jack.FinalBitmap is set before Jessica starts.
        assertEquals(files[0].getPath(), next.getStringExtra("FinalURI"));
        assertNotNull(jack.FinalBitmap);
        assertTrue(a.isFinishing());
    }

    /**
     * Taps back_btn and returns the SweetAlertDialog it opens.
     */
    SweetAlertDialog back() {
        click(R.id.back_btn);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void backDialogResetsOrLeaves() {
        // Cancel keeps the stroke; the first confirm clears every path but stays open; a confirm
        // on the cleared editor finishes and starts Georgia.
        stroke(160);
        back().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        idle();
        assertEquals(1, draw().paths.size());
        assertFalse(a.isFinishing());
        back().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(0, draw().paths.size());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        back().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Georgia.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
