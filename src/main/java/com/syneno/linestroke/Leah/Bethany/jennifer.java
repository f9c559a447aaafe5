/*
 * Activity that shows the Monique fragment in its MainContainer and hands back-button presses to
 * that fragment while it is shown. startWithUri launches it with a Uri as the intent data. The
 * static activity field keeps the latest created instance so other code can reach it without a
 * reference.
 */
package com.syneno.linestroke.Leah.Bethany;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.syneno.linestroke.Leah.Monique;
import com.syneno.linestroke.R;
import com.syneno.linestroke.jamie.Alice;

public class jennifer extends FragmentActivity {
    public static FragmentActivity activity;
    public static Bitmap bmpBlend = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_result_activity);

        // Overwritten by each new onCreate, so it always points at the most recently created
        // instance.
        activity = this;

        new Alice(this);

        Monique mainFragment = new Monique();
        FragmentManager fragmentManager =  getSupportFragmentManager();// get a reference to the FragmentManager

        fragmentManager.beginTransaction()
                .replace(R.id.MainContainer, mainFragment)
                .commit();
    }//end onCreate



    /**
     * The Uri is passed as the intent data, so the started activity reads it through
     * getIntent().getData().
     */
    public static void startWithUri(Context context, Uri uri) {
        Intent intent = new Intent(context, jennifer.class);
        intent.setData(uri);
        context.startActivity(intent);
    }


    @Override
    public void onBackPressed() {

        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.MainContainer);

        // While Monique is in the container, the static Monique.ManageBackPress handles back and
        // super.onBackPressed is not called, so the activity does not close here.
        if(frag instanceof  Monique){

            Monique.ManageBackPress();

        }else {
            super.onBackPressed();
        }
    }
}
