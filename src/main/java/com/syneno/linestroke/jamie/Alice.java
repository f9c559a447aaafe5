package com.syneno.linestroke.jamie;

import android.content.Context;

import com.facebook.ads.InterstitialAd;

/**
 * Ad helper: keeps the context of the screen that made it, for the static interstitial load.
 */
public class Alice {
    static Context mContext;

    public Alice(Context context) {
        // The field is static, so loadADAudience uses the context of whichever screen made an
        // Alice last.
        mContext = context;
    }

    public static void loadADAudience() {
        InterstitialAd interstitialAd = new InterstitialAd(mContext, jack.FB_INTERSTITIAL);
        interstitialAd.loadAd();
    }
}
