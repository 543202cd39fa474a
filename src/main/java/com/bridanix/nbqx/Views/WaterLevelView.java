/*
 * Draws a line chart of float values, with a dot at each point and a rotated text label for each
 * point along the bottom, but no value text. setData caches the range and requests a layout and a
 * redraw. onMeasure spreads one x center per value over a width of at least 20 px per value.
 * onDraw maps each value into the height between a bottom margin and the top, then draws guide
 * lines, segments, dots and labels. setData must run before the first measure, since onMeasure
 * reads the value list.
 */
package com.bridanix.nbqx.Views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class WaterLevelView extends View {

    private Paint mLinePaint;
    private Paint mPointPaint;
    private Paint mValuePaint;
    private Paint mTimePaint;
    private Paint mBgLinePaint;

    private List<Float> mValueList;
    private List<String> mTimeList;


    private Path path;
    private float radius = 9;

    int mWidth;
    int mHeight;

    private int mY;
    /**
     * Center x of each point, rebuilt on each measure; the last entry also marks the right end of
     * the guide lines.
     */
    private int[] mX;

    /**
     * Cached by setData; onDraw turns differenceValue into pixels per unit of value.
     */
    float maxValue,minValue,differenceValue;
    public WaterLevelView(Context context) {
        super(context);
        init();
    }

    public WaterLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaterLevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WaterLevelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(Color.parseColor("#9BABDA"));
        mLinePaint.setStrokeWidth(5);
        mLinePaint.setStyle(Paint.Style.STROKE);

        mPointPaint = new Paint();
        mPointPaint.setAntiAlias(true);
        mPointPaint.setColor(Color.parseColor("#9BABDA"));

        mValuePaint = new Paint();
        mValuePaint.setAntiAlias(true);
        mValuePaint.setColor(Color.GRAY);
        mValuePaint.setTextSize(30);
        mValuePaint.setTextAlign(Paint.Align.CENTER);

        mTimePaint = new Paint();
        mTimePaint.setAntiAlias(true);
        mTimePaint.setColor(Color.GRAY);
        mTimePaint.setTextSize(20);
        mTimePaint.setTextAlign(Paint.Align.CENTER);

        mBgLinePaint = new Paint();
        mBgLinePaint.setAntiAlias(true);
        mBgLinePaint.setColor(Color.parseColor("#E5E5E5"));
        mBgLinePaint.setStrokeWidth(1);
        mBgLinePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Both lists are read by index, so timelist needs at least as many entries as valuelist. An
     * empty list makes Collections.max throw. A new measure pass rebuilds mX before the redraw.
     */
    public void setData( List<Float> valuelist,List<String> timelist) {
        mValueList=valuelist;
        mTimeList=timelist;
        maxValue=Collections.max(mValueList);
        minValue=Collections.min(mValueList);
        differenceValue=maxValue-minValue;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Both branches compute the same thing: each value gets an equal slot, and its point sits
        // at the slot's center. With widthSize 300 and 30 values, mWidth is max(300, 600) = 600
        // and the centers are 10, 30, 50 and so on in steps of 20.
        mX = new int[mValueList.size()];
        int wrapWidth = 20;
        if (widthMode == MeasureSpec.AT_MOST) {
            mWidth = Math.max(widthSize, wrapWidth * mValueList.size());
            for (int i = 0; i < mValueList.size(); i++) {
                mX[i] = (mWidth * (2 * i + 1)) / (mValueList.size() * 2);
            }
        } else {

            mWidth = Math.max(widthSize, wrapWidth * mValueList.size());
            for (int i = 0; i < mValueList.size(); i++) {
                mX[i] = (mWidth * (2 * i + 1)) / (mValueList.size() * 2);

            }
        }

        // Both branches take the spec size, and mY is the bottom edge.
        if (heightMode == MeasureSpec.AT_MOST) {
            mHeight = heightSize;
            mY = mHeight;
        } else {
            mHeight = heightSize;
            mY = mHeight;
        }

    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        path = new Path();

        // 每单位数值对应的像素高度
        // Equal values span nothing, so temspace 0 puts them all at the minimum's height.
        float temspace = differenceValue == 0 ? 0 : (mY - 100) / differenceValue;

        // h anchors the dots and the curve, and h1 the labels; both equal the bottom edge.
        int h=mY;
        int h1=mY;

        //背景线
        canvas.drawLine(0, mY-mY/4, mX[mValueList.size()-1], mY-mY/4, mBgLinePaint);
        canvas.drawLine(0, mY-mY/4*2, mX[mValueList.size()-1], mY-mY/4*2, mBgLinePaint);
        canvas.drawLine(0, mY-mY/4*3, mX[mValueList.size()-1], mY-mY/4*3, mBgLinePaint);

        // Each value v maps to y = h - 70 - (v - minValue) * temspace, which leaves 70 px under
        // the lowest point for the labels and 30 px above the highest. With mY 500, minimum 2 and
        // maximum 4, temspace is 200, so 2 lands at 430, 3 at 230 and 4 at 30.
        path.moveTo(mX[0], ( minValue - mValueList.get(0)) * temspace + h-70);
        for (int i = 0; i < mValueList.size() - 1; i++) {

            float startx = mX[i];
            float starty = (-mValueList.get(i)) * temspace + h +minValue * temspace-70;

            float endx = mX[i + 1];
            float endy = (-mValueList.get(i + 1)) * temspace + h +minValue * temspace-70;

            // Segments join only neighbors, so a single value gives a dot and a label but no line.
            canvas.drawLine(startx,starty,endx,endy,mLinePaint);

        }

        for (int i = 0; i < mValueList.size(); i++) {
            float space = (-mValueList.get(i)) * temspace+minValue * temspace-70;

            canvas.drawCircle(mX[i], h+space, radius, mPointPaint);

            // save and restore undo the rotation after each label, so every label turns 75 degrees
            // clockwise about its own anchor 45 px above the bottom, and the turns do not add up.
            canvas.save();
            //旋转画布
            canvas.rotate(75,mX[i],h1-45);
            canvas.drawText(mTimeList.get(i), mX[i], h1-45, mTimePaint);
            canvas.restore();

        }


    }
}
