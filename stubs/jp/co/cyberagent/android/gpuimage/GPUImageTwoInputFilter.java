// Stand-in for GPUImage's GPUImageTwoInputFilter (jp.co.cyberagent.android.gpuimage): the real one
// is an OpenGL ES shader with a second texture; this one draws its bitmap, scaled to the image,
// over the image on the CPU with a PorterDuff mode. With no bitmap it leaves the image as it is.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class GPUImageTwoInputFilter extends GPUImageFilter {

    private final PorterDuff.Mode mode;
    private Bitmap bitmap;

    protected GPUImageTwoInputFilter(PorterDuff.Mode mode) {
        this.mode = mode;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    Bitmap apply(Bitmap image) {
        if (bitmap == null) {
            return image;
        }
        Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(mode));
        new Canvas(result).drawBitmap(bitmap, null, new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
        return result;
    }
}
