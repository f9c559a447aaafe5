/*
 * Builds the app's home screen as a fragment. onCreateView inflates the layout, then FindControls
 * looks up the views, fills the app grid through AppData and routes every tap to this class's
 * onClick. After that a banner ad is requested, and Design sizes the logo and menu from the screen
 * width. onClick dispatches on the tapped view's id: it swaps another fragment into
 * R.id.MainContainer with a back-stack entry, sets Georgia.Cat and Georgia.counter before calling
 * Georgia.pickFromGallery, or starts another activity. The static RL_OptionMenu and Counter are
 * shared at class level; RL_OptionMenu is set on each view creation and cleared in onDestroyView.
 */
package com.syneno.linestroke.Taylor;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.syneno.linestroke.Emily.Chloe;
import com.syneno.linestroke.Emily.Georgia;
import com.syneno.linestroke.R;
import com.syneno.linestroke.jamie.Alice;
import com.syneno.linestroke.jamie.jack;
import com.syneno.linestroke.lucy.Olivia;
import com.syneno.linestroke.mia.Ruby.Molly;
import com.syneno.linestroke.mia.Tayla;

public class Amber extends Fragment implements View.OnClickListener {

    /**
     * Static, so it can be reached without an instance of this fragment; it refers to a live view
     * only between FindControls and onDestroyView and is null outside that span.
     */
    public static RelativeLayout RL_OptionMenu;
    ImageView imgMore, LL_PhotoEditor, img_Privacy, LL_SketchArt, ll_Mywork, ll_ColorFilter, ll_PhotoFrame, LL_ColorSplash, LL_MagicEffects;
    RelativeLayout RL_Main;
    LinearLayout Ll_Menu;
    TextView txtPrivacy, LL_Ad;
    public static NativeAd nativeAd;
    RecyclerView AppAddRecyclerView;
    TextView txtMoreApp, txtRateUs;
    ImageView img_Logo;
    /**
     * Set to 1 when the imgMore menu opens; nothing in this class sets it back to 0.
     */
    public static int Counter = 0;
    com.google.android.gms.ads.AdView adView;

    /**
     * Sizes are percentages of the display width, using integer division. For a 1080-pixel width
     * the logo gets width 1026, left margin 32 and top margin 270, and the menu gets a top margin
     * of 432.
     */
    private void Design() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(width * 95 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
        logoParams.setMargins(width * 3 / 100, width * 25 / 100, 0, 0);
        img_Logo.setLayoutParams(logoParams);
        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        menuParams.setMargins(0, width * 40 / 100, 0, 0);
        Ll_Menu.setLayoutParams(menuParams);
    }

    /**
     * Assigns every view field and registers this fragment as the click listener for each tappable
     * view, so all of those taps arrive in onClick.
     */
    private void FindControls(View view) {
        RL_Main = view.findViewById(R.id.RL_Main);
        Ll_Menu = view.findViewById(R.id.Ll_Menu);
        imgMore = view.findViewById(R.id.imgMore);
        RL_OptionMenu = view.findViewById(R.id.RL_OptionMenu);
        LL_PhotoEditor = view.findViewById(R.id.LL_PhotoEditor);
        img_Privacy = view.findViewById(R.id.img_Privacy);
        LL_SketchArt = view.findViewById(R.id.LL_SketchArt);
        txtMoreApp = view.findViewById(R.id.txtMoreApp);
        txtPrivacy = view.findViewById(R.id.txtPrivacy);
        txtRateUs = view.findViewById(R.id.txtRateUs);
        ll_Mywork = view.findViewById(R.id.LL_Mywork);
        img_Logo = view.findViewById(R.id.img_Logo);
        ll_ColorFilter = view.findViewById(R.id.ll_ColorFilter);
        ll_PhotoFrame = view.findViewById(R.id.LL_PhotoFrame);
        LL_ColorSplash = view.findViewById(R.id.LL_ColorSplash);
        LL_MagicEffects = view.findViewById(R.id.LL_MagicEffects);
        LL_Ad = view.findViewById(R.id.LL_Ad);
        AppAddRecyclerView = view.findViewById(R.id.AppAddRecyclerView);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(tf);
        // Called only after AppAddRecyclerView is assigned above, because AppData sets that view's
        // layout manager and adapter.
        AppData();
        imgMore.setOnClickListener(this);
        ll_Mywork.setOnClickListener(this);
        txtMoreApp.setOnClickListener(this);
        txtPrivacy.setOnClickListener(this);
        txtRateUs.setOnClickListener(this);
        ll_ColorFilter.setOnClickListener(this);
        img_Privacy.setOnClickListener(this);
        ll_PhotoFrame.setOnClickListener(this);
        LL_PhotoEditor.setOnClickListener(this);
        LL_MagicEffects.setOnClickListener(this);
        LL_Ad.setOnClickListener(this);
        LL_SketchArt.setOnClickListener(this);
        LL_ColorSplash.setOnClickListener(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_main1, container, false);
        // All setup sits in one try, so an exception at any step skips the rest, including Design,
        // and the inflated view is still returned.
        try {
            FindControls(rootView);
            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
            AppEventsLogger.activateApp(getActivity());
            AdSettings.addTestDevice(jack.TestDeviceFB);
            Alice.loadADAudience();
            final RelativeLayout RL_BannerAd = rootView.findViewById(R.id.adViewContainer);
            adView = new com.google.android.gms.ads.AdView(getActivity());
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(jack.AM_BANNER_ON_HOME);
            final AdRequest request = new AdRequest.Builder().addTestDevice(jack.TestDeviceID).build();
            adView.loadAd(request);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {
                        // The banner is attached only once it has loaded. Clearing the container
                        // first means a repeated onAdLoaded does not add the same AdView to a
                        // container it already sits in, which would throw.
                        RL_BannerAd.removeAllViews();
                        RL_BannerAd.addView(adView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Runs last, after FindControls has assigned img_Logo and Ll_Menu.
            Design();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Releases the banner and the static menu handle along with this view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adView != null)
            adView.destroy();
        RL_OptionMenu = null;
    }

    @Override
    public void onClick(View v) {
        final FragmentManager fragmentManager = getFragmentManager();
        // Each case matches a view registered in FindControls; any other id falls through the
        // switch with no effect.
        switch (v.getId()) {
            case R.id.imgMore:
                Counter = 1;
                RL_OptionMenu.setVisibility(View.VISIBLE);
                break;
            // Fragment cases replace whatever is in R.id.MainContainer and add to the back stack,
            // so Back returns to this screen. img_Privacy and txtPrivacy open the same claudia
            // screen.
            case R.id.LL_PhotoFrame:
                Nicole photoFrame = new Nicole();
                fragmentManager.beginTransaction().replace(R.id.MainContainer, photoFrame).addToBackStack(null).commit();
                break;
            case R.id.LL_PhotoEditor:
                // The gallery cases differ only in the values written to Georgia.Cat and
                // Georgia.counter, which are set before pickFromGallery is called. LL_PhotoEditor
                // uses 2 and 4, while ll_ColorFilter, LL_SketchArt, LL_MagicEffects and
                // LL_ColorSplash use 3, 4, 5 and 6 with counter 1.
                Georgia.Cat = 2;
                Georgia.counter = 4;
                Georgia.pickFromGallery();
                break;
            case R.id.ll_ColorFilter:
                Georgia.Cat = 3;
                Georgia.counter = 1;
                Georgia.pickFromGallery();
                break;
            case R.id.LL_SketchArt:
                Georgia.Cat = 4;
                Georgia.counter = 1;
                Georgia.pickFromGallery();
                break;
            case R.id.LL_MagicEffects:
                Georgia.Cat = 5;
                Georgia.counter = 1;
                Georgia.pickFromGallery();
                break;
            case R.id.LL_ColorSplash:
                Georgia.Cat = 6;
                Georgia.counter = 1;
                Georgia.pickFromGallery();
                break;
            case R.id.img_Privacy:
                claudia privacyPolicy = new claudia();
                fragmentManager.beginTransaction().replace(R.id.MainContainer, privacyPolicy).addToBackStack(null).commit();
                break;
            case R.id.LL_Mywork:
                // The host activity is finished before Chloe is started, so Back from Chloe does
                // not return here; the transition animation is overridden right after
                // startActivity.
                getActivity().finish();
                startActivity(new Intent(getActivity(), Chloe.class));
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.txtPrivacy:
                claudia privacyPolicyFragment = new claudia();
                fragmentManager.beginTransaction().replace(R.id.MainContainer, privacyPolicyFragment).addToBackStack(null).commit();
                break;
            case R.id.txtMoreApp:
                jack.moreApps(getActivity());
                break;
            case R.id.LL_Ad:
                // Falls back to jack.moreApps only when all four Molly lists are empty. If any
                // list holds an entry, Tayla is launched with the "Exit Dialog" extra set to
                // "OnClick", and the host activity is then finished.
                if (Molly.allAppsArrayList.size() == 0 && Molly.withBannersArrayList.size() == 0 && Molly.commonAllAppsArrayList.size() == 0 && Molly.withoutBannersArrayList.size() == 0) {
                    jack.moreApps(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), Tayla.class);
                    intent.putExtra("Exit Dialog", "OnClick");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    getActivity().finish();
                }
                break;
            case R.id.txtRateUs:
                jack.ratingDialog(getActivity());
                break;
        }
    }

    private void AppData() {
        // Five apps per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        AppAddRecyclerView.setLayoutManager(gridLayoutManager);

        // With an empty commonAllAppsArrayList no adapter is set, and the grid stays empty.
        if (Molly.commonAllAppsArrayList.size() > 0) {
            Olivia appAdapter = new Olivia(Molly.commonAllAppsArrayList, getActivity());
            AppAddRecyclerView.setAdapter(appAdapter);
        }
    }
}
