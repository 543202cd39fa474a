/*
 * Draws marker bitmaps showing one or two lines of text, optionally with a rotated wind arrow,
 * plus a small dot bitmap. The constructor sets up two centred anti-aliased text paints, a larger
 * one for the first line and a smaller one for the second, and every text method reuses them.
 * Bitmap width follows the wider measured line. The wind variant gets an arrow image from
 * getFxBitmap, sized by the first line's number, rotates it by the given direction and puts the
 * text below it. Flags pick the background from fixed colour constants.
 */
package com.bridanix.nbqx.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import com.bridanix.nbqx.Base.MyApp;
import com.bridanix.nbqx.R;

public class DrawableUtil {
    private Paint textPaint;
    private Paint textPaint2;
    private Paint picturePaint;

    public DrawableUtil() {
        this.textPaint = new Paint();
        this.textPaint.setColor(Color.BLACK);
        this.textPaint.setTextSize(42.0F);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setAntiAlias(true);

        this.textPaint2 = new Paint();
        this.textPaint2.setColor(Color.BLACK);
        this.textPaint2.setTextSize(34.0F);
        this.textPaint2.setTextAlign(Paint.Align.CENTER);
        this.textPaint2.setAntiAlias(true);
        this.picturePaint = new Paint();
    }


    public Bitmap makeRealPicture(Context context, String text1, String text2) {
        // hasValue records whether a real first line was given, and is used only to pick the
        // background colour.
        boolean hasValue = true;
        // Null, empty, "--" and the literal text "null" are all shown as "--".
        if (text1 == null || "".equals(text1) || "--".equals(text1) || "null".equals(text1)) {
            text1 = "--";
            hasValue = false;
        }
        float w1 = this.textPaint.measureText(text1);
        float w2 = 0.0F;
        if (text2 != null && !"".equals(text2))
            w2 = this.textPaint2.measureText(text2);

        int w = 0;
        // Width is the wider line plus 2 pixels after truncation to int; for example, lines
        // measuring 80.6 and 61.2 give 80 + 2 = 82.
        if (w1 > w2)
            w = (int)w1 + 2;
        else w = (int)w2 + 2;
        Bitmap b1;
        Canvas c;
        // A zero second-line width means text2 was null or empty, so the bitmap is one line, 25
        // pixels high, with its baseline at y = 20. Otherwise it is 40 high, with baselines at 20
        // and 35.
        if (w2 == 0.0F) {
            b1 = Bitmap.createBitmap(w, 25, Bitmap.Config.ARGB_8888);
            c = new Canvas(b1);
            if (hasValue)
                c.drawColor(1996553984);
            else
                c.drawColor(-1426128896);
            // Drawing at x = w / 2 with the paints' CENTER alignment centres each line across the
            // bitmap.
            c.drawText(text1, (w / 2), 20.0F, this.textPaint);
        } else {
            b1 = Bitmap.createBitmap(w, 40, Bitmap.Config.ARGB_8888);
            c = new Canvas(b1);
            if (hasValue)
                c.drawColor(-1442775296);
            else
                c.drawColor(1996553984);
            c.drawText(text1, (w / 2), 20.0F, this.textPaint);
            c.drawText(text2, (w / 2), 35.0F, this.textPaint2);
        }
        c.save(Canvas.ALL_SAVE_FLAG);
        c.restore();
        return b1;
    }

    public Bitmap makePointPicture(){
        // Draws a circle of radius 5 at the centre of a 10 × 10 bitmap, so it reaches each edge;
        // the corners keep the new bitmap's transparent pixels.
        Bitmap bitmap = Bitmap.createBitmap(10,10,Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#DDFF0000"));
        canvas.drawCircle(5,5, 5, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    /**
     * When windDir is set and text1 is not "--", text1 is both the first line and the wind speed
     * passed to getFxBitmap, so it must parse as a float. windDir is a rotation in degrees, and
     * null skips the arrow. The background is chosen by over == 1 first, then type == 1, then the
     * default colour.
     */
    public Bitmap makeRealPicture(Context context, String text1, String text2, Integer windDir,int type,int over,int windLine) {
        if (text1 == null || "".equals(text1) || "--".equals(text1) || "null".equals(text1))
            text1 = "--";

        float w1 = this.textPaint.measureText(text1);
        float w2 = 0.0F;
        if (text2 != null && !"".equals(text2))
            w2 = this.textPaint2.measureText(text2);

        int w = 0;
        if (w1 > w2) {
            w = (int)w1 + 2;
        } else {
            w = (int)w2 + 2;
        }
        Bitmap b1;
        Canvas c;
        if (windDir != null){
            if (w2 == 0.0F) {
                if(!"--".equals(text1)) {
                    Bitmap bitmap = getFxBitmap(text1);
                    Matrix mx = new Matrix();
                    mx.postRotate(windDir.intValue());
                    // Rotating through a matrix gives a new bitmap sized to the rotated arrow's
                    // bounding box, which can be wider than the source; a square arrow turned 45
                    // degrees grows about 1.41 times on each side.
                    Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mx, true);
                    // Width is the larger of the text and the rotated arrow, plus 8 pixels. Height
                    // is the unrotated arrow height plus 20, and the text baseline sits 4 pixels
                    // below the arrow height.
                    int bw = w>resultBitmap.getWidth()?w:resultBitmap.getWidth();
                    b1 = Bitmap.createBitmap(bw+8, bitmap.getHeight() + 20, Bitmap.Config.ARGB_8888);
                    c = new Canvas(b1);
                    c.drawBitmap(resultBitmap, 2, 2, null);
                    c.drawText(text1, (bw / 2), bitmap.getHeight() + 4, this.textPaint);
                }else {
                    // "--" carries no speed to look up, so no arrow is drawn and a fixed
                    // 35-pixel-high bitmap holds only the text.
                    b1 = Bitmap.createBitmap(w, 35, Bitmap.Config.ARGB_8888);
                    c = new Canvas(b1);
                    c.drawText(text1, (w / 2), 30.0F, this.textPaint);
                }
                // DST_OVER puts the background behind the arrow and text already drawn.
                if(over==1){
                    c.drawColor(-570490880, PorterDuff.Mode.DST_OVER);
                }else if(type == 1){
                    c.drawColor(-15701315, PorterDuff.Mode.DST_OVER);
                }else {
                    c.drawColor(1996553984, PorterDuff.Mode.DST_OVER);
                }
            }else{
                int bw = w;
                if(!"--".equals(text1)) {
                    Bitmap bitmap = getFxBitmap(text1);
                    Matrix mx = new Matrix();
                    mx.postRotate(windDir.intValue());
                    Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mx, true);
                    // This two-line case sizes by the unrotated arrow width plus 4. It reserves 40
                    // pixels under the arrow for baselines at arrow height + 4 and + 26.
                    bw = w>bitmap.getWidth()?w:bitmap.getWidth();
                    b1 = Bitmap.createBitmap(bw + 4, bitmap.getHeight() + 40, Bitmap.Config.ARGB_8888);
                    c = new Canvas(b1);
                    c.drawBitmap(resultBitmap, 2, 2, null);
                    c.drawText(text1, (bw / 2), bitmap.getHeight() + 4, this.textPaint);
                    c.drawText(text2, (bw / 2), bitmap.getHeight() + 26, this.textPaint2);
                }else {
                    b1 = Bitmap.createBitmap(w, 50, Bitmap.Config.ARGB_8888);
                    c = new Canvas(b1);
                    c.drawText(text1, (bw / 2), 30.0F, this.textPaint);
                    c.drawText(text2, (bw / 2), 55.0F, this.textPaint2);
                }
                // DST_OVER puts the background behind the arrow and text already drawn.
                if(over==1){
                    c.drawColor(-570490880, PorterDuff.Mode.DST_OVER);
                }else if(type == 1){
                    c.drawColor(-15701315, PorterDuff.Mode.DST_OVER);
                }else {
                    c.drawColor(1996553984, PorterDuff.Mode.DST_OVER);
                }
            }
        }else{
            // With no direction, the background is painted first in normal mode, so here it must
            // come before drawText.
            if (w2 == 0.0F) {
                // Heights are 33 for one line and 60 for two, with baselines at 30 and 55.
                b1 = Bitmap.createBitmap(w, 33, Bitmap.Config.ARGB_8888);
                c = new Canvas(b1);
                if(over==1){
                    c.drawColor(-570490880);
                }else if(type == 1){
                    c.drawColor(-15701315);
                }else {
                    c.drawColor(1996553984);
                }
                c.drawText(text1, (w / 2), 30.0F, this.textPaint);
            } else {
                b1 = Bitmap.createBitmap(w, 60, Bitmap.Config.ARGB_8888);
                c = new Canvas(b1);
                if(over==1){
                    c.drawColor(-570490880);
                }else if(type == 1){
                    c.drawColor(-15701315);
                }else {
                    c.drawColor(1996553984);
                }
                c.drawText(text1, (w / 2), 30.0F, this.textPaint);
                c.drawText(text2, (w / 2), 55.0F, this.textPaint2);
            }
        }

        c.save(Canvas.ALL_SAVE_FLAG);
        c.restore();
        return b1;
    }

    /**
     * Maps a speed string to one of fifteen arrow images, fx_0 to fx_14, using ranges that include
     * the lower bound and exclude the upper. For example, 4.2 meets 3.4 ≤ 4.2 < 5.5 and picks
     * fx_3. Float.parseFloat throws NumberFormatException for text that is not a number.
     */
    private Bitmap getFxBitmap(String windSpeed){
        Bitmap bitmap = null;
        float speed = Float.parseFloat(windSpeed);
        int bitmapId = 0;
        if(speed < 0.3){
            bitmapId = R.mipmap.fx_0;
        }else if(speed >= 0.3 && speed < 1.6){
            bitmapId = R.mipmap.fx_1;
        }else if(speed >= 1.6 && speed < 3.4){
            bitmapId = R.mipmap.fx_2;
        }else if(speed >= 3.4 && speed < 5.5){
            bitmapId = R.mipmap.fx_3;
        }else if(speed >= 5.5 && speed < 8.0){
            bitmapId = R.mipmap.fx_4;
        }else if(speed >= 8.0 && speed < 10.8){
            bitmapId = R.mipmap.fx_5;
        }else if(speed >= 10.8 && speed < 13.9){
            bitmapId = R.mipmap.fx_6;
        }else if(speed >= 13.9 && speed < 17.2){
            bitmapId = R.mipmap.fx_7;
        }else if(speed >= 17.2 && speed < 20.8){
            bitmapId = R.mipmap.fx_8;
        }else if(speed >= 20.8 && speed < 24.5){
            bitmapId = R.mipmap.fx_9;
        }else if(speed >= 24.5 && speed < 28.5){
            bitmapId = R.mipmap.fx_10;
        }else if(speed >= 28.5 && speed < 32.7){
            bitmapId = R.mipmap.fx_11;
        }else if(speed >= 32.7 && speed < 37.0){
            bitmapId = R.mipmap.fx_12;
        }else if(speed >= 37.0 && speed < 41.5){
            bitmapId = R.mipmap.fx_13;
        }else if(speed >= 41.5){
            bitmapId = R.mipmap.fx_14;
        }
        if(bitmapId != 0){
            // The decoded resource is copied into a mutable ARGB_8888 bitmap, then scaled to a
            // third of each side with integer division, so 100 × 100 becomes 33 × 33.
            Bitmap bitmap1 = BitmapFactory.decodeResource(MyApp.context.getResources(), bitmapId).copy(Bitmap.Config.ARGB_8888, true);
            bitmap = Bitmap.createScaledBitmap(bitmap1, bitmap1.getWidth()/3, bitmap1.getHeight()/3, true);
        }
        return bitmap;
    }
}
