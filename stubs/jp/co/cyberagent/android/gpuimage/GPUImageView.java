// Stand-in for GPUImage's GPUImageView (jp.co.cyberagent.android.gpuimage): the real one renders
// with OpenGL ES, which this host lacks; this one renders the filter chain on the CPU with Canvas
// whenever the image or filter is set or a render is requested, and shows the result fitted to
// the view on black, as the real one does.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GPUImageView extends ImageView {

    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        setBackgroundColor(Color.BLACK);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        requestRender();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        requestRender();
    }

    public void requestRender() {
        // Like the real view, nothing is drawn until there is an image.
        if (image != null) {
            setImageBitmap(filter.apply(image));
        }
    }

    /** Returns what the view shows, at the view's size, as the real view's capture() does. */
    public Bitmap capture() throws InterruptedException {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
