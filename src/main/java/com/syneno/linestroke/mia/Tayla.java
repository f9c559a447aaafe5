/*
 * Builds a three-column grid over Molly.allAppsArrayList through Olivia, passing this activity as
 * the context that starts each app's link. Back restarts Home and finishes this screen, so it
 * leaves the back stack.
 */
package com.syneno.linestroke.mia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syneno.linestroke.Emily.Georgia;
import com.syneno.linestroke.R;
import com.syneno.linestroke.lucy.Olivia;
import com.syneno.linestroke.mia.Ruby.Molly;

/**
 * More-apps screen: lists Molly.allAppsArrayList in a grid. Home finished itself on the way here,
 * so back opens it again.
 */
public class Tayla extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tayla);
        RecyclerView AppRecyclerView = findViewById(R.id.AppRecyclerView);
        // 3 is the span count, the number of columns in this vertical grid; for example, seven
        // apps fill rows of 3, 3 and 1.
        AppRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        AppRecyclerView.setAdapter(new Olivia(Molly.allAppsArrayList, this));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Georgia.class));
        finish();
    }
}
