// Stand-in for Facebook Audience Network's InterstitialAd (com.facebook.ads), an ad service that is
// not rebuilt here: loading serves no ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }
}
