/*
 * Draws the latest frame's finger boxes as green outlines, scaled from frame pixels to the view's
 * size. setBoxes and setFrameSize store state that onDraw reads. The box list is replaced whole
 * rather than edited.
 */
package com.sysabex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sysabex.detector.FingerBox;

import java.util.ArrayList;
import java.util.List;


/** The overlay that draws the finger boxes of the latest frame. */
public final class BoxOverlayView extends View {
    private final Paint paint = new Paint();
    /**
     * Volatile, and replaced by a fresh copy in setBoxes, so onDraw iterates a list that the
     * caller can no longer change.
     */
    private volatile List<FingerBox> boxes = new ArrayList<>();
    /** The analysed frames' size: the boxes are in their pixels. */
    private float frameWidth, frameHeight;

    public BoxOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
    }

    public void setBoxes(List<FingerBox> boxes) {
        this.boxes = new ArrayList<>(boxes);
    }

    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Maps frame pixels to view pixels: a 640-wide frame in a 1280-wide view doubles each x.
        // setFrameSize must run first, because a zero frame size gives infinite or NaN scales.
        float scaleX = getWidth() / frameWidth, scaleY = getHeight() / frameHeight;
        for (FingerBox box : boxes) {
            canvas.drawRect(box.left * scaleX, box.top * scaleY, box.right * scaleX, box.bottom * scaleY, paint);
        }
    }
}
