/*
 * Gets colors, dimensions, drawables and strings through the Application held by AppContext, so
 * AppContext.init must have run before any of these except parseColor.
 */
package com.syridor.common;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * 涉及到获取自定义的资源 函数（色值，字符串）
 */
public class ResourceUtils {
  @SuppressWarnings("deprecation")
  public static int dpToPx(float px) {
    DisplayMetrics metrics = AppContext.getApplication().getResources().getDisplayMetrics();
    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP. The result is rounded half away from zero, so 10 dp
    // at density 2.75 gives 27.5 and then 28.
    float value = TypedValue.applyDimension(1, px, metrics);
    int result = (int) (value >= 0.0F ? value + 0.5F : value - 0.5F);
    return result != 0 ? result : 0;
  }

  @SuppressWarnings("deprecation")
  public static int parseColor(String color) {
    if (TextUtils.isEmpty(color)) {
      // Empty input and unparseable strings both give 0, which is a fully transparent color.
      return 0;
    }
    int c = 0;
    try {
      c = Color.parseColor(color);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return c;
  }


  @SuppressWarnings("deprecation")
  public static int getColor(@ColorRes int id) {
    return ContextCompat.getColor(AppContext.getApplication(), id);
  }

  /**
   * 返回px单位
   */
  public static float getDimen(@DimenRes int id) {
    // getDimen keeps the fraction, while getDimenPixelSize rounds to whole pixels.
    return AppContext.getApplication().getResources().getDimension(id);
  }

  public static int getDimenPixelSize(@DimenRes int id) {
    return AppContext.getApplication().getResources().getDimensionPixelSize(id);
  }

  public static Drawable getDrawable(@DrawableRes int id) {
    return ContextCompat.getDrawable(AppContext.getApplication(), id);
  }

  public static String getString2(@StringRes int id) {
    return AppContext.getApplication().getString(id);
  }

  /**
   * Formats the string resource with args in the way String.format does.
   */
  public static String getFormattedString(@StringRes int id, Object... args) {
    return AppContext.getApplication().getString(id, args);
  }
}
