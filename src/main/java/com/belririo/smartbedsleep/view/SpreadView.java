/*
 * Draws an endless ripple: filled circles of one colour grow from a fixed point and fade out, and
 * a new circle starts whenever more than 600 ms have passed since the last one. Each onDraw
 * advances every circle from its birth time, paints it and calls invalidate to request the next
 * frame. Expired circles go to a pool and are reset rather than reallocated.
 */
package com.belririo.smartbedsleep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SpreadView extends View {
    private int maxRaduis = 1500;
    /**
     * Lifetime in ms over which a circle grows from 0 to maxRaduis while its alpha falls from
     * alpha1 to 0.
     */
    private int cycle = 2000;
    private int interval = 800;
    /**
     * Live circles in birth order, oldest first.
     */
    private List<SpreadCircle> circles = new ArrayList<>();
    private List<SpreadCircle> circlesPool = new ArrayList<>();
    private long lastTime = 0;
    private int alpha1 = 40;
    private Paint paint = new Paint();
    private int centerX;
    private int centerY;

    public SpreadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF28A3CA);
        paint.setStyle(Paint.Style.FILL);
    }

    private long startTime = System.currentTimeMillis();

    private void freshCircles() {
        long current = System.currentTimeMillis();
        // lastTime starts at 0, so the first call always spawns a circle; with a 2000 ms cycle
        // about three or four circles are alive at once.
        if (current - lastTime > 600) {
            lastTime = current;
            if (circlesPool.isEmpty()) {
                circles.add(new SpreadCircle(0, current, alpha1));
            } else {
                circles.add(circlesPool.get(0).resetCircle(0, current, alpha1));
                circlesPool.remove(0);
            }
        }
        for (SpreadCircle circle : circles) {
            // Integer maths runs left to right: at 1000 ms elapsed the radius is 1500 * 1000 /
            // 2000 = 750 and the alpha is 40 - 40 * 1000 / 2000 = 20.
            circle.raduis = (int) maxRaduis * (int) (current - circle.bornTime) / cycle;//半径
            circle.alpha = alpha1 - alpha1 * (int) (current - circle.bornTime) / cycle;
        }
        // The list is never empty here, because an expired sole circle implies more than 600 ms
        // since the last spawn, so one was just added. At most one circle retires per frame, at
        // about 2002 ms when the radius reaches 1501.
        if (circles.get(0).raduis > maxRaduis) {
            SpreadCircle c = circles.get(0);
            circles.remove(0);
            circlesPool.add(c);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The centre is set to the width and height, which is the view's bottom-right corner.
        centerX = w;
        centerY = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        freshCircles();
        for (SpreadCircle circle : circles) {
            paint.setAlpha(circle.alpha);
            canvas.drawCircle(centerX, centerY, circle.raduis, paint);
        }
        invalidate();
    }

    /**
     * Non-static inner class, so its default alpha reads the outer alpha1.
     */
    private class SpreadCircle {
        private int raduis = 0;
        private long bornTime = 0;
        private int alpha = alpha1;

        private SpreadCircle resetCircle(int r, long b, int a) {
            raduis = r;
            bornTime = b;
            alpha = a;
            return SpreadCircle.this;
        }

        public SpreadCircle(int raduis, long bornTime, int alpha) {
            this.raduis = raduis;
            this.bornTime = bornTime;
            this.alpha = alpha;
        }
    }
}
