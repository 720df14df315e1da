/*
 * Offers static helpers that load colors and drawables for a context. Colors come from
 * ContextCompat and drawables from AppCompat's internal ResourceManagerInternal, which is why the
 * class suppresses the restricted-API lint warning.
 */
package resource;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;

//=====================================================================================================================
// 获取颜色、图片资源的小工具
@SuppressLint("RestrictedAPI")
public final class ResourceUtils {

    /**
     * The private constructor stops the class from being instantiated, so only the static helpers
     * are used.
     */
    private ResourceUtils() {
    }

    public static ColorStateList getColorStateList(@NonNull Context context, @ColorRes int colorRes) {
        return ContextCompat.getColorStateList(context, colorRes);
    }

    /**
     * Callers must handle a null result, as this annotation declares.
     */
    @Nullable
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int drawableRes) {
        return ResourceManagerInternal.get().getDrawable(context, drawableRes);
    }
}
