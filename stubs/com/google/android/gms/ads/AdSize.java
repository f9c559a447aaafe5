// Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads), an ad service that is not
// rebuilt here.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
