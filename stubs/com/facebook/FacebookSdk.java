// Stand-in for the Facebook SDK's FacebookSdk (com.facebook), an analytics and sign-in service that
// is not rebuilt here: initialising it does nothing.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
