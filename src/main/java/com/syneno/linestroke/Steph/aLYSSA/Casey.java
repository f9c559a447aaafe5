/*
 * Shares one static ProgressDialog; dismissProgress does nothing when the dialog is unset or not
 * showing, so repeated calls have no effect.
 */
package com.syneno.linestroke.Steph.aLYSSA;

import android.app.ProgressDialog;

/**
 * Holds the app's shared progress dialog.
 */
public class Casey {
    public static ProgressDialog progressDialog;

    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
