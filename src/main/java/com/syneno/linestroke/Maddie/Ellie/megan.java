/*
 * Activity that hosts the Rachel fragment and routes the back button through the menu state that
 * Rachel keeps in static fields. A back press first closes whichever open panel Rachel.Counter
 * names, flying it out and resetting Counter to 0. With no panel open, it asks before discarding
 * changes, and on confirm finishes and opens Georgia. Screen width and height are read once in
 * onCreate into static fields, and the static activity field holds the latest created instance.
 */
package com.syneno.linestroke.Maddie.Ellie;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.syneno.linestroke.Emily.Georgia;
import com.syneno.linestroke.Maddie.Kayla.Rachel;
import com.syneno.linestroke.R;

public class megan extends FragmentActivity {

    public static FragmentActivity activity;

    public static Bitmap bmpBlend = null;
    public static Bitmap bmpOverlay = null;
    public static Bitmap bmpSnow = null;
    Rachel mainFragment ;
    Display display;

    FragmentManager fragmentManager;
    /**
     * Filled in onCreate from the default display; they keep the values of the most recently
     * created instance.
     */
    private  static  int w,h;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        activity = this;

        //get screen width,height
        display = getWindowManager().getDefaultDisplay();
        w = display.getWidth();
        h = display.getHeight();


        // The fragment is kept in a field and placed in MainContainer, which onBackPressed later
        // checks with instanceof.
        mainFragment = new Rachel();
        fragmentManager=  getSupportFragmentManager();// get a reference to the FragmentManager

        fragmentManager.beginTransaction()
                .replace(R.id.MainContainer, mainFragment)
                .commit();
    }//end onCreate


    @Override
    public void onBackPressed() {

        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.MainContainer);

        // Only Rachel gets the panel-aware handling; any other fragment in the container falls
        // through to the default back behaviour.
        if(frag instanceof Rachel){//Snow,Overlay Fragment

            // A nonzero Counter means a panel is open. For example, Counter 2 hides
            // fragment_padding, flies curveList out into MainMenuContainer and sets Counter back
            // to 0. Any other nonzero value not listed below only resets the button image and
            // returns.
            if (Rachel.Counter != 0) {

                // Runs for every open-panel case before the branch on Counter, so the button image
                // is restored even when no case matches.
                Rachel.imgButtonImage.setImageResource(R.drawable.ic_next);

                if (Rachel.Counter == 1) {

                    Rachel.fragment_padding.setVisibility(View.GONE);
                    Rachel.flyOut(Rachel.snow_List, Rachel.MainMenuContainer);

                    Rachel.Counter = 0;
                } else if (Rachel.Counter == 2) {

                    Rachel.fragment_padding.setVisibility(View.GONE);
                    Rachel.flyOut(Rachel.curveList, Rachel.MainMenuContainer);
                    Rachel.Counter = 0;
                } else if (Rachel.Counter == 3) {

                    Rachel.flyOut(Rachel.Overlay_RecyclerView, Rachel.MainMenuContainer);
                    Rachel.Counter = 0;
                } else if (Rachel.Counter == 5) {

                    Rachel.flyOut(Rachel.fragment_padding, Rachel.Main_Menu);
                    Rachel.Counter = 0;
                }


                // Returning here stops a back press that only closed a panel from also finishing
                // the activity.
                return;
            }else {

                // Counter is 0, so there is no panel to close, and back asks the user before
                // throwing away the edits.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure?")
                        .setContentText("You want to Reset All Changes ...!")
                        .setCancelText("No")
                        .setConfirmText("Yes")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // finish() comes before starting Georgia, so this activity does
                                // not stay on the back stack under the new screen.
                                finish();
                                startActivity(new Intent(megan.this, Georgia.class));
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);

                            }
                        }).show();
            }


        }else {
            super.onBackPressed();
        }
    }

    public static void startWithUri(Context context, Uri uri) {
        Intent intent = new Intent(context, megan.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

}
