package com.syneno.linestroke.Erin.samantha;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.syneno.linestroke.Erin.Jasmine;

import java.util.ArrayList;

/**
 * The Color Splash drawing view: each finger stroke clears its picture along the path, so the
 * layer below shows through. Strokes are drawn brushMove pixels above the finger; the brush starts
 * at the size and move Jasmine took from its labels.
 */
public class Laura extends ImageView {

    public ArrayList<ella> paths = new ArrayList<ella>();
    /**
     * Strokes taken back by undo, newest last; a new stroke clears them, so redo only follows
     * undo.
     */
    private ArrayList<ella> undonePaths = new ArrayList<ella>();
    public int brushMove;
    public boolean enablezoom;
    // A new Laura takes strokes until setTouchable(false).
    private boolean touchable = true;
    private int brushSize;
    private Path path;

    public Laura(Context context) {
        super(context);
        // Read once here; later changes to Jasmine's values reach this view only through
        // setBrushSize or brushMove.
        brushMove = Jasmine.brush_move;
        brushSize = Jasmine.brush_size;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
    }

    public void onClickUndo() {
        if (paths.size() > 0) {
            undonePaths.add(paths.remove(paths.size() - 1));
            invalidate();
        }
    }

    public void onClickRedo() {
        if (undonePaths.size() > 0) {
            paths.add(undonePaths.remove(undonePaths.size() - 1));
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The strokes clear inside a layer, so they punch through this picture only.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        for (ella e : paths) {
            canvas.drawPath(e.path, e.p);
        }
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Declines the touch while locked, or while zoom mode lets the frame take the gestures.
        if (!touchable || enablezoom) {
            return false;
        }
        float x = event.getX();
        // With brushMove 100, a touch at y 500 draws at y 400, so the finger does not hide the
        // line.
        float y = event.getY() - brushMove;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                undonePaths.clear();
                path = new Path();
                path.moveTo(x, y);
                // Each stroke keeps its own Paint, so a later size change leaves earlier strokes
                // as drawn.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeWidth(brushSize);
                // CLEAR turns the pixels under the stroke transparent, which is what lets the
                // layer below show.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                paths.add(new ella(path, paint));
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                break;
        }
        invalidate();
        return true;
    }
}
