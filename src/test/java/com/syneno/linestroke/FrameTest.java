/*
 * Robolectric tests of the photo frame flow: the frame list that Georgia shows in a RecyclerView,
 * what tapping a row stores through shelby and then launches, and the save and back paths of the
 * jennifer editor. Several classes keep state in static fields: jack.bitmap, jack.FinalBitmap,
 * Georgia.Cat, Georgia.counter and Amber.Counter. setUp therefore clears them before each test.
 * openEditor must put a picture in jack.bitmap and a frame name in shelby before it builds the
 * editor activity.
 */
package com.syneno.linestroke;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syneno.linestroke.Caitlin.Lily;
import com.syneno.linestroke.Emily.Georgia;
import com.syneno.linestroke.Emily.Jessica;
import com.syneno.linestroke.Leah.Bethany.jennifer;
import com.syneno.linestroke.Leah.Monique;
import com.syneno.linestroke.Taylor.Amber;
import com.syneno.linestroke.Taylor.Nicole;
import com.syneno.linestroke.jamie.jack;
import com.syneno.linestroke.jamie.shelby;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FrameTest {

    /**
     * Building a new activity does not clear static fields, so without this reset a count or
     * bitmap left by an earlier test would carry into the next one.
     */
    @Before
    public void setUp() {
        jack.bitmap = null;
        jack.FinalBitmap = null;
        Georgia.Cat = 0;
        Georgia.counter = 0;
        Amber.Counter = 0;
    }

    /**
     * Builds Georgia and runs it through its full start, taps the photo frame tile, then drains
     * the main looper so that work posted by the click, such as showing the Nicole fragment the
     * other tests find in MainContainer, has run before any rows are looked up.
     */
    private Georgia openFrames() {
        Georgia g = Robolectric.buildActivity(Georgia.class).setup().get();
        g.findViewById(R.id.LL_PhotoFrame).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return g;
    }

    /**
     * Returns the laid-out view at adapter position n, or null if the layout manager has not laid
     * that position out; the tests only use positions 1 and 2 of the three listed frames.
     */
    private View row(Georgia g, int n) {
        RecyclerView rv = g.findViewById(R.id.PreviewRecyclerView);
        return rv.getLayoutManager().findViewByPosition(n);
    }

    /**
     * Sets up a 300x300 white picture and the frame path before jennifer is built, because the
     * save test checks both in the written image: red frame pixels at the edge, white picture
     * inside.
     */
    private jennifer openEditor() {
        jack.bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        jack.bitmap.eraseColor(Color.WHITE);
        new shelby(RuntimeEnvironment.getApplication()).setPipName("effect/1.png");
        return Robolectric.buildActivity(jennifer.class).setup().get();
    }

    @Test
    public void photoFrameTileListsFramesAndBackReturnsHome() {
        Georgia g = openFrames();
        // Three frames are listed, and row 1 must have a decoded preview bitmap and its name and
        // edit labels bound.
        assertEquals(3, ((RecyclerView) g.findViewById(R.id.PreviewRecyclerView)).getAdapter().getItemCount());
        View r = row(g, 1);
        assertNotNull(((BitmapDrawable) ((ImageView) r.findViewById(R.id.ThemePreviewImage)).getDrawable()).getBitmap());
        assertEquals("Bacchus", ((TextView) r.findViewById(R.id.txtImageName)).getText().toString());
        assertEquals("Edit", ((TextView) r.findViewById(R.id.txtEdit)).getText().toString());
        // Back from the frame list is expected to put Amber in MainContainer instead of finishing
        // the activity; idling lets that fragment change run.
        g.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(g.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof Amber);
    }

    @Test
    public void tappingRowSavesFrameAndOpensPicker() {
        Georgia g = openFrames();
        shelby prefs = new shelby(g);
        // Row 1 is expected to save id "1" and file effect/2.png, and row 2 effect/3.png, so the
        // file number is the position plus one; the tap also sets Georgia.Cat and Georgia.counter
        // to 1.
        row(g, 1).findViewById(R.id.ThemePreviewImage).performClick();
        assertEquals("1", prefs.getPipId());
        assertEquals("effect/2.png", prefs.getPipName());
        assertEquals(1, Georgia.Cat);
        assertEquals(1, Georgia.counter);
        assertEquals(Intent.ACTION_PICK, shadowOf(g).getNextStartedActivityForResult().intent.getAction());
        // The edit label is a second click target on each row with the same effect, shown here by
        // row 2 saving effect/3.png and starting another picker request.
        row(g, 2).findViewById(R.id.txtEdit).performClick();
        assertEquals("effect/3.png", prefs.getPipName());
        assertNotNull(shadowOf(g).getNextStartedActivityForResult());
    }

    @Test
    public void nonNumericPreviewSavesNothingAndOpensNoPicker() {
        Georgia g = openFrames();
        // Builds an adapter on a one-item list whose first Lily argument, "prev/abc.webp", has no
        // digits; both click targets are expected to do nothing for it: no saved name, Cat left at
        // 0 and no picker.
        Nicole n = (Nicole) g.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        ArrayList<Lily> list = new ArrayList<>();
        list.add(new Lily("prev/abc.webp", "x"));
        Nicole.PreviewAdapter adapter = n.new PreviewAdapter(list, g);
        // createViewHolder and bindViewHolder are the public RecyclerView.Adapter entry points
        // that call onCreateViewHolder and onBindViewHolder, so the row gets bound without any
        // layout pass.
        RecyclerView.ViewHolder h = adapter.createViewHolder(new FrameLayout(g), 0);
        adapter.bindViewHolder((Nicole.PreviewAdapter.MyViewHolder) h, 0);
        h.itemView.findViewById(R.id.ThemePreviewImage).performClick();
        h.itemView.findViewById(R.id.txtEdit).performClick();
        assertEquals("", new shelby(g).getPipName());
        assertEquals(0, Georgia.Cat);
        assertNull(shadowOf(g).getNextStartedActivityForResult());
    }

    @Test
    public void saveWritesFramedPictureAndOpensResult() throws Exception {
        jennifer j = openEditor();
        assertTrue(j.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof Monique);
        // Save is expected to write a photox_ file, record its path in the _data column of a
        // content resolver insert, start Jessica with that path in the FinalURI extra, and finish.
        j.findViewById(R.id.txtSave).performClick();
        Intent next = shadowOf(j).getNextStartedActivity();
        assertEquals(Jessica.class.getName(), next.getComponent().getClassName());
        File f = new File(next.getStringExtra("FinalURI"));
        assertTrue(f.exists() && f.getName().startsWith("photox_"));
        assertEquals(f.getPath(), shadowOf(j.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString("_data"));
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(f));
        // The picture is plain white, so a strongly red, low-green pixel at (5,5) can only come
        // from the frame, while (100,100) keeps the white picture's high green.
        int edge = saved.getPixel(5, 5);
        assertTrue(Color.red(edge) > 180 && Color.green(edge) < 120);
        assertTrue(Color.green(saved.getPixel(100, 100)) > 230);
        assertNotNull(jack.FinalBitmap);
        assertTrue(j.isFinishing());
    }

    @Test
    public void backAsksNoKeepsYesGoesHome() {
        jennifer j = openEditor();
        // Back opens a confirm dialog, and its cancel button must leave the editor open and start
        // nothing.
        j.onBackPressed();
        View no = ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button);
        no.performClick();
        assertFalse(j.isFinishing());
        assertNull(shadowOf(j).getNextStartedActivity());
        // A second back followed by confirm finishes jennifer and starts Georgia.
        j.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(j.isFinishing());
        assertEquals(Georgia.class.getName(), shadowOf(j).getNextStartedActivity().getComponent().getClassName());
    }
}
