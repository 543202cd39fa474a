/*
 * Draws a line chart of float values, with each value printed above its dot and a text label for
 * each point along the bottom. setData caches the minimum, maximum and range and requests a layout
 * and a redraw. onMeasure spreads one x center per value, and onDraw maps each value to a height
 * using the range, then draws guide lines, segments, dots and text. setData must run before the
 * first measure, since onMeasure reads the value list.
 */
package com.bridanix.nbqx.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class HorizontalCurveView extends View {

    private Context context;

    private Paint mLinePaint;
    private Paint mPointPaint;
    private Paint mValuePaint;
    private Paint mTimePaint;
    private Paint mBgLinePaint;

    /**
     * Values and labels are read by the same index, so mTimeList needs at least as many entries as
     * mValueList.
     */
    private List<Float> mValueList;
    private List<String> mTimeList;


    private Path path;
    private float radius = 9;

    int mWidth;
    int mHeight;

    private int mY;
    /**
     * x center of each point, rebuilt on every measure; the last entry also marks the right end of
     * the guide lines.
     */
    private int[] mX;

    float maxValue,minValue,differenceValue;
    public HorizontalCurveView(Context context) {
        super(context);
        this.context = context;
        init();

    }

    public HorizontalCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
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

    public void setData( List<Float> valuelist,List<String> timelist) {
        mValueList=valuelist;
        mTimeList=timelist;
        // Collections.max and min throw NoSuchElementException on an empty list, so at least one
        // value is required.
        maxValue=Collections.max(mValueList);
        minValue=Collections.min(mValueList);
        differenceValue=maxValue-minValue;
        // A new measure pass rebuilds mX for the new number of values before the redraw.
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

        // Both width branches do the same work: mWidth is at least 90 px per value, and each point
        // sits at the center of its equal slot. With widthSize 300 and 5 values, mWidth is 450 and
        // the centers are 45, 135, 225, 315 and 405.
        mX = new int[mValueList.size()];
        int wrapWidth = 90;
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

        // h and h1 both hold the bottom edge; with mY 400 the guide lines below fall at y 300, 200
        // and 100.
        int h=mY;
        int h1=mY;

        //背景线
        canvas.drawLine(0, mY-mY/4, mX[mValueList.size()-1], mY-mY/4, mBgLinePaint);
        canvas.drawLine(0, mY-mY/4*2, mX[mValueList.size()-1], mY-mY/4*2, mBgLinePaint);
        canvas.drawLine(0, mY-mY/4*3, mX[mValueList.size()-1], mY-mY/4*3, mBgLinePaint);

        // Each value v maps to y = h - 60 - (v - minValue) * temspace, so the minimum sits 60 px
        // above the bottom and the maximum 40 px below the top. With mY 400, minimum 10 and
        // maximum 20, temspace is 30, so 10 lands at y 340, 15 at 190 and 20 at 40.
        path.moveTo(mX[0], ( minValue - mValueList.get(0)) * temspace + h-60);
        for (int i = 0; i < mValueList.size() - 1; i++) {

            float startx = mX[i];
            float starty = (-mValueList.get(i)) * temspace + h +minValue * temspace-60;

            float endx = mX[i + 1];
            float endy = (-mValueList.get(i + 1)) * temspace + h +minValue * temspace-60;

            // Segments join only adjacent pairs, so a single value draws no line, only its dot and
            // its text.
            canvas.drawLine(startx,starty,endx,endy,mLinePaint);

        }

        for (int i = 0; i < mValueList.size(); i++) {
            float space = (-mValueList.get(i)) * temspace+minValue * temspace-60;

            float valueH=h+space-20;

            canvas.drawText(mValueList.get(i)+"", mX[i], valueH, mValuePaint);

            canvas.drawCircle(mX[i], h+space, radius, mPointPaint);
            canvas.drawText(mTimeList.get(i), mX[i], h1-20, mTimePaint);

        }


    }
}
