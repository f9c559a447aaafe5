/*
 * Robolectric tests of the Georgia home screen and the screens it leads to. They cover the option
 * menu, the gallery pick that routes by Georgia.Cat to one of the editors, the Privacy fragment,
 * the Chloe saved-work grid, store links and the rate dialog. They also cover the ad tile with
 * Tayla's app list and the Jessica result screen. Every navigation goes through startActivity or
 * startActivityForResult, so tests read each launched Intent with next() and feed picker results
 * back with receiveResult. reset clears the static state in Amber, Georgia, jack and Molly's lists
 * so each test starts from empty.
 */
package com.syneno.linestroke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syneno.linestroke.Emily.Chloe;
import com.syneno.linestroke.Emily.Georgia;
import com.syneno.linestroke.Emily.Jessica;
import com.syneno.linestroke.Erin.Jasmine;
import com.syneno.linestroke.Leah.Bethany.jennifer;
import com.syneno.linestroke.Maddie.Ellie.megan;
import com.syneno.linestroke.Taylor.Amber;
import com.syneno.linestroke.Taylor.claudia;
import com.syneno.linestroke.jamie.jack;
import com.syneno.linestroke.mia.Ruby.Molly;
import com.syneno.linestroke.mia.Tayla;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The Molly lists are cleared too, because the two ad tile tests depend on whether
     * allAppsArrayList and commonAllAppsArrayList are empty when home is built.
     */
    @Before
    public void reset() {
        Amber.Counter = 0;
        Georgia.Cat = 0;
        Georgia.counter = 0;
        jack.bitmap = null;
        jack.FinalBitmap = null;
        Molly.allAppsArrayList.clear();
        Molly.withBannersArrayList.clear();
        Molly.commonAllAppsArrayList.clear();
        Molly.withoutBannersArrayList.clear();
    }

    private static Georgia home() {
        return Robolectric.buildActivity(Georgia.class).setup().get();
    }

    /**
     * A click can post work such as a fragment transaction; idling the main looper runs it before
     * the caller asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Encodes a blank 4x4 bitmap as PNG bytes; callers use them as a picked gallery image or as a
     * saved file, and pickedImage checks that decoded width of 4.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so two calls give two
     * successive launches, and null once nothing is left.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void optionMenuOpensAndBackClosesItThenHome() {
        Georgia home = home();
        click(home, R.id.imgMore);
        // Opening the menu shows RL_OptionMenu and sets Amber.Counter to 1; the first back is
        // expected to close the menu and set the counter back to 0 instead of leaving.
        assertEquals(View.VISIBLE, home.findViewById(R.id.RL_OptionMenu).getVisibility());
        assertEquals(1, Amber.Counter);

        home.onBackPressed();
        assertEquals(View.GONE, home.findViewById(R.id.RL_OptionMenu).getVisibility());
        assertEquals(0, Amber.Counter);
        assertFalse(home.isFinishing());

        // With the menu closed, back finishes home.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void pickedImageOpensTheEditorOfEachCat() {
        // Cat 1 comes from the Photo Frame list (Nicole); 2..6 from Home's tiles.
        int[] tiles = {0, R.id.LL_PhotoEditor, R.id.ll_ColorFilter, R.id.LL_SketchArt, R.id.LL_MagicEffects, R.id.LL_ColorSplash};
        // Index i of both arrays stands for Cat i+1; Cat 1 has no tile on home, hence the 0
        // marker, and is reached by setting Cat and calling the static pickFromGallery, as a tap
        // on the frame list does in FrameTest.
        Class<?>[] editors = {jennifer.class, megan.class, megan.class, Jasmine.class, megan.class, Jasmine.class};
        for (int i = 0; i < tiles.length; i++) {
            // A fresh home and a cleared jack.bitmap on each pass, so the width check below proves
            // that this pass decoded its own picked image.
            jack.bitmap = null;
            Georgia home = home();
            if (tiles[i] == 0) {
                Georgia.Cat = 1;
                Georgia.pickFromGallery();
            } else {
                click(home, tiles[i]);
            }
            assertEquals(i + 1, Georgia.Cat);
            Intent pick = next(home);
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // Registering the PNG under a per-pass content URI lets the content resolver open the
            // picked image; receiveResult then hands it to onActivityResult as an OK gallery
            // result.
            Uri uri = Uri.parse("content://media/external/images/media/" + i);
            shadowOf(home.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png()));
            shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

            // After a good pick, home is expected to start the editor for that Cat with the same
            // URI as data, leave the 4 px-wide decoded bitmap in jack.bitmap, and finish.
            Intent editor = next(home);
            assertEquals("Cat " + (i + 1), editors[i].getName(), editor.getComponent().getClassName());
            assertEquals(uri, editor.getData());
            assertEquals(4, jack.bitmap.getWidth());
            assertTrue(home.isFinishing());
        }
    }

    @Test
    public void cancelledPickStaysOnHome() {
        Georgia home = home();
        click(home, R.id.LL_MagicEffects);
        // RESULT_CANCELED with a null data intent must start nothing, leave jack.bitmap null and
        // keep home open.
        shadowOf(home).receiveResult(next(home), Activity.RESULT_CANCELED, null);
        assertNull(next(home));
        assertNull(jack.bitmap);
        assertFalse(home.isFinishing());
    }

    @Test
    public void privacyOpensFromTileAndMenuAndBackPops() {
        Georgia home = home();
        click(home, R.id.img_Privacy);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof claudia);
        // The claudia fragment's root is expected to be a ScrollView whose first child is the text
        // view showing privacy_text.
        ScrollView page = (ScrollView) home.getSupportFragmentManager().findFragmentById(R.id.MainContainer).getView();
        assertEquals(home.getString(R.string.privacy_text), ((TextView) page.getChildAt(0)).getText().toString());

        // Back pops to Amber without finishing home; the same page then opens again from the
        // option menu's Privacy entry.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof Amber);
        assertFalse(home.isFinishing());

        click(home, R.id.imgMore);
        click(home, R.id.txtPrivacy);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof claudia);
    }

    @Test
    public void myWorkListsSavedImagesAndBackOpensHome() throws Exception {
        Georgia home = home();
        // My Work starts Chloe and finishes home.
        click(home, R.id.LL_Mywork);
        Intent open = next(home);
        assertEquals(Chloe.class.getName(), open.getComponent().getClassName());
        assertTrue(home.isFinishing());

        // With no gallery folder yet, Chloe is expected to show txtNoWork.
        Chloe empty = Robolectric.buildActivity(Chloe.class, open).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txtNoWork).getVisibility());

        // Chloe lists the FLineStokePro/Gallery folder under external storage, the folder
        // MagicTest checks its saves go to; one photox_ file there should give exactly one grid
        // cell.
        File dir = new File(Environment.getExternalStorageDirectory() + "/FLineStokePro/Gallery/");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "photox_1.jpg"));
        out.write(png());
        out.close();
        Chloe work = Robolectric.buildActivity(Chloe.class, open).setup().get();
        assertEquals(View.GONE, work.findViewById(R.id.txtNoWork).getVisibility());
        GridView grid = work.findViewById(R.id.gridMyWork);
        assertEquals(1, grid.getAdapter().getCount());
        ImageView cell = (ImageView) grid.getAdapter().getView(0, null, grid);
        // The cell's bitmap is expected to be 1 px wide, not the file's 4, so the grid shows a
        // reduced copy.
        assertEquals(1, ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());

        // Back from Chloe starts Georgia and finishes.
        work.onBackPressed();
        assertEquals(Georgia.class.getName(), next(work).getComponent().getClassName());
        assertTrue(work.isFinishing());
    }

    @Test
    public void moreAppsOpensStoreOrWebList() {
        Georgia home = home();
        click(home, R.id.imgMore);
        // Without activity checks, the first tap is expected to open a market URI with
        // ACTION_VIEW.
        click(home, R.id.txtMoreApp);
        Intent store = next(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());

        // No app takes market: links, only a browser takes the web link.
        shadowOf(home.getApplication()).checkActivities(true);
        // With checkActivities on, starting an intent that no activity resolves throws, so only
        // this web intent, given a resolver entry here, can start; the test expects the market
        // attempt to give way to it.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:Syneno"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
        click(home, R.id.txtMoreApp);
        assertEquals(web.getData(), next(home).getData());
    }

    @Test
    public void rateUsDialogOpensStoreOrCloses() {
        Georgia home = home();
        click(home, R.id.imgMore);
        click(home, R.id.txtRateUs);
        // Rate Us shows an AlertDialog, and its positive button opens the app's own market details
        // URI.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent rate = next(home);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.syneno.linestroke", rate.getDataString());

        click(home, R.id.txtRateUs);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button dismisses the dialog and starts nothing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(next(home));
    }

    @Test
    public void adTileFallsBackToMoreAppsWhenListsAreEmpty() {
        Georgia home = home();
        // With empty Molly lists, home sets no adapter on AppAddRecyclerView, and the ad tile
        // falls back to the market link without finishing home.
        assertNull(((RecyclerView) home.findViewById(R.id.AppAddRecyclerView)).getAdapter());
        click(home, R.id.LL_Ad);
        assertEquals("market", next(home).getData().getScheme());
        assertFalse(home.isFinishing());
    }

    @Test
    public void adTileWithAppsOpensTaylaAndCellsOpenStoreLinks() {
        // One Molly in both allAppsArrayList and commonAllAppsArrayList is enough for home to
        // build a grid of one item in 5 spans, and for the ad tile to start Tayla instead of the
        // store.
        Molly app = new Molly("Sketch Pro", "market://details?id=com.example.sketch");
        Molly.allAppsArrayList.add(app);
        Molly.commonAllAppsArrayList.add(app);
        Georgia home = home();
        RecyclerView grid = home.findViewById(R.id.AppAddRecyclerView);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        click(home, R.id.LL_Ad);
        Intent open = next(home);
        assertEquals(Tayla.class.getName(), open.getComponent().getClassName());
        assertTrue(home.isFinishing());

        Tayla tayla = Robolectric.buildActivity(Tayla.class, open).setup().get();
        // Idling lets Tayla's list bind its rows before findViewHolderForAdapterPosition looks for
        // position 0.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = tayla.findViewById(R.id.AppRecyclerView);
        View cell = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Sketch Pro", ((TextView) cell.findViewById(R.id.txtAppName)).getText().toString());
        // Tapping a cell opens that app's link as the intent data.
        cell.performClick();
        assertEquals(app.getAppLink(), next(tayla).getDataString());

        // Back from Tayla starts Georgia and finishes.
        tayla.onBackPressed();
        assertEquals(Georgia.class.getName(), next(tayla).getComponent().getClassName());
        assertTrue(tayla.isFinishing());
    }

    @Test
    public void resultShowsFinalBitmapAndSharesSavedFile() {
        // Jessica is expected to show the jack.FinalBitmap object itself, checked with assertSame;
        // the FinalURI path is used by the share button.
        jack.FinalBitmap = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
        String path = Environment.getExternalStorageDirectory() + "/FLineStokePro/Gallery/photox_2.jpg";
        Jessica result = Robolectric.buildActivity(Jessica.class,
                new Intent().putExtra("FinalURI", path)).setup().get();
        ImageView shown = result.findViewById(R.id.imgFinal);
        assertSame(jack.FinalBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());

        click(result, R.id.btnShare);
        Intent send = next(result).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("content://com.syneno.linestroke.fileprovider/gallery/photox_2.jpg", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // Back from Jessica starts Georgia and finishes.
        result.onBackPressed();
        assertEquals(Georgia.class.getName(), next(result).getComponent().getClassName());
        assertTrue(result.isFinishing());
    }
}
