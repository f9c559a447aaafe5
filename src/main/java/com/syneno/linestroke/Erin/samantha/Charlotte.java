/*
 * Pans and zooms its first child by touch. While enablezoom is on, onInterceptTouchEvent takes
 * every gesture away from the children. onTouchEvent feeds the scale detector, tracks a drag
 * offset, and after each event applyScaleAndTranslation writes the scale and offset to child 0.
 * With enablezoom off, touches pass to the children and the transform stays as it was last set.
 */
package com.syneno.linestroke.Erin.samantha;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The Color Splash zoom frame: while enablezoom, a pinch scales its child and a one-finger drag
 * moves it.
 */
public class Charlotte extends FrameLayout {

    public float startX, startY;
    public float scale = 1.0f;
    public float dx, dy;
    public boolean enablezoom;
    private ScaleGestureDetector detector;

    public Charlotte(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Each pinch step multiplies the scale, which is then clamped to 1..5: at 4.0 a
                // factor of 1.5 gives 6.0, which is kept at 5.0, and at 1.0 a factor of 0.8 stays
                // 1.0.
                scale = Math.max(1.0f, Math.min(scale * d.getScaleFactor(), 5.0f));
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enablezoom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enablezoom) {
            return false;
        }
        detector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Storing the finger position minus the current offset lets a new drag continue
                // from where the child already sits: with dx 30, a touch at x 100 gives startX 70,
                // and moving to 120 gives dx 50.
                startX = ev.getX() - dx;
                startY = ev.getY() - dy;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving only with one pointer and no pinch in progress keeps the pinch's fingers
                // from also dragging the child.
                if (ev.getPointerCount() == 1 && !detector.isInProgress()) {
                    dx = ev.getX() - startX;
                    dy = ev.getY() - startY;
                }
                break;
        }
        applyScaleAndTranslation();
        return true;
    }

    public void applyScaleAndTranslation() {
        // Expects at least one child, because getChildAt(0) returns null on an empty frame.
        View child = getChildAt(0);
        child.setScaleX(scale);
        child.setScaleY(scale);
        child.setTranslationX(dx);
        child.setTranslationY(dy);
    }
}
