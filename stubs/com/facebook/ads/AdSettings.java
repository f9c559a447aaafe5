// Stand-in for Facebook Audience Network's AdSettings (com.facebook.ads), an ad service that is not
// rebuilt here: test devices are accepted and ignored.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}
