// Stand-in for GPUImage's GPUImageScreenBlendFilter (jp.co.cyberagent.android.gpuimage): the real
// one is an OpenGL ES shader; this one screen-blends its bitmap over the image on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PorterDuff;

public class GPUImageScreenBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageScreenBlendFilter() {
        super(PorterDuff.Mode.SCREEN);
    }
}
