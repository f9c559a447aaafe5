package com.syneno.linestroke.MaskableFrameLayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that draws its children only where its mask image is opaque. With no mask set,
 * the children show whole.
 */
public class MaskableFrameLayout extends FrameLayout {

    private Bitmap mask;
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_IN keeps what is already drawn only where the mask has alpha, scaled by that alpha;
        // the mask's colours are ignored.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMask(Bitmap mask) {
        this.mask = mask;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mask == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // Children and mask go into an offscreen layer so DST_IN cuts only them, not what lies
        // behind this view.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        // The mask is stretched over the whole frame and keeps the children only where it is opaque.
        canvas.drawBitmap(mask, null, new Rect(0, 0, getWidth(), getHeight()), maskPaint);
        canvas.restoreToCount(count);
    }
}
