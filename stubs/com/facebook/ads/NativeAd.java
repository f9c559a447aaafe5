// Stand-in for Facebook Audience Network's NativeAd (com.facebook.ads), an ad service that is not
// rebuilt here: the app only holds a field of this type.
package com.facebook.ads;

public class NativeAd {
}
