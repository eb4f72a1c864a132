/*
 * Draws a solid mask over the view's children with a transparent circle cut out of its centre. The
 * mask is rendered into a cached bitmap on the first draw after layout and copied on top of the
 * children each frame; a layout pass throws it away so the next draw rebuilds it at the new size.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleMaskView extends View{

    private int mInnerRadius = 0;
    private int mMaskColor = Color.WHITE;
    private Bitmap mBitmap;

    public CircleMaskView(Context context) {
        super(context);
        init(context);
    }

    public CircleMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mBitmap == null) {
            createMask();
        }
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }

    protected void createMask() {

        final int width = getWidth();
        final int height = getHeight();

        // ARGB_4444 uses 2 bytes per pixel, so 1080 × 1920 takes about 4 MB; createBitmap rejects
        // a zero width or height, so this needs a laid-out, non-empty view.
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        final Canvas canvas = new Canvas(mBitmap);
        RectF frame = new RectF(0, 0, width, height);

        // 蒙板
        Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        filledPaint.setColor(mMaskColor);
        canvas.drawRect(frame, filledPaint);

        // 镂空洞
        filledPaint.setColor(Color.TRANSPARENT);
        // CLEAR wipes the circle's pixels to fully transparent instead of painting colour over
        // them.
        filledPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        float cx = width >> 1;
        float cy = height >> 1;
        // A zero radius means the largest circle that fits: for 300 × 200, cx is 150, cy is 100
        // and the radius is 100.
        float radius = ( mInnerRadius == 0 ) ?
                ( cx > cy ? cy : cx ) : mInnerRadius;
        canvas.drawCircle(cx, cy, radius, filledPaint);

    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The only place the cached mask is dropped; setInnerRadius and setMaskColor redraw with
        // the existing bitmap.
        mBitmap = null;
    }


    public int getInnerRadius() {
        return mInnerRadius;
    }

    public void setInnerRadius(int innerRadius) {
        this.mInnerRadius = innerRadius;
        invalidate();
    }

    public int getMaskColor() {
        return mMaskColor;
    }

    public void setMaskColor(int maskColor) {
        this.mMaskColor = maskColor;
        invalidate();
    }
}
