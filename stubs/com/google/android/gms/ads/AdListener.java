// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads), an ad service that is not
// rebuilt here: the stand-in AdView never calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
