package com.sysabex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.c.d.setY.dispatchDisplayHint;

/** The overlay that draws the finger boxes of the latest frame. */
public final class BoxOverlayView extends View {
    private final Paint paint = new Paint();
    private volatile List<dispatchDisplayHint> boxes = new ArrayList<>();
    /** The analysed frames' size: the boxes are in their pixels. */
    private float frameWidth, frameHeight;

    public BoxOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
    }

    public void setBoxes(List<dispatchDisplayHint> boxes) {
        this.boxes = new ArrayList<>(boxes);
    }

    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float scaleX = getWidth() / frameWidth, scaleY = getHeight() / frameHeight;
        for (dispatchDisplayHint box : boxes) {
            canvas.drawRect(box.left * scaleX, box.top * scaleY, box.right * scaleX, box.bottom * scaleY, paint);
        }
    }
}
