/*
 * A View whose setAlpha also sets its Window's dim amount to the same value. Fading or animating
 * the view's alpha between 0 and 1 therefore darkens or clears the area behind the window in step.
 */
package com.calvobex.sharelib.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.Window;

@SuppressLint("ViewConstructor")
public class DimView extends View {
    private final Window window;

    public DimView(Context context, Window window) {
        super(context);
        this.window = window;
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        if (window != null) {
            window.setDimAmount(alpha);
        }
    }

}
