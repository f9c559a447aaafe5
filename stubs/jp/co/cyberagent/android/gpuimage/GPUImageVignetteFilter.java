// Stand-in for GPUImage's GPUImageVignetteFilter (jp.co.cyberagent.android.gpuimage): the real one
// is an OpenGL ES shader; this one does the same on the CPU. Distances are measured as in the
// shader, in texture coordinates (the image stretched to a unit square): each pixel is mixed toward
// the colour by smoothstep(start, end, distance from the centre), so pixels nearer than start are
// untouched and those beyond end take the colour; the image's alpha is kept.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;

public class GPUImageVignetteFilter extends GPUImageFilter {

    // Gradient stops that follow the smoothstep curve between start and end.
    private static final int STEPS = 8;

    private final PointF centre;
    private final float[] colour;
    private float start;
    private final float end;

    public GPUImageVignetteFilter(PointF centre, float[] colour, float start, float end) {
        this.centre = centre;
        this.colour = colour;
        this.start = start;
        this.end = end;
    }

    public void setVignetteStart(float start) {
        this.start = start;
    }

    @Override
    Bitmap apply(Bitmap image) {
        int rgb = Color.rgb(colour[0], colour[1], colour[2]);
        int[] colours = new int[STEPS + 1];
        float[] positions = new float[STEPS + 1];
        // Between these nine stops the fade is linear, so it only approximates the shader's
        // per-pixel smoothstep.
        for (int i = 0; i <= STEPS; i++) {
            float t = (float) i / STEPS;
            float mix = t * t * (3 - 2 * t);
            colours[i] = (Math.round(mix * 255) << 24) | (rgb & 0xFFFFFF);
            positions[i] = (start + (end - start) * t) / end;
        }
        // The gradient is laid out in texture coordinates, then stretched to the image's size.
        RadialGradient gradient = new RadialGradient(centre.x, centre.y, end, colours, positions,
                Shader.TileMode.CLAMP);
        Matrix toImage = new Matrix();
        toImage.setScale(image.getWidth(), image.getHeight());
        gradient.setLocalMatrix(toImage);

        Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setShader(gradient);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        new Canvas(result).drawPaint(paint);
        return result;
    }
}
