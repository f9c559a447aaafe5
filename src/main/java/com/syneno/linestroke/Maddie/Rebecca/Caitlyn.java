package com.syneno.linestroke.Maddie.Rebecca;

import android.content.Context;

import com.syneno.linestroke.Caitlin.Lily;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Blend list adapter: works as Natasha does, with its thumbnails from the blend/pr asset list
 * instead of snow/pr.
 */
public class Caitlyn extends Natasha {

    public Caitlyn(Context context, ArrayList<Lily> effects) {
        super(context, effects);
        // Drops the thumbnails Natasha loaded, so only blend/pr entries remain, in asset-list
        // order.
        arrayListPrev.clear();
        try {
            String[] files = context.getResources().getAssets().list("blend/pr");
            if (files != null) {
                for (String file : files) {
                    arrayListPrev.add(new Lily("blend/pr/" + file));
                }
            }
        } catch (IOException e) {
            // A failed listing leaves the thumbnail list empty.
            e.printStackTrace();
        }
    }
}
