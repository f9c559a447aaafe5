// Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads), an ad service that is not
// rebuilt here: a view that serves no ad, so its listener never fires and banner containers stay
// empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void destroy() {
    }
}
