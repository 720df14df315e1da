/*
 * A text view whose glyphs are filled with a linear gradient between two colour resources, running
 * diagonally from the top-left to the bottom-right corner of its measured size. The shader is
 * rebuilt on every draw, so it follows size changes.
 */
package com.calvobex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.calvobex.base.R;

public class GradientTextView extends AppCompatTextView {
    /**
     * Field initialisers run after the superclass constructor, so getContext is already set when
     * these colours are read.
     */
    int startColor = ContextCompat.getColor(getContext(), R.color.base_start_color);
    int endColor = ContextCompat.getColor(getContext(), R.color.base_end_color);

    public GradientTextView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A new gradient is built on each draw from the measured size; e.g. a 200x50 view runs
        // from (0,0) to (200,50).
        LinearGradient linearGradient = new LinearGradient(0, 0, getMeasuredWidth(), getMeasuredHeight(), startColor, endColor, Shader.TileMode.CLAMP);
        TextPaint paint = getPaint();
        paint.setShader(linearGradient);
        super.onDraw(canvas);
    }

    public GradientTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public GradientTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
