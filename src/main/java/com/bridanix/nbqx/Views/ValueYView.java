/*
 * Draws four number labels down the left edge as a value axis. setData rounds the list's maximum
 * and minimum to integers and splits the gap between them into quarters. onDraw puts each label's
 * baseline 20 px below the quarter heights where HorizontalCurveView and WaterLevelView draw their
 * guide lines, for a view of the same height.
 */
package com.bridanix.nbqx.Views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class ValueYView extends View {


    private Paint mValuePaint;

    private int mY;

    int mWidth;
    int mHeight;

    private int[] mX;

    private int value1,value2,value3,value4;

    public ValueYView(Context context) {
        super(context);
        init();
    }

    public ValueYView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ValueYView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ValueYView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {

        mValuePaint = new Paint();
        mValuePaint.setAntiAlias(true);
        mValuePaint.setColor(Color.GRAY);
        mValuePaint.setTextSize(30);
        mValuePaint.setTextAlign(Paint.Align.CENTER);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Both branches take the spec size, and mY is the bottom edge that the label rows are
        // measured from.
        if (heightMode == MeasureSpec.AT_MOST) {
            mHeight = heightSize;
            mY = mHeight;
        } else {
            mHeight = heightSize;
            mY = mHeight;
        }
    }

    /**
     * Only the four label fields change here, and they show on the next onDraw; an empty list
     * makes Collections.max throw.
     */
    public void setData( List<Float> valuelist) {

        float maxValue = Collections.max(valuelist);
        float minValue=Collections.min(valuelist);

        int  mx=Math.round(maxValue);
        int  mi=Math.round(minValue);

        // Integer steps truncate: a maximum of 20.4 and a minimum of 9.6 round to 20 and 10,
        // giving labels 12, 15, 17 and 20, and value4 equals the rounded maximum.
        value1=(mx-mi)*1/4+mi;
        value2=(mx-mi)*2/4+mi;
        value3=(mx-mi)*3/4+mi;
        value4=(mx-mi)*4/4+mi;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With mY 400 the baselines fall at 320, 220, 120 and 20, so the top label sits at the top
        // edge; x 20 is the text's center because of the centered alignment.
        canvas.drawText(value1+"",20,mY-mY/4+20,mValuePaint);
        canvas.drawText(value2+"",20,mY-mY/4*2+20,mValuePaint);
        canvas.drawText(value3+"",20,mY-mY/4*3+20,mValuePaint);
        canvas.drawText(value4+"",20,mY-mY/4*4+20,mValuePaint);
    }
}
