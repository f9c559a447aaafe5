// Stand-in for GPUImage's GPUImageFilterGroup (jp.co.cyberagent.android.gpuimage): the real one
// chains OpenGL ES shaders; this one applies its filters on the CPU, in the order they were added.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> filters = new ArrayList<>();

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    @Override
    Bitmap apply(Bitmap image) {
        for (GPUImageFilter filter : filters) {
            image = filter.apply(image);
        }
        return image;
    }
}
