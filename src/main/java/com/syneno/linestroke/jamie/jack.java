package com.syneno.linestroke.jamie;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Statics every screen shares: the picked picture, the last saved result, the ad ids, and the
 * store and asset helpers.
 */
public class jack {
    /**
     * The picture Home decoded from the picker; the editors read it from here.
     */
    public static Bitmap bitmap;
    /**
     * The last saved result, set before Jessica starts and shown by it.
     */
    public static Bitmap FinalBitmap;

    public static final String TestDeviceFB = "TEST_DEVICE_FB";
    public static final String TestDeviceID = "TEST_DEVICE_ID";
    public static final String AM_BANNER_ON_HOME = "AM_BANNER_ON_HOME";
    public static final String FB_INTERSTITIAL = "FB_INTERSTITIAL";
    static final String STORE_APPS = "market://search?q=pub:Syneno";
    static final String WEB_APPS = "https://play.google.com/store/search?q=pub:Syneno";
    static final String STORE_DETAILS = "market://details?id=";

    /**
     * Decodes an image asset, or returns null when it cannot be read.
     */
    public static Bitmap getBitmapFromAsset(String path, Context context) {
        try {
            InputStream is = context.getAssets().open(path);
            // Also null when the asset opens but is not an image, since decodeStream then returns
            // null.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens the store's list of the maker's apps, or the same list on the web when no store app
     * takes the link.
     */
    public static void moreApps(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_APPS)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_APPS)));
        }
    }

    public static void ratingDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate Us")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // STORE_DETAILS plus the package name opens this app's own store page.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_DETAILS + activity.getPackageName())));
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
