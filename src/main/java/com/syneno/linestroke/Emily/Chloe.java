/*
 * Lists the gallery folder's files once in onCreate and gives the array to an ArrayAdapter whose
 * getView inflates or reuses a cell and decodes that file's image into it. A missing, unreadable
 * or empty folder shows the no-work note instead and leaves the grid without an adapter. Back
 * restarts Home and finishes this screen.
 */
package com.syneno.linestroke.Emily;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.syneno.linestroke.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * My Work: the images the editors saved under FLineStokePro/Gallery, one cell each, or a note
 * when there are none. Home finished itself on the way here, so back opens it again.
 */
public class Chloe extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chloe);
        GridView gridMyWork = findViewById(R.id.gridMyWork);
        // listFiles returns null when the folder does not exist or cannot be read, and an empty
        // array when it holds no files; both cases take the note branch.
        File[] files = new File(Environment.getExternalStorageDirectory() + "/FLineStokePro/Gallery/").listFiles();
        if (files == null || files.length == 0) {
            findViewById(R.id.txtNoWork).setVisibility(View.VISIBLE);
            return;
        }
        // Resource id 0 is passed because getView below inflates its own layout and never uses the
        // adapter's default one.
        gridMyWork.setAdapter(new ArrayAdapter<File>(this, 0, files) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled cell is reused as it is, and the decode below replaces its old
                // bitmap.
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.chloe_item, parent, false);
                }
                ImageView imageView = (ImageView) view;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 4 shrinks each side to a quarter, so a 4000x3000 photo decodes as
                // 1000x750 and uses one sixteenth of the memory.
                options.inSampleSize = 4;
                try {
                    FileInputStream is = new FileInputStream(getItem(position));
                    imageView.setImageBitmap(BitmapFactory.decodeStream(is, null, options));
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return imageView;
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Georgia.class));
        finish();
    }
}
