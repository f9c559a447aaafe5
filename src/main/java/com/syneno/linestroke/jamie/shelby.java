/*
 * Wraps one private preferences file with typed accessors. Every getter returns an empty string
 * for a key that was never written, and each setter saves with apply.
 */
package com.syneno.linestroke.jamie;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences: the chosen photo frame (id and asset path) and the BIT128 value.
 */
public class shelby {
    private static final String PREFS = "linestroke";
    private static final String PIP_ID = "PipId";
    private static final String PIP_NAME = "PipName";
    private static final String BIT128 = "BIT128";
    private SharedPreferences prefs;

    public shelby(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setPipId(String pipId) {
        prefs.edit().putString(PIP_ID, pipId).apply();
    }

    public String getPipId() {
        // A frame id that was never chosen reads as an empty string.
        return prefs.getString(PIP_ID, "");
    }

    public void setPipName(String pipName) {
        prefs.edit().putString(PIP_NAME, pipName).apply();
    }

    public String getPipName() {
        // Before any frame is chosen this returns an empty string, and Monique opens whatever path
        // this returns as an asset.
        return prefs.getString(PIP_NAME, "");
    }

    public String getBIT128() {
        return prefs.getString(BIT128, "");
    }
}
