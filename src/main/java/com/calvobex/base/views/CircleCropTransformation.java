/*
 * Glide bitmap transformation that crops an image to a centered circle and can draw a colored ring
 * on its edge. transform ignores the requested output size and crops to the source's shorter side.
 * The ring appears only when the two-argument constructor has built a border paint. The cache key
 * records the border width and color, so different borders are cached apart.
 */
package com.calvobex.base.views;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 可添加边框样式的圆形裁剪
 */
public class CircleCropTransformation extends BitmapTransformation {

    private float borderWidth;
    private Paint borderPaint;

    public CircleCropTransformation() {

    }

    public CircleCropTransformation(float width_dp, int borderColor) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float intputWidth = width_dp;
        // The dp width is converted with the system display metrics and truncated to whole pixels:
        // 2 dp at density 2.0 gives 4.
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, intputWidth, metrics);
        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    //<<<<<<<<<<<<<<< override >>>>>>>>>>>>>>>
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        String key = CircleCropTransformation.class.getName() + ":" + borderWidth + ":"
                + (borderPaint != null ? String.valueOf(borderPaint.getColor()) : "none");
        messageDigest.update(key.getBytes(Key.CHARSET));
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    //<<<<<<<<<<<<<<< private >>>>>>>>>>>>>>>
    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The side is the shorter edge minus half the border: a 200x300 source with a 4 px border
        // gives 198, cut from x = 1, y = 51.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (borderWidth / 2));
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        if (borderPaint != null) {
            // Pulling the radius in by half the stroke keeps the whole ring inside the bitmap:
            // with r = 99 and width 4 it spans 95 to 99.
            float borderRadius = r - borderWidth / 2;
            canvas.drawCircle(r, r, borderRadius, borderPaint);
        }

        return result;
    }
}
