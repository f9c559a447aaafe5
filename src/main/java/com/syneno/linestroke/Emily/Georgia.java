/*
 * Serves as Home: it stores itself in the static activity field and shows Amber in the container,
 * but only on first creation. A tile sets Cat and calls pickFromGallery, which starts the system
 * picker through that static instance. onActivityResult then decodes the chosen image into
 * jack.bitmap, opens the editor that Cat selects and finishes Home. Cat must be set before the
 * pick, since it is read only when the result arrives.
 */
package com.syneno.linestroke.Emily;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.syneno.linestroke.Erin.Jasmine;
import com.syneno.linestroke.Leah.Bethany.jennifer;
import com.syneno.linestroke.Maddie.Ellie.megan;
import com.syneno.linestroke.R;
import com.syneno.linestroke.Taylor.Amber;
import com.syneno.linestroke.jamie.Alice;
import com.syneno.linestroke.jamie.jack;

import java.io.IOException;
import java.io.InputStream;

/**
 * Home activity: hosts Amber and routes a picked image to the editor chosen by Cat.
 */
public class Georgia extends FragmentActivity {

    /**
     * Static handle to the running instance, so the tiles can start the picker.
     */
    public static FragmentActivity activity;
    /**
     * The editor a picked image opens: 1 frame, 2, 3 and 5 magic effects, 4 and 6 colour splash.
     */
    public static int Cat;
    public static int counter;
    static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        activity = this;
        // Alice's constructor stores this context in a static field, which loadADAudience later
        // uses to build the interstitial.
        new Alice(this);

        // After a recreation the fragment manager restores Amber itself; replacing it again here
        // would drop the restored fragment's state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.MainContainer, new Amber())
                    .commit();
        }
    }

    public static void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // onActivityResult matches the PICK_IMAGE request code. The result goes to the activity
        // held in the static field, so Home must have been created before this call.
        activity.startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here, which keeps Home open and leaves Cat unchanged.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        try {
            InputStream is = getContentResolver().openInputStream(uri);
            // The editors read the picked picture from the shared jack.bitmap, so it is decoded at
            // full size before any editor starts.
            jack.bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On a read error Home stays open and no editor starts.
            return;
        }
        // Example: Cat 1 opens jennifer, Cat 4 or 6 opens Jasmine, and every other value, 0
        // included, opens megan.
        switch (Cat) {
            case 1:
                jennifer.startWithUri(this, uri);
                break;
            case 4:
            case 6:
                Jasmine.startWithUri(this, uri);
                break;
            default:
                megan.startWithUri(this, uri);
                break;
        }
        // Home finishes, so leaving an editor means starting a new Georgia, as Monique's
        // ManageBackPress does.
        finish();
    }

    @Override
    public void onBackPressed() {
        // On Home, back first closes the option menu that imgMore opened.
        if (getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof Amber && Amber.Counter == 1) {
            Amber.RL_OptionMenu.setVisibility(View.GONE);
            Amber.Counter = 0;
        } else {
            super.onBackPressed();
        }
    }
}
