/*
 * Pairs a drawing Path with the Paint it is drawn with, holding both in public, mutable fields.
 */
package com.syneno.linestroke.Erin.samantha;

import android.graphics.Paint;
import android.graphics.Path;

public class ella {


    public Path path;
    public Paint p;

    public ella(Path path, Paint paint) {
        this.path = path;
        this.p = paint;
    }
}
