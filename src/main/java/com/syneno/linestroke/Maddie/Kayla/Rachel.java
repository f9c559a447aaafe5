/*
 * Shows the current picture in a GPU filter view as a square the width of the display, and lets
 * the user layer blend textures, overlay textures, snow frames and a vignette over it. It then
 * saves the result as a JPEG. Each picker lists bitmaps from asset folders, and
 * readFileAsBase64String turns each one into text that is Base64-decoded into an image. Chosen
 * bitmaps live in static fields of megan, so every tap rebuilds the GPU filter chain from
 * whichever of them are set. The flag and Counter fields record which tool panel is open, and they
 * decide how the single seek bar and the Done button act.
 */
package com.syneno.linestroke.Maddie.Kayla;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.syneno.linestroke.Caitlin.Lily;
import com.syneno.linestroke.Emily.Jessica;
import com.syneno.linestroke.Maddie.Ellie.megan;
import com.syneno.linestroke.Maddie.Rebecca.Caitlyn;
import com.syneno.linestroke.Maddie.Rebecca.Natasha;
import com.syneno.linestroke.R;
import com.syneno.linestroke.alex;
import com.syneno.linestroke.jamie.Alice;
import com.syneno.linestroke.jamie.jack;
import com.syneno.linestroke.jamie.shelby;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * A fragment that is also the click and seek bar listener for its own controls. Views and the
 * context are static, so the static helpers readFileAsBase64String, flyIn and flyOut can reach
 * them without an instance.
 */
public class Rachel extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * The view that every setXxx method sends its filter group to, and that mergeAndSave captures
     * from.
     */
    public static GPUImageView MainGPUImageView;
    /**
     * Assigned in onCreateView. The static readFileAsBase64String reads it, so no asset can be
     * decoded before the fragment view is created.
     */
    static shelby appPrefs;
    ImageView Img_Frame;
    SeekBar seekBarMargin;
    public static RelativeLayout drawing_view_container;
    public static LinearLayout Main_Menu;
    public static LinearLayout MainMenuContainer;
    public static LinearLayout fragment_padding;
    public static HListView snow_List;
    /**
     * Which panel is open: 0 is the main menu, 1 snow, 2 blend, 3 overlay and 5 vignette. The Done
     * button reads it to decide whether to save or to close that panel.
     */
    public static int Counter = 0;
    /**
     * Shared by flyIn and flyOut. Each call replaces it with the animation it just loaded.
     */
    private static Animation animation;
    /**
     * The group and blend filter from the last chain that was built. BlendOpacityImage changes
     * blendFilter's texture and sets filterGroup on the view again.
     */
    GPUImageFilterGroup filterGroup;
    GPUImageTwoInputFilter blendFilter;
    ImageView ic_clear_margin;
    TextView txtMarginProgressValue;
    /**
     * Set in onCreateView. It is used for asset listing, for reading assets in
     * readFileAsBase64String, and for loading the fly animations.
     */
    private static Context mContext;
    GPUImageVignetteFilter vignetteFilter;
    /**
     * Recreated with each new vignette filter. onProgressChanged checks it for null because it
     * stays unset until a chain has been built.
     */
    private alex.FilterAdjuster mVignetteFilterAdjuster;
    public static RecyclerView Overlay_RecyclerView;
    LinearLayoutManager linearLayoutManager;
    public static HListView curveList;
    public static ImageView imgButtonImage;
    LinearLayout LL_Blend, LL_Done, LL_Snow, LL_Overlay, LL_Vignette;
    public static RelativeLayout MainContainer;

    public static int counter = 0;
    ProgressDialog dia;
    /**
     * One of "Snow", "Blend" or "Vignette", or empty. It picks how seek bar moves are applied. The
     * overlay panel leaves it unchanged.
     */
    String flag = "";
    /**
     * The last vignette slider value. It is restored into the seek bar each time the vignette
     * panel opens.
     */
    int PrevVignette = 75;

    public Rachel() {
    }

    public void CurveImage() {
        initCurveFilterToolBar();
    }

    /**
     * Only DisplayWidth is assigned, and it is used for both sides of the drawing container.
     */
    int DisplayHeight, DisplayWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.magic_fragment_result, container, false);
        try {
            FacebookSdk.sdkInitialize(getActivity());
            AppEventsLogger.activateApp(getActivity());
            AdSettings.addTestDevice(jack.TestDeviceFB);

            Alice.loadADAudience();
            mContext = getActivity();
            appPrefs = new shelby(getActivity());
            FindControls(rootView);

            Display display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayWidth = display.getWidth();
            // Passing the width for both sides makes the drawing area a square, for example 1080
            // by 1080 on a display 1080 pixels wide.
            LinearLayout.LayoutParams rparams = new LinearLayout.LayoutParams(DisplayWidth, DisplayWidth);
            drawing_view_container.setLayoutParams(rparams);
            MainGPUImageView.setImage(jack.bitmap);

            CurveImage();
            final RelativeLayout RL_BannerAd = rootView.findViewById(R.id.adViewContainer);
            final AdView adView = new AdView(getActivity());
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(jack.AM_BANNER_ON_HOME);

            AdRequest adRequest = new AdRequest.Builder().addTestDevice(jack.TestDeviceID).build();
            adView.loadAd(adRequest);
           // The ad view is added to its container only after an ad loads. removeAllViews keeps
           // the container at a single child.
           adView.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        try {
                            RL_BannerAd.removeAllViews();
                            RL_BannerAd.addView(adView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Fills the blend list from the blend/bl asset folder. A tap decodes that asset into
     * megan.bmpBlend and rebuilds the filter chain.
     */
    private void initCurveFilterToolBar() {
        try {
            final ArrayList<Lily> arrayList = new ArrayList<>();
            String[] files = mContext.getResources().getAssets().list("blend/bl");
            if (files != null) {
                for (String file : files) {
                    arrayList.add(new Lily("blend/bl/" + file));
                }
            }
            final Caitlyn adapter = new Caitlyn(getActivity(), arrayList);
            curveList.setAdapter(adapter);

            curveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping the item that is already selected does nothing, which avoids
                    // decoding the same asset again.
                    if (adapter.getSelectFilter() != position) {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                        String maskString = readFileAsBase64String(arrayList.get(position).getDirName());
                        // The text from readFileAsBase64String is Base64 image data. Its decoded
                        // bytes go to BitmapFactory, which returns null if they are not an image.
                        byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
                        Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

                        adapter.setSelectFilter(position);
                        megan.bmpBlend = b;
                        // When an overlay has already been picked, the chain keeps it together
                        // with the new blend. Otherwise the chain holds only the blend.
                        if (megan.bmpOverlay == null)
                            setBlendFilter(megan.bmpBlend);
                        else
                            setBothFilters(megan.bmpOverlay, megan.bmpBlend);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the snow list from the snow/bl asset folder. A chosen frame is not a GPU filter: it is
     * shown in the Img_Frame image view, and its look is set through that view's alpha.
     */
    private void SnowAdapter() {
        try {
            final ArrayList<Lily> arrayList = new ArrayList<>();
            String[] files = mContext.getResources().getAssets().list("snow/bl");
            if (files != null) {
                for (String file : files) {
                    arrayList.add(new Lily("snow/bl/" + file));
                }
            }
            final Natasha snowAdapter = new Natasha(getActivity(), arrayList);
            snow_List.setAdapter(snowAdapter);

            snow_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (snowAdapter.getSelectFilter() != position) {
                        snowAdapter.setSelectFilter(position);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                        String maskString = readFileAsBase64String(arrayList.get(position).getDirName());
                        byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
                        Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

                        Img_Frame.setImageBitmap(b);
                        // Reads the bitmap back from the view's drawable. FindControls puts it
                        // back into Img_Frame when the fragment is rebuilt with an overlay chosen.
                        megan.bmpSnow = ((BitmapDrawable) Img_Frame.getDrawable()).getBitmap();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds the views and listeners and sets the seek bar to 100 of 200. It then rebuilds the
     * filter chain from any bitmaps still held in megan, and fills the snow and overlay lists. The
     * blend list is filled later, by CurveImage in onCreateView.
     */
    public void FindControls(View view) {
        MainGPUImageView = view.findViewById(R.id.MainGPUImageView);

        MainMenuContainer = view.findViewById(R.id.toolbar_area);


        LL_Vignette = view.findViewById(R.id.LL_Vignette);
        Main_Menu = view.findViewById(R.id.Main_Menu);
        MainContainer = view.findViewById(R.id.MainContainer);
        fragment_padding = view.findViewById(R.id.fragment_padding);


        ic_clear_margin = view.findViewById(R.id.ic_clear_margin);
        ic_clear_margin.setOnClickListener(this);

        seekBarMargin = view.findViewById(R.id.seekBarMargin);
        seekBarMargin.setOnSeekBarChangeListener(this);
        txtMarginProgressValue = view.findViewById(R.id.txtMarginProgressValue);

        drawing_view_container = view.findViewById(R.id.drawing_view_container);
        // Enabling the drawing cache lets mergeAndSave read the container's pixels through
        // getDrawingCache.
        drawing_view_container.setDrawingCacheEnabled(true);
        drawing_view_container.buildDrawingCache();

        curveList = view.findViewById(R.id.curve_List);
        snow_List = view.findViewById(R.id.snow_List);
        Overlay_RecyclerView = view.findViewById(R.id.Overlay);

        LL_Done = view.findViewById(R.id.LL_Done);
        LL_Done.setVisibility(View.VISIBLE);
        LL_Snow = view.findViewById(R.id.LL_Snow);
        LL_Blend = view.findViewById(R.id.LL_Blend);
        LL_Overlay = view.findViewById(R.id.LL_Overlay);

        LL_Snow.setOnClickListener(this);
        LL_Blend.setOnClickListener(this);
        LL_Overlay.setOnClickListener(this);
        LL_Vignette.setOnClickListener(this);
        imgButtonImage = view.findViewById(R.id.imgButtonImage);

        Img_Frame = view.findViewById(R.id.Img_Frame);

        LL_Done.setOnClickListener(this);

        seekBarMargin.setMax(200);
        seekBarMargin.setProgress(100);
        txtMarginProgressValue.setText("100");
        // If an overlay is held, both chains and the snow frame are restored. Otherwise only the
        // blend chain is built from bmpBlend, which may still be null.
        if (megan.bmpOverlay == null)
            setBlendFilter(megan.bmpBlend);
        else {
            setBothFilters(megan.bmpOverlay, megan.bmpBlend);
            Img_Frame.setImageBitmap(megan.bmpSnow);
        }
        SnowAdapter();

        OverlayData();
    }

    /**
     * Lists the full-size overlay assets in overLay/bl and shows them in a horizontal
     * RecyclerView. The adapter loads the small previews itself.
     */
    public void OverlayData() {
        try {
            final ArrayList<Lily> arrayList = new ArrayList<>();
            String[] files = mContext.getResources().getAssets().list("overLay/bl");
            if (files != null) {
                for (String file : files) {
                    arrayList.add(new Lily("overLay/bl/" + file));
                }
            }
            linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            Overlay_RecyclerView.setLayoutManager(linearLayoutManager);
            Overlay_RecyclerView.setItemAnimator(new DefaultItemAnimator());
            OverlayAdapter overlayAdapter = new OverlayAdapter(arrayList, getActivity());
            Overlay_RecyclerView.setAdapter(overlayAdapter);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows one preview per entry in dataSet. arrayListPrev comes from overLay/pr and is read with
     * the same position, so preview and full-size files are paired by listing order. Any exception
     * during binding is printed and leaves that icon unset.
     */
    public class OverlayAdapter extends RecyclerView.Adapter<OverlayAdapter.MyViewHolder> {

        public ArrayList<Lily> dataSet;
        /**
         * A separate field from the fragment's static mContext. It is used only to load the
         * preview bitmaps.
         */
        private Context mContext;
        public ArrayList<Lily> arrayListPrev;

        public OverlayAdapter(ArrayList<Lily> data, Context context) {
            this.dataSet = data;
            this.mContext = context;
            arrayListPrev = new ArrayList<>();
            AssetManager assetManager = context.getResources().getAssets();
            try {
                String[] files = assetManager.list("overLay/pr");
                if (files != null) {
                    for (String file : files) {
                        arrayListPrev.add(new Lily("overLay/pr/" + file));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView imageViewIcon;

            public MyViewHolder(View itemView) {
                super(itemView);
                this.imageViewIcon = itemView.findViewById(R.id.imgStickerIcon);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_sticker_card_row, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
            try {
                holder.imageViewIcon.setTag("" + listPosition);
                // Shows the small preview from the pr folder. A tap loads the matching full-size
                // file from dataSet instead.
                holder.imageViewIcon.setImageBitmap(jack.getBitmapFromAsset(arrayListPrev.get(listPosition).getDirName(), mContext));


                // The listener captures listPosition from bind time, so the tap decodes the entry
                // this holder was last bound to.
                holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            String maskString = readFileAsBase64String(dataSet.get(listPosition).getDirName());
                            byte[] bytes = Base64.decode(maskString, Base64.DEFAULT);
                            Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                            megan.bmpOverlay = b;
                            // With no blend chosen, the chain holds only the overlay. Otherwise
                            // both are combined.
                            if (megan.bmpBlend == null)
                                setOverlay(megan.bmpOverlay);
                            else
                                setBothFilters(megan.bmpOverlay, megan.bmpBlend);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (flag) {
            case "Snow":
                try {
                    int progress_length = seekBar.getMax();
                    // Shown as a percent of the current maximum. For example, progress 100 with a
                    // maximum of 200 gives (100 * 100) / 200 = "50%", and the frame alpha becomes
                    // 0.5.
                    int final_progress = (progress * 100) / progress_length;

                    txtMarginProgressValue.setText("" + final_progress + "%");
                    float alphaValue = (float) seekBarMargin.getProgress() / seekBar.getMax();
                    Img_Frame.setAlpha(alphaValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "Blend":

                break;
            case "Vignette":
                // The raw progress, limited to 0 to 75 by the maximum set when the vignette panel
                // opens, is passed to the adjuster. requestRender redraws with the new values.
                PrevVignette = progress;
                txtMarginProgressValue.setText("" + PrevVignette);
                if (mVignetteFilterAdjuster != null) {
                    mVignetteFilterAdjuster.adjust(PrevVignette);
                }
                MainGPUImageView.requestRender();

                break;
            default:

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (flag.equals("Blend")) {
            txtMarginProgressValue.setText("" + seekBarMargin.getProgress());
            new BlendOpacityImage(seekBarMargin.getProgress()).execute();
        }
    }

    /**
     * Shows the dialog, makes a copy of the blend texture with its alpha scaled in the background,
     * then closes the dialog and sets the chain on the view again. It relies on showProgress
     * having stored the dialog in dia.
     */
    private class BlendOpacityImage extends AsyncTask<Object, Integer, String> {
        int progress;

        public BlendOpacityImage(int progress) {
            this.progress = progress;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                // Without inMutable, BitmapFactory returns immutable bitmaps, so adjustOpacity
                // scales a copy. megan.bmpBlend keeps full opacity, and each drag starts from the
                // original.
                Bitmap bmp = adjustOpacity(megan.bmpBlend, progress);
                // Changes the blendFilter field. That field belongs to the group last built, which
                // onPostExecute sets on the view again.
                blendFilter.setBitmap(bmp);
            } catch (Exception e) {
                // Exceptions are only printed. onPostExecute still runs, so the dialog is closed
                // either way.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dia.dismiss();
            MainGPUImageView.setFilter(filterGroup);
        }
    }

    /**
     * DST_IN keeps each pixel's colour and multiplies its alpha by the alpha of the solid colour;
     * the colour's RGB is ignored. For example, opacity 128 gives 0x80000000, so every alpha
     * becomes about half. The 0xFF mask keeps the value in one byte, so 300 would become 44.
     */
    private Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
        Bitmap mutableBitmap = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        int colour = (opacity & 0xFF) << 24;
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }

    /**
     * Reads a whole asset as UTF-8 text and removes every match of the trimmed
     * appPrefs.getBIT128() text, treated as a regular expression by replaceAll. The rest is
     * returned for the caller to Base64-decode. It needs mContext and appPrefs from onCreateView.
     * On an IOException, json stays null.
     */
    public static String readFileAsBase64String(String path) {
        StringBuilder builder = new StringBuilder();
        String json = null;
        try {
            InputStream is = mContext.getAssets().open(path);
            try {

                // available() sets the buffer size, and a single read call fills it.
                int size = is.available();

                byte[] buffer = new byte[size];

                is.read(buffer);

                json = new String(buffer, "UTF-8");
            } finally {
                is.close();
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        String co = appPrefs.getBIT128().toString().trim();

        builder.append("\n");
        builder.append(co.toString() + "\r\n");

        // remove the stored key text from the asset content
        json = json.replaceAll(co.toString(), "");

        return json;
    }

    /**
     * Chain order is blend, then overlay, then vignette, and both textures use screen blending.
     * This vignette is built with start 0 and end 1. PrevVignette reaches the new adjuster only
     * when the slider moves again.
     */
    private void setBothFilters(Bitmap bmpOverLay, Bitmap bmpBlend) {
        try {

            // Kept in the fields, so BlendOpacityImage changes this chain's blend and re-applies it.
            filterGroup = new GPUImageFilterGroup();
            blendFilter = new GPUImageScreenBlendFilter();

            blendFilter.setBitmap(bmpBlend);
            GPUImageTwoInputFilter overLayFilter = new GPUImageScreenBlendFilter();
            overLayFilter.setBitmap(bmpOverLay);

            PointF centerPoint = new PointF();
            // The vignette centre in normalized texture coordinates, which is the middle of the
            // image.
            centerPoint.x = 0.5f;
            centerPoint.y = 0.5f;
            vignetteFilter = new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f,
                    0.0f}, 0f, 1f);
            mVignetteFilterAdjuster = new alex.FilterAdjuster(vignetteFilter);

            filterGroup.addFilter(blendFilter);
            filterGroup.addFilter(overLayFilter);
            filterGroup.addFilter(vignetteFilter);
            MainGPUImageView.setFilter(filterGroup);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like setBothFilters, stores its group and blend filter in the fields that BlendOpacityImage
     * uses.
     */
    private void setBlendFilter(Bitmap bitmap) {
        try {
            filterGroup = new GPUImageFilterGroup();
            blendFilter = new GPUImageScreenBlendFilter();
            blendFilter.setBitmap(bitmap);

            PointF centerPoint = new PointF();
            centerPoint.x = 0.5f;
            centerPoint.y = 0.5f;
            vignetteFilter = new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f,
                    0.0f}, 0f, 1f);
            mVignetteFilterAdjuster = new alex.FilterAdjuster(vignetteFilter);

            filterGroup.addFilter(blendFilter);
            filterGroup.addFilter(vignetteFilter);
            MainGPUImageView.setFilter(filterGroup);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overlay-only chain: the overlay texture, then the vignette. The group is kept in the field,
     * so BlendOpacityImage re-applies this chain.
     */
    private void setOverlay(Bitmap bmpOverLay) {
        try {

            filterGroup = new GPUImageFilterGroup();
            GPUImageTwoInputFilter overLayFilter = new GPUImageScreenBlendFilter();
            overLayFilter.setBitmap(bmpOverLay);

            PointF centerPoint = new PointF();
            centerPoint.x = 0.5f;
            centerPoint.y = 0.5f;
            vignetteFilter = new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f,
                    0.0f}, 0f, 1f);
            mVignetteFilterAdjuster = new alex.FilterAdjuster(vignetteFilter);

            filterGroup.addFilter(overLayFilter);
            filterGroup.addFilter(vignetteFilter);
            MainGPUImageView.setFilter(filterGroup);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opening a tool sets flag and Counter and animates its panel in. Done either saves or
     * reverses the animation of the open panel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LL_Done:
                // Counter 0 means the main menu is showing, so Done saves. The dialog shown here
                // is closed inside saveImageToSD.
                if (Counter == 0) {
                    showProgress();
                    mergeAndSave();
                } else {
                    imgButtonImage.setImageResource(R.drawable.ic_next);
                    if (Counter == 1) {
                        fragment_padding.setVisibility(View.GONE);
                        flyOut(snow_List, MainMenuContainer);
                        Counter = 0;
                    } else if (Counter == 2) {
                        fragment_padding.setVisibility(View.GONE);
                        flyOut(curveList, MainMenuContainer);
                        Counter = 0;
                    } else if (Counter == 3) {
                        flyOut(Overlay_RecyclerView, MainMenuContainer);
                        Counter = 0;
                    } else if (Counter == 5) {
                        // Runs the vignette panel's opening move in reverse: the padding area
                        // flies out and the main menu flies back in.
                        flyOut(fragment_padding, Main_Menu);
                        Counter = 0;
                    }
                }
                break;
            case R.id.ic_clear_margin:
                fragment_padding.setVisibility(View.VISIBLE);
                try {
                    if (flag.equals("Blend")) {
                        // setProgress alone runs only the empty Blend case, so the task is started
                        // directly to put back full opacity, 255.
                        seekBarMargin.setProgress(255);
                        txtMarginProgressValue.setText("100");
                        new BlendOpacityImage(255).execute();
                    }
                    if (flag.equals("Vignette")) {
                        seekBarMargin.setProgress(75);
                        txtMarginProgressValue.setText("75");
                    }
                    if (flag.equals("Snow")) {
                        seekBarMargin.setProgress(255);
                        txtMarginProgressValue.setText("100");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.LL_Snow:

                flag = "Snow";
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(MainMenuContainer, snow_List);
                fragment_padding.setVisibility(View.VISIBLE);
                Counter = 1;
                break;
            case R.id.LL_Blend:
                flag = "Blend";
                // A maximum of 255 lets the progress go straight into the alpha byte in
                // adjustOpacity, where 255 means unchanged.
                seekBarMargin.setMax(255);
                fragment_padding.setVisibility(View.VISIBLE);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(MainMenuContainer, curveList);
                Counter = 2;
                break;
            // The overlay panel has no slider, so flag and the seek bar are left as they were.
            case R.id.LL_Overlay:
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(MainMenuContainer, Overlay_RecyclerView);
                Counter = 3;
                break;
            case R.id.LL_Vignette:
                flag = "Vignette";
                seekBarMargin.setProgress(PrevVignette);
                seekBarMargin.setMax(75);
                txtMarginProgressValue.setText("" + PrevVignette);
                imgButtonImage.setImageResource(R.drawable.ic_true);
                flyOut(Main_Menu, fragment_padding);
                Counter = 5;
                break;
        }
    }

    /**
     * The result takes the size of bitmapback. bitmapmain is drawn over it from the top-left
     * corner, and any part past those bounds is cut off.
     */
    public static Bitmap merge(Bitmap bitmapmain, Bitmap bitmapback) {
        Bitmap bmOverlay = Bitmap.createBitmap(bitmapback.getWidth(), bitmapback.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bitmapback, new Matrix(), null);
        canvas.drawBitmap(bitmapmain, 0, 0, null);

        Log.i("TAG", "Image Created");
        return bmOverlay;

    }

    /**
     * Copies the container's drawing cache, draws the GPU capture underneath it with merge, and
     * saves the result. The static bitmap choices are cleared only if the capture succeeds.
     */
    public void mergeAndSave() {
        Bitmap bmOverlay = Bitmap.createBitmap(drawing_view_container.getWidth(), drawing_view_container.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(drawing_view_container.getDrawingCache(), 0, 0, null);
        Bitmap gpubitmap = null;
        try {
            // capture blocks until the GPU view has rendered, which is why InterruptedException is
            // caught. On an interrupt, the cache copy is saved alone.
            gpubitmap = MainGPUImageView.capture();
            bmOverlay = merge(bmOverlay, gpubitmap);
            try {
                if (megan.bmpBlend != null)
                    megan.bmpBlend = null;
                if (megan.bmpSnow != null)
                    megan.bmpSnow = null;
                if (megan.bmpOverlay != null)
                    megan.bmpOverlay = null;
            } catch (Exception e) {
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Gives a name such as "photox_1234567.jpg".
        saveImageToSD(bmOverlay, "photox_" + generateRandomName(1000000, 5000000) + ".jpg", Bitmap.CompressFormat.JPEG);
        Log.i("TAG", "Image Created");

    }

    /**
     * nextInt's bound is exclusive, so the +1 includes UpperLimit. With 1,000,000 and 5,000,000,
     * nextInt(4,000,001) gives 0 to 4,000,000, which shifts to 1,000,000 to 5,000,000.
     */
    private int generateRandomName(int LowerLimit, int UpperLimit) {
        Random r = new Random();
        return (r.nextInt((UpperLimit - LowerLimit) + 1) + LowerLimit);
    }


    /**
     * Each call replaces dia. BlendOpacityImage and saveImageToSD close whichever dialog was
     * stored last. It cannot be cancelled, so the user waits for the work to finish.
     */
    public void showProgress() {
        dia = new ProgressDialog(getActivity());
        dia.setMessage("Loading ...");
        dia.setIndeterminate(false);
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);
        dia.show();
    }

    /**
     * Writes a JPEG at quality 100 to external storage under FLineStokePro/Gallery, opens the next
     * screen with that path, and registers the file with MediaStore. It returns the file path, or
     * "" when the file cannot be written (the dialog is closed and the user told), or when a
     * NullPointerException or ParseException is caught.
     */
    public String saveImageToSD(Bitmap bmp, String filename, Bitmap.CompressFormat format) {

        try {
            String path = Environment.getExternalStorageDirectory().toString();
            FileOutputStream fos = null;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole JPEG is built in memory first, so file errors can only happen after
            // compression.
            bmp.compress(format, 100, bytes);
            File file = new File(path + "/FLineStokePro/Gallery/");
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(file, filename);


            try {
                // A failure here is only printed. Opening the FileOutputStream below either
                // creates the file or leads to the not-found branch.
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            try {
                fos = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                dia.dismiss();
                Toast.makeText(getActivity(), "Could not save the image", Toast.LENGTH_SHORT).show();
                return "";
            }
            try {
                try {
                    // The finally block closes the stream even if write throws. The catch then
                    // deletes the partial file.
                    fos.write(bytes.toByteArray());
                } finally {
                    fos.close();
                }
                Log.e("Success", "Final Image Saved - " + filename);
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
                dia.dismiss();
                Toast.makeText(getActivity(), "Could not save the image", Toast.LENGTH_SHORT).show();
                return "";
            }

            if (dia.isShowing())
                dia.dismiss();

            // The next screen can use the bitmap from jack.FinalBitmap, and it also gets the file
            // path through the FinalURI extra.
            jack.FinalBitmap = bmp;
            megan.activity.finish();

            Intent intent = new Intent(getActivity(), Jessica.class);
            intent.putExtra("FinalURI", "" + path + "/FLineStokePro/Gallery/" + filename);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);

            String dateStr = "04/05/2010";

            SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
            Date dateObj = curFormater.parse(dateStr);
            SimpleDateFormat postFormater = new SimpleDateFormat("MMMM dd, yyyy");
            String newDateStr = postFormater.format(dateObj);

            ContentValues image = new ContentValues();
            image.put(MediaStore.Images.ImageColumns.TITLE, filename);
            image.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename);
            image.put(MediaStore.Images.ImageColumns.DESCRIPTION, filename);
            // MediaStore keeps DATE_ADDED and DATE_MODIFIED in seconds and DATE_TAKEN in
            // milliseconds. For example, 1,700,000,000,000 ms is stored as 1,700,000,000.
            long now = System.currentTimeMillis();
            image.put(MediaStore.Images.ImageColumns.DATE_ADDED, now / 1000);
            image.put(MediaStore.Images.ImageColumns.DATE_TAKEN, now);
            image.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, now / 1000);
            image.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            image.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);


            File parent = file.getParentFile();
            String path1 = parent.toString().toLowerCase();
            String name = parent.getName().toLowerCase();
            // The bucket is named after the lower-cased parent folder, "gallery", and its id is
            // the hash of the lower-cased folder path.
            image.put(MediaStore.Images.ImageColumns.BUCKET_ID, path1.hashCode());
            image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
            image.put(MediaStore.Images.ImageColumns.SIZE, file.length());
            image.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());

            // Adding the row lets gallery apps list the image without a media scan.
            getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
            megan.activity.finish();
            return file.getPath();
        } catch (NullPointerException e) {
            Log.e("error", "SAve to disk");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Plays the fast in-animation on the view and stores it in the shared static field.
     */
    private static void flyIn(final View view) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Rachel.animation is the static field, not this callback's parameter, so it
                // points to whichever animation was loaded most recently.
                Rachel.animation.setAnimationListener(null);
                view.clearAnimation();
            }
        });
    }

    /**
     * Plays the out-animation on view. When it ends, view is hidden and viewFlyIn is animated in
     * and made visible, so the two panels swap one after the other.
     */
    public static void flyOut(final View view, final View viewFlyIn) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_back_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Rachel.animation.setAnimationListener(null);
                view.clearAnimation();
                // Hiding the view only after the animation keeps it visible while it slides out.
                view.setVisibility(View.GONE);

                flyIn(viewFlyIn);
                viewFlyIn.setVisibility(View.VISIBLE);

            }
        });
    }
}
