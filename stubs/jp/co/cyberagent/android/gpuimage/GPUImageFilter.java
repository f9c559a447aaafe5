// Stand-in for GPUImage's GPUImageFilter (jp.co.cyberagent.android.gpuimage): the real one is an
// OpenGL ES shader, which this host lacks; here a filter renders a bitmap on the CPU, and this
// base filter leaves the image as it is.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {

    /** Returns the filtered image; never changes the bitmap it is given. */
    Bitmap apply(Bitmap image) {
        return image;
    }
}
