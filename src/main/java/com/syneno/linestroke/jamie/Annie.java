package com.syneno.linestroke.jamie;

import android.content.Context;

import com.syneno.linestroke.Caitlin.Lily;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The shape list source: each file of assets/shape/mask is a shape, with its outline frame under
 * the same name in assets/shape/frame. Entries are Lily(mask path, frame path).
 */
public class Annie {
    public static ArrayList<Lily> arrayListShapeBeens = new ArrayList<Lily>();

    public Annie(Context context) throws IOException {
        // Clears first, so making another Annie rebuilds the list instead of appending duplicates.
        arrayListShapeBeens.clear();
        for (String name : context.getAssets().list("shape/mask")) {
            // A mask with no same-named frame still gets an entry; its frame decodes to null.
            arrayListShapeBeens.add(new Lily("shape/mask/" + name, "shape/frame/" + name));
        }
    }
}
