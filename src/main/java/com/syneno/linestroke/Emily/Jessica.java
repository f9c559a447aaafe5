package com.syneno.linestroke.Emily;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.syneno.linestroke.R;
import com.syneno.linestroke.jamie.jack;

import java.io.File;

/**
 * Result screen every editor opens after a save: shows jack.FinalBitmap and shares the saved file
 * named by the "FinalURI" extra.
 */
public class Jessica extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jessica);
        ImageView imgFinal = findViewById(R.id.imgFinal);
        imgFinal.setImageBitmap(jack.FinalBitmap);
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is read at tap time and holds the absolute path the editor wrote the
                // JPEG to.
                Share(getIntent().getStringExtra("FinalURI"));
            }
        });
    }

    /**
     * Shares the saved file through the app's FileProvider (a file:// Uri in an intent is refused
     * from Android 7 on).
     */
    private void Share(String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path)));
        // Lets the receiving app read the content Uri for this share without a storage permission
        // of its own.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.share_title)));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Georgia.class));
        finish();
    }
}
