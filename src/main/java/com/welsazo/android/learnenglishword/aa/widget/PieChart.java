/*
 * Draws a ring split into coloured arcs sized by the shares of the frozen, available and invested
 * amounts passed to setData. setData stores the three values and their total and requests a
 * redraw. onDraw turns each value into whole degrees and corrects the largest so the three add up
 * to 360. It then draws the frozen, available and invested arcs in that order, clockwise from 120
 * degrees. When the total is zero or less, only a light grey full circle is drawn.
 */
package com.welsazo.android.learnenglishword.aa.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PieChart extends View {
    private Paint paint;
    private int roundWidth = 10;
    private long mAvailable = 0;
    private long mInvest = 0;
    private long mFrozen = 0;
    private long mAll = 0;
    
    public PieChart(Context context) {
        this(context, null);
    }
    
    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        int centre = this.getWidth() / 2;
        // The ring is sized from the width alone and centred at (width/2, width/2). The
        // half-stroke inset keeps the 10 px stroke inside the view. Example: width 200 gives
        // centre 100 and radius 95.
        int radius = centre - roundWidth / 2;
        
        if (mAll <= 0) {
            paint.setColor(Color.parseColor("#f0f0f0"));
            canvas.drawCircle(centre, centre, radius, paint);
        } else {
            
            RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限
            
            float startAngle = 120;
            // Integer division truncates, so the sweeps can total less than 360. Example: available
            // 1, invest 2, frozen 4 give 51 + 102 + 205 = 358.
            long progressFrozen = mFrozen * 360 / mAll;
            long progressInvest = mInvest * 360 / mAll;
            long progressAvailable = mAvailable * 360 / mAll;
            if (progressFrozen + progressInvest + progressAvailable != 360) {
                // The largest sweep takes up the rounding loss, with ties going to frozen first,
                // then invested. With the 358 example, frozen 205 is largest and becomes 360 - 102
                // - 51 = 207.
                long tmp = Math.max(progressAvailable, Math.max(progressFrozen, progressInvest));
                if (tmp == progressFrozen) {
                    progressFrozen = 360 - progressInvest - progressAvailable;
                } else if (tmp == progressInvest) {
                    progressInvest = 360 - progressFrozen - progressAvailable;
                } else if (tmp == progressAvailable) {
                    progressAvailable = 360 - progressInvest - progressFrozen;
                }
            }
            
            if (progressFrozen > 0) {
                paint.setColor(Color.parseColor("#ff7473"));
                canvas.drawArc(oval, startAngle, progressFrozen, false, paint); // 根据进度画圆弧
                startAngle = startAngle + progressFrozen;
                // Keeps the next start angle within 0 to 360. Example: frozen 207 from 120 ends at
                // 327; available 51 then reaches 378, which wraps to 18 as the start of the
                // invested arc.
                if (startAngle >= 360) {
                    startAngle -= 360;
                }
            }
            
            if (progressAvailable > 0) {
                paint.setColor(Color.parseColor("#47b8e0"));
                canvas.drawArc(oval, startAngle, progressAvailable, false, paint); // 根据进度画圆弧
                startAngle = startAngle + progressAvailable;
                if (startAngle >= 360) {
                    startAngle -= 360;
                }
            }
            
            if (progressInvest > 0) {
                paint.setColor(Color.parseColor("#ffc952"));
                canvas.drawArc(oval, startAngle, progressInvest, false, paint); // 根据进度画圆弧
            }
        }
    }
    
    public void setData(long available, long invest, long frozen) {
        mAvailable = available;
        mInvest = invest;
        mFrozen = frozen;
        // The total is computed once here, so onDraw, which skips the divisions when it is zero or
        // below, never divides by zero.
        mAll = mAvailable + mInvest + mFrozen;
        postInvalidate();
    }
}
