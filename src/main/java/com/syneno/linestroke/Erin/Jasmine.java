/*
 * Edits a square copy of the shared source bitmap jack.bitmap by stacking a desaturated layer and
 * a colour layer. The user can paint on the top layer through a Laura view, toggle blur, swap
 * which layer is grey, show a soft overlay and switch to a shape-mask mode fed by a horizontal
 * list. The toggle handlers share the flags flag_draw, flag_shape, flag_invert and flag_blur and
 * call one another, so draw mode and shape mode switch each other off. Saving runs through the
 * SaveImage task: it resets the zoom, captures FL_MainImageArea's drawing cache, writes a JPEG,
 * registers it with MediaStore, then opens Jessica and finishes. onCreate must measure
 * DisplayWidth before bindView, because every layer is sized from it.
 */
package com.syneno.linestroke.Erin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.syneno.linestroke.Emily.Georgia;
import com.syneno.linestroke.Emily.Jessica;
import com.syneno.linestroke.Erin.lauren.Zoe;
import com.syneno.linestroke.Erin.samantha.Charlotte;
import com.syneno.linestroke.Erin.samantha.Laura;
import com.syneno.linestroke.MaskableFrameLayout.MaskableFrameLayout;
import com.syneno.linestroke.R;
import com.syneno.linestroke.Steph.aLYSSA.Casey;
import com.syneno.linestroke.jamie.Alice;
import com.syneno.linestroke.jamie.Annie;
import com.syneno.linestroke.jamie.jack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Activity behind the editor screen; it handles its own button clicks and both brush seek bars.
 */
public class Jasmine extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    ImageButton zoom;
    public static ImageView bw_imgframe;

    /**
     * Static, so the count carries over between instances of this activity within the process;
     * onClick adds one on every tap.
     */
    public static int AddCounter = 1;
    /**
     * Radius given to ScriptIntrinsicBlur, which accepts values above 0 and up to 25.
     */
    private static final float BLUR_RADIUS = 15f;
    Bitmap blurredBitmap;
    Bitmap mutableBitmap;
    Bitmap blackBitmap;
    Bitmap bitmapColorBitmap;
    ProgressDialog progressDialog;
    /**
     * Set to 1 by the first erase tap; only erase taps made after that set drawView.enablezoom to
     * true.
     */
    int eraseState = 0;
    ImageView img_save;
    ImageView bw_img1, bw_imgback, bw_imgfront;
    /**
     * Width of the default display in pixels; every editing layer and scaled bitmap is
     * DisplayWidth by DisplayWidth, so a 1080-pixel-wide screen gives 1080x1080 layers.
     */
    int DisplayWidth;
    ImageView back_btn;
    /**
     * Set in onCreate and cleared in onDestroy; onClick uses it to load the blink animation.
     */
    static Context mContext;
    /**
     * True while shape-mask mode is on; onShapeClick flips it and onDrawclicked forces it off.
     */
    boolean flag_shape;

    ImageView smooth;
    Display display;
    ImageView switch_draw;
    ImageView switch_blur;
    ImageView switch_invert;
    boolean flag_draw;
    boolean flag_blur;
    /**
     * True means the smooth overlay is hidden, so the next tap shows it; it starts false, so the
     * first tap hides the overlay.
     */
    boolean flag_smooth;
    LinearLayout llblur;
    LinearLayout lldraw;
    LinearLayout llinvert;
    LinearLayout llshape;
    LinearLayout llsmoothness;
    TextView tv_brush_size, tv_brush_move;
    LinearLayout ll_brush_move, ll_brush_size;
    RecyclerView recyclerView;
    LinearLayout ll_draw_met;
    ImageButton erase;
    FrameLayout mask_layout;
    /**
     * Static brush values, seeded in onCreate from the number text of the two labels and updated
     * by the seek bars.
     */
    public static int brush_size;
    public static int brush_move;
    SeekBar sk_brush_move, sk_brush_size;
    public static MaskableFrameLayout maskble; //mask
    FrameLayout FL_MainImageArea;
    Bitmap backBitmap = null;
    ImageView imgUndo;
    ImageView imgRedo;
    Laura drawView;
    FrameLayout fl_Editor_bw, fl_Editor;
    Bitmap mbitmap;
    /**
     * Layer-order state read by onInvertClick and onBlurClick: 0 is the normal draw layout (colour
     * in drawView over grey), 1 is the swapped draw layout, 3 is shape mode with the grey layer in
     * front and 2 is shape mode with the colour layer in front.
     */
    int flag_invert = 0;
    Charlotte zoomble;


    /**
     * Looks up the views, squares the editor frames to DisplayWidth, registers the click listeners
     * and fills the smooth overlay. It reads DisplayWidth and jack.bitmap, so both must be set
     * before it runs.
     */
    private void bindView() {

        maskble = findViewById(R.id.maskble);
        FL_MainImageArea = findViewById(R.id.FL_MainImageArea);

        img_save = findViewById(R.id.img_save);
        recyclerView = findViewById(R.id.recyclerView);
        tv_brush_move = findViewById(R.id.tv_brush_move);
        tv_brush_size = findViewById(R.id.tv_brush_size);
        switch_draw = findViewById(R.id.switch_draw);
        bw_imgback = findViewById(R.id.bw_imgback);
        bw_imgfront = findViewById(R.id.bw_imgfront);
        switch_invert = findViewById(R.id.switch_invert);
        switch_blur = findViewById(R.id.switch_blur);
        sk_brush_move = findViewById(R.id.sk_brush_move);
        sk_brush_size = findViewById(R.id.sk_brush_size);
        erase = findViewById(R.id.erase);
        zoom = findViewById(R.id.zoom);
        zoomble = findViewById(R.id.zoomble);
        bw_img1 = findViewById(R.id.bw_img1);
        ll_draw_met = findViewById(R.id.ll_draw_met);
        mask_layout = findViewById(R.id.mask_layout);
        bw_imgframe = findViewById(R.id.bw_imgframe);
        smooth = findViewById(R.id.smooth);

        fl_Editor_bw = findViewById(R.id.fl_Editor_bw);
        fl_Editor_bw.setLayoutParams(new RelativeLayout.LayoutParams(DisplayWidth, DisplayWidth));
        mask_layout.setLayoutParams(new FrameLayout.LayoutParams(DisplayWidth, DisplayWidth));

        fl_Editor = findViewById(R.id.fl_Editor);
        fl_Editor.setLayoutParams(new RelativeLayout.LayoutParams(DisplayWidth, DisplayWidth));
        ll_brush_move = findViewById(R.id.ll_brush_move);
        ll_brush_size = findViewById(R.id.ll_brush_size);

        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        llshape = findViewById(R.id.llshape);
        llshape.setOnClickListener(this);

        llinvert = findViewById(R.id.llinvert);
        llinvert.setOnClickListener(this);

        lldraw = findViewById(R.id.lldraw);
        lldraw.setOnClickListener(this);

        llblur = findViewById(R.id.llblur);
        llblur.setOnClickListener(this);

        llsmoothness = findViewById(R.id.llsmoothness);
        llsmoothness.setOnClickListener(this);
        // Copying with false yields an immutable ARGB_8888 bitmap, and scaling with filter false
        // uses nearest-neighbour sampling to fit the square.
        bitmapColorBitmap = jack.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        bitmapColorBitmap = Bitmap.createScaledBitmap(bitmapColorBitmap, DisplayWidth, DisplayWidth, false);
        Bitmap bitmap = jack.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        final Bitmap blurr = Bitmap.createScaledBitmap(bitmap, DisplayWidth, DisplayWidth, false);

        // The overlay is a blurred copy drawn at alpha 80 of 255, about 31 percent opacity.
        Bitmap bitmapb = blur(blurr);
        smooth.setAlpha(80);
        smooth.setImageBitmap(bitmapb);


        // In shape mode the zoomable layer is hidden, and flag_invert decides whether the grey
        // copy goes in front of the colour copy or behind it.
        if (flag_shape) {
            zoomble.setVisibility(View.GONE);
            if (flag_invert == 1) {
                final Bitmap bitmap1 = jack.bitmap.copy(Bitmap.Config.ARGB_8888, false);
                Bitmap backBitmap = Bitmap.createScaledBitmap(bitmap1, DisplayWidth, DisplayWidth, false);
                bw_imgback.setImageBitmap(backBitmap.copy(Bitmap.Config.ARGB_8888, false));

                Bitmap backBitmap1 = convertColorIntoBlackAndWhiteImage(backBitmap);
                bw_imgfront.setImageBitmap(backBitmap1);
            } else {
                final Bitmap bitmap1 = jack.bitmap.copy(Bitmap.Config.ARGB_8888, false);
                Bitmap backBitmap = Bitmap.createScaledBitmap(bitmap1, DisplayWidth, DisplayWidth, false);
                bw_imgfront.setImageBitmap(backBitmap.copy(Bitmap.Config.ARGB_8888, false));
                backBitmap = convertColorIntoBlackAndWhiteImage(backBitmap);
                bw_imgback.setImageBitmap(backBitmap);
            }
        }
        img_save.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {

        // On Yes, pending strokes are cleared and the user stays on this screen; if there were no
        // strokes, the activity leaves for Georgia. A second Back and Yes is therefore needed to
        // leave after drawing.
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Are you sure?")
                .setContentText("You want to Reset All Changes ...!")
                .setCancelText("No")
                .setConfirmText("Yes")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        try {
                            zoom.clearAnimation();
                            erase.clearAnimation();
                            if (drawView.paths.size() > 0) {
                                drawView.paths.clear();
                                drawView.invalidate();
                            } else {
                                finish();
                                startActivity(new Intent(Jasmine.this, Georgia.class));
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            }
                        } catch (Exception e) {
                            finish();
                            startActivity(new Intent(Jasmine.this, Georgia.class));
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }
                    }
                });
        pDialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before bindView, because bindView resolves every view with
        // findViewById.
        setContentView(R.layout.activity_editor);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(jack.TestDeviceFB);
        mContext = this;
        display = getWindowManager().getDefaultDisplay();
        // Must be set before bindView, because createScaledBitmap throws IllegalArgumentException
        // for a width of 0.
        DisplayWidth = display.getWidth();
        drawView = new Laura(this);
        bindView();

        drawView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        sk_brush_size.setOnSeekBarChangeListener(this);
        sk_brush_move.setOnSeekBarChangeListener(this);
        // parseInt throws NumberFormatException unless the labels' initial text is a plain
        // integer.
        brush_move = Integer.parseInt(tv_brush_move.getText().toString());
        brush_size = Integer.parseInt(tv_brush_size.getText().toString());
        imgUndo = findViewById(R.id.undo);
        imgRedo = findViewById(R.id.redo);
        imgUndo.setOnClickListener(this);
        imgRedo.setOnClickListener(this);
        erase.setOnClickListener(this);
        zoom.setOnClickListener(this);

        // The grey layer is built from the colour layer that bindView already scaled, so both
        // layers share DisplayWidth-square geometry.
        blackBitmap = convertColorIntoBlackAndWhiteImage(bitmapColorBitmap.copy(Bitmap.Config.ARGB_8888, false));
        bw_img1.setImageBitmap(blackBitmap.copy(Bitmap.Config.ARGB_8888, false));
        drawView.setLayoutParams(new FrameLayout.LayoutParams(DisplayWidth, DisplayWidth));

        FL_MainImageArea.setLayoutParams(new LinearLayout.LayoutParams(DisplayWidth, DisplayWidth));
        // mergeAndSave later reads this view's drawing cache to produce the saved image.
        FL_MainImageArea.setDrawingCacheEnabled(true);
        FL_MainImageArea.buildDrawingCache();

        // flag_draw is still false here, so this enters draw mode: it switches shape mode off,
        // shows the brush controls and installs a fresh drawView over fl_Editor.
        onDrawclicked();
        new Alice(Jasmine.this);
        Alice.loadADAudience();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static fields drops references to this activity and its views once it is
        // destroyed.
        mContext = null;
        bw_imgframe = null;
        maskble = null;
    }

    private void onClickSmoothness() {
        if (flag_smooth) {
            smooth.setVisibility(View.VISIBLE);
            flag_smooth = false;
        } else {
            smooth.setVisibility(View.GONE);
            flag_smooth = true;
        }
    }

    /**
     * Steps flag_invert through its states: in shape mode it alternates between 3 and 2 by
     * swapping the grey and colour copies across the two shape layers. Outside shape mode it
     * alternates between 0 and 1 by swapping which copy sits under drawView and which one drawView
     * paints on. Each branch rebuilds its bitmaps from jack.bitmap and applies blur when flag_blur
     * is set.
     */
    private void onInvertClick() {
        // Shape mode going from 3 to 2: colour moves to the front and grey to the back, where it
        // is blurred if blur is on.
        if (flag_shape && flag_invert == 3) {
            bw_imgback.setVisibility(View.VISIBLE);
            switch_invert.setImageResource(R.drawable.ic_on);
            bw_imgfront.setVisibility(View.VISIBLE);
            zoomble.setVisibility(View.GONE);
            final Bitmap bitmap = jack.bitmap.copy(Bitmap.Config.ARGB_8888, false);
            Bitmap backBitmap = Bitmap.createScaledBitmap(bitmap, DisplayWidth, DisplayWidth, false);
            bw_imgfront.setImageBitmap(backBitmap.copy(Bitmap.Config.ARGB_8888, false));

            if (flag_blur) {
                Bitmap backBitmapblur1 = convertColorIntoBlackAndWhiteImage(backBitmap);
                Bitmap backBitmapblur = blur(backBitmapblur1);
                bw_imgback.setImageBitmap(backBitmapblur);
            } else {
                Bitmap backBitmap1 = convertColorIntoBlackAndWhiteImage(backBitmap);
                bw_imgback.setImageBitmap(backBitmap1);
            }
            flag_invert = 2;
        } else if (flag_shape && flag_invert == 2) {
            switch_invert.setImageResource(R.drawable.ic_off);
            zoomble.setVisibility(View.GONE);
            bw_imgback.setVisibility(View.VISIBLE);
            bw_imgfront.setVisibility(View.VISIBLE);
            if (flag_blur) {
                final Bitmap bitmap1 = jack.bitmap.copy(Bitmap.Config.ARGB_8888, false);
                final Bitmap backBitmapfront = Bitmap.createScaledBitmap(bitmap1, DisplayWidth, DisplayWidth, false);
                Bitmap backBitmap = blur(backBitmapfront);
                bw_imgback.setImageBitmap(backBitmap.copy(Bitmap.Config.ARGB_8888, false));
            } else {
                final Bitmap bitmap1 = jack.bitmap.copy(Bitmap.Config.ARGB_8888, false);
                final Bitmap backBitmapfront = Bitmap.createScaledBitmap(bitmap1, DisplayWidth, DisplayWidth, false);
                bw_imgback.setImageBitmap(backBitmapfront.copy(Bitmap.Config.ARGB_8888, false));
            }
            final Bitmap bitmap1 = jack.bitmap.copy(Bitmap.Config.ARGB_8888, false);
            final Bitmap backBitmapfront = Bitmap.createScaledBitmap(bitmap1, DisplayWidth, DisplayWidth, false);
            Bitmap greyBitmap = convertColorIntoBlackAndWhiteImage(backBitmapfront);
            bw_imgfront.setImageBitmap(greyBitmap);
            flag_invert = 3;
        } else if (flag_invert == 1) {

            switch_invert.setImageResource(R.drawable.ic_off);
            drawView.postInvalidate();
            zoomble.setVisibility(View.VISIBLE);
            bw_imgback.setVisibility(View.GONE);
            bw_imgfront.setVisibility(View.GONE);
            //======================Blur Effect================//
            if (flag_blur) {
                final Bitmap bitmap = jack.bitmap.copy(Bitmap.Config.ARGB_8888, false);
                Bitmap greyBitmap = convertColorIntoBlackAndWhiteImage(bitmap);
                final Bitmap blurr1 = Bitmap.createScaledBitmap(greyBitmap, DisplayWidth, DisplayWidth, false);
                blackBitmap = blur(blurr1);

            } else {
                final Bitmap bitmap = jack.bitmap.copy(Bitmap.Config.ARGB_8888, false);
                Bitmap greyBitmap = convertColorIntoBlackAndWhiteImage(bitmap);
                blackBitmap = Bitmap.createScaledBitmap(greyBitmap, DisplayWidth, DisplayWidth, false);
            }
            bw_img1.setImageBitmap(blackBitmap);
            bitmapColorBitmap = jack.bitmap.copy(Bitmap.Config.ARGB_8888, false);
            bitmapColorBitmap = Bitmap.createScaledBitmap(bitmapColorBitmap, DisplayWidth, DisplayWidth, false);
            // convertToMutable recycles its argument when the temp-file route succeeds, so the
            // returned bitmap is the one handed to drawView.
            mutableBitmap = convertToMutable(bitmapColorBitmap);
            drawView.setImageBitmap(mutableBitmap);
            drawView.setLayoutParams(new FrameLayout.LayoutParams(DisplayWidth, DisplayWidth));
            drawView.invalidate();
            flag_invert = 0;
        } else {
            zoomble.setVisibility(View.VISIBLE);
            bw_imgback.setVisibility(View.GONE);
            bw_imgfront.setVisibility(View.GONE);
            switch_invert.setImageResource(R.drawable.ic_on);
            drawView.postInvalidate();
            final Bitmap bitmap = jack.bitmap.copy(Bitmap.Config.ARGB_8888, false);
            Bitmap greyBitmap = convertColorIntoBlackAndWhiteImage(bitmap);
            blackBitmap = Bitmap.createScaledBitmap(greyBitmap, DisplayWidth, DisplayWidth, false);


            if (flag_blur) {
                final Bitmap bitmap1 = jack.bitmap.copy(Bitmap.Config.ARGB_8888, false);
                final Bitmap blurr2 = Bitmap.createScaledBitmap(bitmap1, DisplayWidth, DisplayWidth, false);
                bitmapColorBitmap = blur(blurr2);
            } else {
                final Bitmap bitmap1 = jack.bitmap.copy(Bitmap.Config.ARGB_8888, false);
                bitmapColorBitmap = Bitmap.createScaledBitmap(bitmap1, DisplayWidth, DisplayWidth, false);
            }

            bw_img1.setImageBitmap(bitmapColorBitmap);

            mutableBitmap = convertToMutable(blackBitmap);
            drawView.setImageBitmap(mutableBitmap);
            drawView.setLayoutParams(new FrameLayout.LayoutParams(DisplayWidth, DisplayWidth));
            drawView.invalidate();
            flag_invert = 1;
        }
    }

    @Override
    public void onClick(View v) {
        // Both tool buttons stop blinking first, so only the tool chosen by this tap can blink
        // afterwards.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.blink_animation);
        erase.clearAnimation();
        zoom.clearAnimation();
        displayAds();
        AddCounter++;

        switch (v.getId()) {

            case R.id.back_btn:
                onBackPressed();
                break;

            case R.id.img_save:
                new SaveImage().execute();
                break;

            case R.id.undo:
                drawView.onClickUndo();
                break;

            // Shows the brush controls and applies the stored brush size; the first tap only
            // records eraseState, and later taps also set drawView.enablezoom.
            case R.id.erase:
                ll_brush_move.setVisibility(View.VISIBLE);
                ll_brush_size.setVisibility(View.VISIBLE);

                drawView.setBrushSize(brush_size);
                erase.startAnimation(animation);
                zoom.clearAnimation();
                if (eraseState == 1) {
                    drawView.enablezoom = true;
                } else {
                    eraseState = 1;
                }
                break;

            // Toggles zoom on drawView and zoomble together; turning it off also hides the brush
            // controls and makes the zoom button blink.
            case R.id.zoom:
                if (drawView.enablezoom) {
                    zoom.startAnimation(animation);
                    erase.clearAnimation();
                    drawView.enablezoom = false;
                    zoomble.enablezoom = false;
                    ll_brush_move.setVisibility(View.GONE);
                    ll_brush_size.setVisibility(View.GONE);
                } else {
                    zoom.clearAnimation();
                    drawView.enablezoom = true;
                    zoomble.enablezoom = true;
                }
                break;

            case R.id.redo:
                drawView.onClickRedo();
                break;

            case R.id.llshape:
                onShapeClick();
                break;

            case R.id.llinvert:
                onInvertClick();
                break;

            case R.id.lldraw:
                onDrawclicked();
                break;

            case R.id.llblur:
                onBlurClick();
                break;

            case R.id.llsmoothness:
                onClickSmoothness();
                break;

            default:
                break;
        }
    }

    /**
     * Applies a Gaussian blur of radius BLUR_RADIUS to the whole image with the RenderScript blur
     * intrinsic, which works on U8_4 pixels such as the ARGB_8888 copies passed in here. The
     * result has the input's size.
     */
    @SuppressLint("NewApi")
    public Bitmap blur(Bitmap image) {

        Bitmap outputBitmap = Bitmap.createBitmap(image);
        // A new RenderScript context is created for each call and destroyed at the end, so nothing
        // is held between calls.
        final RenderScript renderScript = RenderScript.create(this);
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, image);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // Destroying the allocations, the script and the context releases native memory; without
        // this, every blur toggle would keep its buffers.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        renderScript.destroy();
        return outputBitmap;


    }

    /**
     * Picks the base image that sits underneath: colour when flag_invert is 1 or 3, grey
     * otherwise, so blur always lands on the under-layer. It then toggles blur, sending either the
     * plain base or blurred copies to both bw_img1 and bw_imgback.
     */
    private void onBlurClick() {
        if (flag_invert == 1 || flag_invert == 3) {
            final Bitmap bitmap = jack.bitmap.copy(Bitmap.Config.ARGB_8888, false);
            mbitmap = Bitmap.createScaledBitmap(bitmap, DisplayWidth, DisplayWidth, false);
        } else {
            final Bitmap bitmap = jack.bitmap.copy(Bitmap.Config.ARGB_8888, false);
            mbitmap = Bitmap.createScaledBitmap(bitmap, DisplayWidth, DisplayWidth, false);
            mbitmap = convertColorIntoBlackAndWhiteImage(mbitmap);
        }
        if (flag_blur) {
            switch_blur.setImageResource(R.drawable.ic_off);
            bw_img1.setImageBitmap(mbitmap);
            bw_imgback.setImageBitmap(mbitmap);
            flag_blur = false;
        } else {
            drawView.postInvalidate();
            switch_blur.setImageResource(R.drawable.ic_on);
            // bw_img1 and bw_imgback get separate blurred bitmaps, so neither view shares a buffer
            // with the other.
            blurredBitmap = Bitmap.createScaledBitmap(mbitmap.copy(Bitmap.Config.ARGB_8888, false), DisplayWidth, DisplayWidth, false);
            blurredBitmap = blur(blurredBitmap);

            bw_img1.setImageBitmap(blurredBitmap);
            backBitmap = blur(mbitmap);
            bw_imgback.setImageBitmap(backBitmap);
            drawView.invalidate();
            flag_blur = true;
        }

    }

    /**
     * Toggles shape mode. Turning it on sets flag_draw to true and calls onDrawclicked, which then
     * takes its exit branch, turns draw mode off and disables touch on drawView. Turning it off
     * hides the shape layers only when draw mode is already off, but it always resets flag_shape
     * and flag_invert to false and 0.
     */
    private void onShapeClick() {
        if (flag_shape) {
            if (!flag_draw) {
                recyclerView.setVisibility(View.GONE);
                zoomble.setVisibility(View.VISIBLE);
                bw_imgback.setVisibility(View.GONE);
                bw_imgfront.setVisibility(View.GONE);
                bw_imgframe.setVisibility(View.GONE);
                mask_layout.setVisibility(View.GONE);
            }
            flag_shape = false;
            flag_invert = 0;
        } else {
            mask_layout.setVisibility(View.VISIBLE);
            bw_imgframe.setVisibility(View.VISIBLE);
            ll_draw_met.setVisibility(View.GONE);
            ll_brush_move.setVisibility(View.GONE);
            ll_brush_size.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            bw_imgback.setVisibility(View.VISIBLE);
            bw_imgfront.setVisibility(View.VISIBLE);
            zoomble.setVisibility(View.GONE);
            // Forcing flag_draw true makes the next onDrawclicked call take its draw-off branch
            // rather than re-entering draw mode.
            flag_draw = true;
            onDrawclicked();
            // An IOException from loading the shapes is only logged; the rest of shape mode is
            // still set up.
            try {
                initShapeList();
            } catch (IOException e) {
                e.printStackTrace();
            }
            backBitmap = jack.bitmap.copy(Bitmap.Config.ARGB_8888, false);
            backBitmap = Bitmap.createScaledBitmap(backBitmap, DisplayWidth, DisplayWidth, false);
            bw_imgback.setImageBitmap(backBitmap.copy(Bitmap.Config.ARGB_8888, false));

            Bitmap bitmap = convertColorIntoBlackAndWhiteImage(backBitmap);
            bw_imgfront.setImageBitmap(bitmap);
            flag_shape = true;
            // State 3 records grey in front and colour behind, matching the bitmaps just assigned.
            flag_invert = 3;
        }
    }

    /**
     * Starts this activity with uri set as the intent's data.
     */
    public static void startWithUri(Context context, Uri uri) {
        Intent intent = new Intent(context, Jasmine.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * A saturation of 0 turns each pixel into its luminance grey with weights of 0.213, 0.715 and
     * 0.072 for R, G and B, and keeps alpha; pure red (255,0,0) becomes about (54,54,54). The
     * input is left untouched and the result is a mutable ARGB_8888 copy.
     */
    public Bitmap convertColorIntoBlackAndWhiteImage(Bitmap originalBitmap) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);

        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);

        Bitmap blackAndWhiteBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

        Paint paint = new Paint();
        paint.setColorFilter(colorMatrixFilter);

        Canvas canvas = new Canvas(blackAndWhiteBitmap);
        // The copy is both source and target, so no second pixel buffer is allocated for the
        // filtered result.
        canvas.drawBitmap(blackAndWhiteBitmap, 0, 0, paint);

        return blackAndWhiteBitmap;
    }


    /**
     * Returns a mutable bitmap with the same size, config and pixels as imgIn. The pixels go
     * through a memory-mapped file on external storage, so only one full-size pixel buffer sits on
     * the heap at a time. The input is recycled, so callers must use only the returned bitmap
     * after this call. If the temp file cannot be used, a mutable copy made in memory is returned.
     */
    public static Bitmap convertToMutable(Bitmap imgIn) {
        try {
            // The file receives raw pixel bytes whatever its extension, and it lives at a fixed
            // path in the external storage root.
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "temp.PNG");
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
            int width = imgIn.getWidth();
            int height = imgIn.getHeight();
            Bitmap.Config type = imgIn.getConfig();
            FileChannel channel = randomAccessFile.getChannel();
            // The mapping is rowBytes times height bytes and grows the file to that size; a
            // 1080x1080 ARGB_8888 image has 4320 row bytes, which gives 4,665,600 bytes.
            MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, imgIn.getRowBytes() * height);
            imgIn.copyPixelsToBuffer(map);
            // Recycling before the new allocation keeps the old and new pixel buffers from being
            // on the heap together.
            imgIn.recycle();
            System.gc();
            imgIn = Bitmap.createBitmap(width, height, type);
            // copyPixelsToBuffer moved the buffer position to its end, so it must be rewound
            // before reading back.
            map.position(0);
            imgIn.copyPixelsFromBuffer(map);
            channel.close();
            randomAccessFile.close();
            file.delete();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Bitmap.createBitmap with a width, height and config returns a mutable bitmap, so the
        // success path returns it unchanged; the copy covers an input that never reached that
        // point.
        return imgIn.isMutable() ? imgIn : imgIn.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Constructs Annie with this activity, then wraps its static arrayListShapeBeens list in a Zoe
     * adapter shown as a horizontal list.
     */
    public void initShapeList() throws IOException {
        new Annie(this);
        Zoe mAdapter = new Zoe(Annie.arrayListShapeBeens, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

    }

    /**
     * Toggles draw mode. Leaving it hides the brush controls and stops touch on drawView. Entering
     * it first forces shape mode off, because setting flag_shape true with flag_draw false makes
     * onShapeClick hide the shape layers and reset flag_invert to 0. It then shows the brush
     * controls and replaces drawView with a new Laura, which drops any earlier strokes.
     */
    private void onDrawclicked() {
        if (flag_draw) {
            switch_draw.setImageResource(R.drawable.ic_off);
            ll_draw_met.setVisibility(View.GONE);
            ll_brush_move.setVisibility(View.GONE);
            ll_brush_size.setVisibility(View.GONE);
            drawView.setTouchable(false);
            flag_draw = false;
        } else {
            flag_shape = true;
            onShapeClick();
            mask_layout.setVisibility(View.GONE);
            switch_draw.setImageResource(R.drawable.ic_on);
            zoomble.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            ll_draw_met.setVisibility(View.VISIBLE);
            ll_brush_move.setVisibility(View.VISIBLE);
            ll_brush_size.setVisibility(View.VISIBLE);
            bw_img1.setVisibility(View.VISIBLE);
            drawView.setTouchable(true);

            // Turning the cache off and on again discards the old cache before it is rebuilt.
            fl_Editor.setDrawingCacheEnabled(false);
            fl_Editor.setDrawingCacheEnabled(true);
            fl_Editor.buildDrawingCache();

            mutableBitmap = jack.bitmap.copy(Bitmap.Config.ARGB_8888, false);

            // fl_Editor is emptied so that the new drawView becomes its only child.
            fl_Editor.removeView(drawView);
            fl_Editor.removeAllViews();

            drawView = new Laura(this);
            fl_Editor.addView(drawView);

            // The copy made above is immutable, so drawView receives the mutable result of
            // convertToMutable instead.
            mutableBitmap = convertToMutable(mutableBitmap);
            drawView.setImageBitmap(mutableBitmap);

            flag_draw = true;
        }
    }

    public static void displayAds() {

    }

    /**
     * Size changes update the label, the drawView brush and the static brush_size; move changes
     * update the label and drawView.brushMove. Values stay within the seek bar's range.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sk_brush_size:
                tv_brush_size.setText(progress + "");
                drawView.postInvalidate();
                drawView.setBrushSize(progress);
                brush_size = progress;
                break;
            case R.id.sk_brush_move:
                tv_brush_move.setText(progress + "");
                drawView.brushMove = progress;
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Reapplies the final size when the drag ends, in case the last progress callback came before
     * the touch was released.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.sk_brush_size:
                drawView.postInvalidate();
                drawView.setBrushSize(seekBar.getProgress());
                drawView.invalidate();
                break;
        }
    }

    /**
     * Writes bmp at quality 100 to FLineStokePro/Gallery under external storage. The method runs
     * from SaveImage.onPostExecute. It hands the bitmap to Jessica through jack.FinalBitmap and
     * the file path through the "FinalURI" extra. It then registers the file with MediaStore,
     * clears the strokes and finishes this activity. It returns the file path, or "" if the file
     * cannot be written (the dialog is closed and the user told), or if a NullPointerException or
     * ParseException is caught.
     */
    public String saveImageToSD(Bitmap bmp, String filename, Bitmap.CompressFormat format) {
        try {

            String path1 = Environment.getExternalStorageDirectory().toString();
            FileOutputStream fos = null;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole image is compressed into memory before any file is created, so a
            // compression problem never leaves an empty file behind.
            bmp.compress(format, 100, bytes);
            File file = new File(path1 + "/FLineStokePro/Gallery/");

            if (!file.exists())
                file.mkdirs();

            File f = new File(file, filename);
            // A failed createNewFile is only logged, because opening the FileOutputStream below
            // creates the file or fails on its own.
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fos = new FileOutputStream(f);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
                return "";
            }
            try {
                // The inner finally closes the stream even when write throws; the outer catch then
                // deletes the partial file.
                try {
                    fos.write(bytes.toByteArray());
                } finally {
                    fos.close();
                }
                Log.e("Success", "Final Image Saved - " + filename);

            } catch (IOException e) {
                e.printStackTrace();
                f.delete();
                progressDialog.dismiss();
                Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
                return "";
            }

            // saveImageToSD dereferences progressDialog here, so showProgress must have run first,
            // as SaveImage.onPreExecute ensures.
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            jack.FinalBitmap = bmp;
            Intent resultIntent = new Intent(this, Jessica.class);
            resultIntent.putExtra("FinalURI", "" + path1 + "/FLineStokePro/Gallery/" + filename);
            startActivity(resultIntent);

            ContentValues image = new ContentValues();
            String strDate = "04/05/2010";
            SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
            Date dateObj = curFormater.parse(strDate);
            SimpleDateFormat postFormater = new SimpleDateFormat("MMMM dd, yyyy");
            String newDateStr = postFormater.format(dateObj);
            image.put(MediaStore.Images.Media.TITLE, filename);
            image.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
            image.put(MediaStore.Images.Media.DESCRIPTION, filename);
            long now = System.currentTimeMillis();
            // MediaStore stores DATE_ADDED and DATE_MODIFIED in seconds but DATE_TAKEN in
            // milliseconds, so 1,234,567 ms is stored as 1234 for the first two.
            image.put(MediaStore.Images.Media.DATE_ADDED, now / 1000);
            image.put(MediaStore.Images.Media.DATE_TAKEN, now);
            image.put(MediaStore.Images.Media.DATE_MODIFIED, now / 1000);
            // The MIME type matches the JPEG format that mergeAndSave requests.
            image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            image.put(MediaStore.Images.Media.ORIENTATION, 0);
            File parent = f.getParentFile();
            String path = parent.toString().toLowerCase();
            String name = parent.getName().toLowerCase();
            // The bucket id is the String hashCode of the lower-cased folder path, and the bucket
            // name is the lower-cased folder name, so every save lands in one gallery bucket.
            image.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
            image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
            image.put(MediaStore.Images.Media.SIZE, f.length());
            image.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);

            if (drawView.paths.size() > 0) {
                drawView.paths.clear();
            }
            finish();
            return f.getPath();
        } catch (NullPointerException e) {
            Log.e("error", "SAve to disk");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Copies FL_MainImageArea's current drawing cache into a new ARGB_8888 bitmap of the same size
     * and saves it as a JPEG; failures inside saveImageToSD are logged here.
     */
    public void mergeAndSave() {

        Bitmap bmOverlay = Bitmap.createBitmap(FL_MainImageArea.getWidth(), FL_MainImageArea.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(FL_MainImageArea.getDrawingCache(), 0, 0, null);

        try {
            // The name has the form photox_NNNNNNN.jpg, and the number always has seven digits
            // because it is drawn from 1000000 to 5000000.
            saveImageToSD(bmOverlay, "photox_" + generateRandomName(1000000, 5000000) + ".jpg", Bitmap.CompressFormat.JPEG);
            Log.i("TAG", "Image Created");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both limits are inclusive: nextInt(n) returns 0 to n-1, so 1000000 and 5000000 give n equal
     * to 4000001 and results from 1000000 to 5000000.
     */
    private int generateRandomName(int LowerLimit, int UpperLimit) {
        Random r = new Random();
        return r.nextInt(UpperLimit - LowerLimit + 1) + LowerLimit;
    }

    /*----------------------
      Async Task
     */
    private class SaveImage extends AsyncTask<Object, Integer, String> {

        /**
         * Runs on the UI thread before the save: shows the progress dialog, resets zoomble's pan
         * and scale to identity, then rebuilds its drawing cache so the capture shows the unzoomed
         * image.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgress();
            zoomble.startX = 0.0f;
            zoomble.startY = 0.0f;

            zoomble.scale = 1.0f;
            zoomble.dx = 0.0f;
            zoomble.dy = 0.0f;
            zoomble.applyScaleAndTranslation();
            zoomble.setDrawingCacheEnabled(false);
            zoomble.setDrawingCacheEnabled(true);
            zoomble.buildDrawingCache();
        }

        @Override
        protected String doInBackground(Object... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The merge reads the live views' drawing cache, so it runs here on the UI thread.
            try {
                mergeAndSave();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Casey.dismissProgress();
        }
    }

    /**
     * Creates a dialog that cannot be cancelled or dismissed by touch and stores it in
     * progressDialog, where saveImageToSD later closes it.
     */
    public void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

    }

}
