/*
 * Shows a vertical list of preview images read from the "prev" asset folder, each labelled by
 * effectName at the same index, and requests a banner ad the same way as the home screen. Tapping
 * a row's image or its edit text first checks that the preview's file name is a number. It then
 * saves the row position and the matching "effect" asset path through shelby, sets Georgia.Cat and
 * Georgia.counter to 1, and calls Georgia.pickFromGallery.
 */
package com.syneno.linestroke.Taylor;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.syneno.linestroke.Caitlin.Lily;
import com.syneno.linestroke.Emily.Georgia;
import com.syneno.linestroke.R;
import com.syneno.linestroke.jamie.Alice;
import com.syneno.linestroke.jamie.jack;
import com.syneno.linestroke.jamie.shelby;

import java.io.IOException;
import java.util.ArrayList;

public class Nicole extends Fragment{
    RecyclerView PreviewRecyclerView;
    com.google.android.gms.ads.AdView adView;
    /**
     * Called from onCreateView before the banner is requested; an IOException while listing assets
     * is caught inside PreviewData and does not stop the ad setup.
     */
    private void FindControls(View view) {
        PreviewRecyclerView = view.findViewById(R.id.PreviewRecyclerView);
        PreviewData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_preview, container, false);
        // One try covers all setup, so a failure leaves the later steps undone but still returns
        // the inflated view; unlike the home screen there is no layout sizing step.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adView != null)
            adView.destroy();
    }

    /**
     * Labels are taken by position: the i-th file listed in "prev" gets effectName[i], so this
     * array's order has to follow the order in which the asset listing returns the files.
     */
    String effectName[] = {"Adonias",
            "Bacchus",
            "Blackflower",
            "Boxingstar",
            "Browndown",
            "Dacey",
            "Ealasaid",
            "Earleen",
            "Flyingman",
            "fotospot",
            "Gotulost",
            "haddley",
            "Heriwarm",
            "jumpket",
            "kulamt",
            "librotus",
            "potruzone",
            "purpcore",
            "viscotta",
            "albormentio",
    };
    private void PreviewData() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        PreviewRecyclerView.setLayoutManager(layoutManager);
        try {
            ArrayList<Lily> arrayList = new ArrayList<>();
            // AssetManager.list returns bare entry names without the folder, so "prev/" is
            // prefixed again below to form each asset path.
            String assetsFiles[] = getActivity().getResources().getAssets().list("prev");
            if (assetsFiles != null) {
                for (int i = 0; i < assetsFiles.length; i++) {
                    arrayList.add(new Lily("prev/" + assetsFiles[i], effectName[i]));
                }
                // When the listing is null no adapter is set and the list stays empty.
                PreviewAdapter previewAdapter = new PreviewAdapter(arrayList, getActivity());
                PreviewRecyclerView.setAdapter(previewAdapter);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the preview rows in dataSet and, in effectList, the "effect" assets that go with them
     * by the same index.
     */
    public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.MyViewHolder> {
        public ArrayList<Lily> dataSet;
        private Context mContext;
        shelby appPrefs;
        ArrayList<Lily> effectList;

        /**
         * The effect assets are listed once, when the adapter is built, through the fragment's
         * resources rather than mContext.
         */
        public PreviewAdapter(ArrayList<Lily> data, Context mContext) {
            this.dataSet = data;
            this.mContext = mContext;
            appPrefs = new shelby(mContext);
            effectList = new ArrayList<>();
            try {
                // effectList must line up with dataSet by position, because a tap on row N saves
                // effect N.
                String[] assetsEffect = getResources().getAssets().list("effect");
                if (assetsEffect != null) {
                    for (String anAssetsEffect : assetsEffect) {
                        effectList.add(new Lily("effect" + "/" + anAssetsEffect));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preview_adapter, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
            // listPosition is captured by both click listeners below, so each handler uses the
            // position the row had when it was bound.
            holder.ThemePreviewImage.setTag(listPosition + "");
            holder.ThemePreviewImage.setImageBitmap(jack.getBitmapFromAsset(dataSet.get(listPosition).getDirName(), mContext));
            holder.txtImageName.setText(dataSet.get(listPosition).getFileName());
            holder.ThemePreviewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Acts only as a check. The parsed number is discarded, and a name that is
                        // not an integer raises a NumberFormatException, which is caught, so
                        // nothing is saved and the gallery is not opened. For "prev/7.webp" the
                        // result is "7" and the tap goes ahead. replaceAll takes a regular
                        // expression, so the dot in ".webp" matches any character.
                        Integer.parseInt(dataSet.get(listPosition).getDirName().replaceAll(".webp", "").replaceAll("prev/", ""));
                        // The position is stored as a string, and the effect path is read from
                        // effectList at that same position.
                        appPrefs.setPipId("" + listPosition);
                        appPrefs.setPipName(effectList.get(listPosition).getDirName());
                        Georgia.Cat = 1;
                        Georgia.counter = 1;
                        Georgia.pickFromGallery();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Repeats the image tap's steps, so either control on a row starts the same pick.
            holder.txtEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Integer.parseInt(dataSet.get(listPosition).getDirName().replaceAll(".webp", "").replaceAll("prev/", ""));
                        appPrefs.setPipId("" + listPosition);
                        appPrefs.setPipName(effectList.get(listPosition).getDirName());
                        Georgia.Cat = 1;
                        Georgia.counter = 1;
                        Georgia.pickFromGallery();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * The row count follows dataSet alone; effectList is only read by index when a row is
         * tapped.
         */
        @Override
        public int getItemCount() {
            return dataSet.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView ThemePreviewImage;
            TextView txtImageName, txtEdit;

            public MyViewHolder(View itemView) {
                super(itemView);
                this.ThemePreviewImage = itemView.findViewById(R.id.ThemePreviewImage);
                this.txtImageName = itemView.findViewById(R.id.txtImageName);
                this.txtEdit = itemView.findViewById(R.id.txtEdit);
            }
        }
    }
}
