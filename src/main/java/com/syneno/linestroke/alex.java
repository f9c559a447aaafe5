package com.syneno.linestroke;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Filter helpers for the Magic Effects editor.
 */
public class alex {

    /**
     * Turns a seek bar value into a filter setting: for a vignette, its start becomes
     * percentage/100.
     */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public void adjust(int percentage) {
            // The seek bar runs 0 to 100 for a vignette start of 0.0 to 1.0, so 75 gives 0.75;
            // other filter types are left unchanged.
            if (filter instanceof GPUImageVignetteFilter) {
                ((GPUImageVignetteFilter) filter).setVignetteStart(percentage / 100f);
            }
        }
    }
}
