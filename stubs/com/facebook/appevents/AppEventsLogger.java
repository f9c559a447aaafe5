// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.appevents), an analytics service
// that is not rebuilt here: it logs nothing.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static void activateApp(Context context) {
    }
}
