/*
 * Wraps Glide image loading behind static helpers. Each helper takes a Context, Fragment or target
 * and a source (URL, byte array, resource id, File, Bitmap, Drawable or color), then starts a
 * request into an ImageView or a Glide Target. Most helpers first check the context with
 * AppContext.isContextValid and return silently on a null view, source, options or listener, so a
 * failed precondition starts no request and reports nothing. Request settings come from the caller
 * or from the option factories near the end, which build on buildOptions or
 * buildOptionsWithDrawables. The synchronous getters block on a Glide Future and must run off the
 * main thread; loadDrawableAsync moves its blocking wait onto an RxJava io thread and answers on
 * the main thread.
 */
package com.calvobex.base.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.calvobex.base.R;
import com.syridor.common.AppConfig;
import com.syridor.common.AppContext;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.Future;

/**
 * 图片加载工具类
 */
public class ImageLoadUtils {

    /*
    设置byte 显示
     */
    public static void loadBytes(Context context, byte[] bArr, ImageView imageView) {
        // The checks run in this order: context, then bytes, then view. Each one returns without
        // starting a request, so no placeholder is shown on any early exit.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (bArr == null) {
            return;
        }

        if (imageView == null) {
            return;
        }

        // Applies the shared defaults from createDefaultOptions: base_image_normal while loading,
        // base_image_broken on error, memory cache on, DiskCacheStrategy.ALL and no animation.
        Glide.with(context)
                .load(bArr)
                .apply(createDefaultOptions())
                .into(imageView);
    }

    /*
    设置byte 显示
     */
    public static void loadBytesWithOptions(Context context, byte[] bArr, ImageView imageView, RequestOptions options) {
        // Same as loadBytes except that the caller supplies the options; null options abort the
        // load instead of falling back to the defaults.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (bArr == null) {
            return;
        }

        if (imageView == null) {
            return;
        }

        if (options == null) {
            return;
        }

        Glide.with(context)
                .load(bArr)
                .apply(options)
                .into(imageView);
    }

    /**
     * 设置url 显示
     * @param fragment fragment对象
     * @param url
     * @param imageView
     */
    public static void loadFragmentUrl(Fragment fragment, String url, ImageView imageView) {
        // A null fragment is treated as a programming error and throws at once in debug mode.
        // Otherwise the load falls back to the Application, so the image still appears, but the
        // request then follows the application's lifecycle instead of a fragment's.
        if (fragment == null) {
            if (AppConfig.debugMode) {
                throw new NullPointerException("Glide loadImage, fragment is null.");
            } else {
                if (imageView == null) {
                    return;
                }

                Glide.with(AppContext.getApplication())
                        .load(url)
                        .apply(createDefaultOptions())
                        .into(imageView);
            }
        } else {
            // A fragment that is not added is skipped, because Glide.with(fragment) binds the
            // request to the fragment's host, which it does not have yet.
            if (!fragment.isAdded()) {
                return;
            }

            if (imageView == null) {
                return;
            }

            Glide.with(fragment)
                    .load(url)
                    .apply(createDefaultOptions())
                    .into(imageView);
        }
    }

    /**
     * 设置url 显示
     * @param fragment fragment对象
     * @param url
     * @param imageView
     */
    public static void loadFragmentUrlWithOptions(Fragment fragment, String url, ImageView imageView, RequestOptions options) {
        // Follows the same null-fragment and isAdded policy as loadFragmentUrl, but applies the
        // caller's options instead of the defaults.
        if (fragment == null) {
            if (AppConfig.debugMode) {
                throw new NullPointerException("Glide loadImage, fragment is null.");
            } else {
                if (imageView == null) {
                    return;
                }

                Glide.with(AppContext.getApplication())
                        .load(url)
                        .apply(options)
                        .into(imageView);
            }
        } else {
            if (!fragment.isAdded()) {
                return;
            }

            if (imageView == null) {
                return;
            }

            Glide.with(fragment)
                    .load(url)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * 设置url 显示
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadUrlOriginalSize(Context context, String url, ImageView imageView) {
        // The context check comes first and then the view check; either failure returns before any
        // request is built.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        // Overriding width and height with SIZE_ORIGINAL makes Glide decode at the source image's
        // own dimensions instead of scaling to the ImageView's measured size. A large photo
        // therefore keeps its full pixel count in memory.
        RequestOptions options = new RequestOptions();
        options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 设置url 显示
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadUrlOriginalSizeWithOptions(Context context, String url, ImageView imageView, RequestOptions options) {
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        if (options == null) {
            return;
        }

        // Puts the same source-size override on the supplied options as loadUrlOriginalSize,
        // replacing whatever size they asked for.
        options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 使用默认占位颜色加载url
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadUrlWithHolderColor(Context context, ImageView imageView,
            String url) {
        // Here the view is checked before the context; both checks only return, so the order does
        // not change the outcome.
        if (imageView == null) {
            return;
        }

        if (!AppContext.isContextValid(context)) {
            return;
        }
        try {
            // The same color resource serves as placeholder and error image, so a failed or empty
            // URL leaves the holder color in the view. Any exception while building or starting
            // the request is printed and swallowed.
            int color = R.color.base_default_holder_color;
            RequestOptions requestOptions = RequestOptions.placeholderOf(color)
                    .error(color);

            Glide.with(context)
                    .load(url)
                    .apply(requestOptions)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过资源和图片id填充
     * @param context
     * @param imageView
     * @param url
     * @param resId
     */
    public static void loadUrlWithPlaceholderRes(Context context, ImageView imageView,
                                          String url, int resId) {
        // Only a positive id is resolved; for 0 or a negative id the method returns and the URL is
        // never requested. The drawable is read from the Application's resources, not the passed
        // context, before it goes to loadUrlWithPlaceholderDrawable.
        if (resId > 0) {
            Resources resources = AppContext.getApplication().getResources();
            Drawable drawable = resources.getDrawable(resId);
            loadUrlWithPlaceholderDrawable(context, imageView, url, drawable);
        }
    }

    /**
     * 设置placeholder和error的drawable图片
     * @param context
     * @param imageView
     * @param url
     * @param drawable
     */
    public static void loadUrlWithPlaceholderDrawable(Context context, ImageView imageView,
            String url, Drawable drawable) {
        // The view, then the drawable, then the context must pass; a null drawable aborts the load
        // instead of loading without a placeholder.
        if (imageView == null) {
            return;
        }

        if (drawable == null) {
            return;
        }

        if (!AppContext.isContextValid(context)) {
            return;
        }
        try {
            // One drawable instance is both placeholder and error image, so the view shows it
            // while loading and keeps it on failure.
            RequestOptions requestOptions = RequestOptions.placeholderOf(drawable)
                    .error(drawable);

            Glide.with(context)
                    .load(url)
                    .apply(requestOptions)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 以 RGB_565 格式加载图片
     * @param gifImageView
     * @param url
     */
    public static void loadGifUrl(ImageView gifImageView, String url) {
        // Both the memory and the disk cache are turned off, so each call fetches the URL again.
        // centerCrop and dontAnimate are merged on top of the format chosen below.
        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .dontAnimate()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        // The request context comes from the view itself, so the view must not be null here.
        // PREFER_RGB_565 asks for two bytes per pixel instead of four.
        Glide.with(gifImageView.getContext())
                .asDrawable()
                .load(url)
                .format(DecodeFormat.PREFER_RGB_565)
                .apply(requestOptions)
                .into(gifImageView);
    }

    /**
     * 以 RGB_565 格式加载图片
     * @param gifImageView
     * @param url 图片地址
     * @param placeholderId 资源ID
     */
    public static void loadGifUrlWithPlaceholder(ImageView gifImageView, String url, int placeholderId) {
        // Uses the same cache-free, centerCrop, no-animation settings as loadGifUrl.
        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .dontAnimate()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        // Adds a placeholder resource shown while loading; no error image is set, so a failed load
        // uses Glide's default handling.
        Glide.with(gifImageView.getContext())
                .asDrawable()
                .load(url)
                .placeholder(placeholderId)
                .format(DecodeFormat.PREFER_RGB_565)
                .apply(requestOptions)
                .into(gifImageView);
    }

    /**
     * 加载url，使用默认选项
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadUrlDefaultOptions(Context context, String url, ImageView imageView) {
        // Produces the same request as loadUrl: default options with placeholder and broken-image
        // resources.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        Glide.with(context)
                .load(url)
                .apply(createDefaultOptions())
                .into(imageView);
    }

    /**
     * 加载url，并设置监听
     * @param context
     * @param url
     * @param imageView
     * @param listener
     */
    public static void loadUrlWithListener(Context context, String url, ImageView imageView, RequestListener listener) {
        if (!AppContext.isContextValid(context)) {
            return;
        }

        // Unlike most URL helpers, a null or empty URL returns early here, and the listener is
        // never told about it.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        if (listener == null) {
            return;
        }

        // No options are applied, so there is no placeholder or error image. The listener's
        // boolean return decides whether Glide still delivers the result to the ImageView:
        // returning true consumes it.
        Glide.with(context)
                .load(url)
                .listener(listener)
                .into(imageView);
    }

    /**
     * 加载url，使用指定的 RequestOptions
     * @param context
     * @param url
     * @param imageView
     * @param options
     */
    public static void loadUrlWithOptions(Context context, String url, ImageView imageView, RequestOptions options) {
        // Requires a valid context, a view and options; the URL itself is passed to Glide
        // unchecked.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        if (options == null) {
            return;
        }

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载url，使用指定的 RequestOptions 并设置监听
     * @param context
     * @param url
     * @param imageView
     * @param options
     * @param listener
     */
    public static void loadUrlWithOptionsAndListener(Context context, String url, ImageView imageView,
            RequestOptions options, RequestListener listener) {
        // All four preconditions must hold; a missing listener cancels the whole load rather than
        // loading without one.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        if (options == null) {
            return;
        }

        if (listener == null) {
            return;
        }

        // The options are applied before the listener is attached; the listener sees the outcome
        // of the request as configured by those options.
        Glide.with(context)
                .load(url)
                .apply(options)
                .listener(listener)
                .into(imageView);
    }

    /**
     * 加载资源图片
     * @param context
     * @param resId
     * @param imageView
     */
    public static void loadResource(Context context, int resId, ImageView imageView) {
        // Returns early on an invalid context or a null view.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        // Loads the resource with Glide's built-in defaults, with no placeholder or error image.
        Glide.with(context)
                .load(resId)
                .into(imageView);
    }

    /**
     * 注意: RequestOptions 类型的 Options
     * @param context
     * @param resId
     * @param imageView
     */
    public static void loadResourceWithOptions(Context context, int resId, ImageView imageView, RequestOptions options) {
        // Requires the context, view and options in that order.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        if (options == null) {
            return;
        }

        Glide.with(context)
                .load(resId)
                .apply(options)
                .into(imageView);
    }

    /**
     * 以 Bitmap 形式加载资源图片
     * @param context
     * @param resId
     * @param imageView
     */
    public static void loadResourceAsBitmap(Context context, int resId, ImageView imageView) {
        // Returns early on an invalid context or a null view.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        // asBitmap forces a static Bitmap result, so an animated resource shows only one frame.
        Glide.with(context).asBitmap()
                .load(resId)
                .into(imageView);
    }

    /**
     * 以 Bitmap 形式加载资源图片到 target
     * @param context
     * @param resId
     * @param target
     */
    public static void loadResourceIntoTarget(Context context, int resId, RequestOptions options,
            com.bumptech.glide.request.target.BaseTarget target) {
        // Only the context and the options are checked here.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (options == null) {
            return;
        }

        // Because of asBitmap, the raw BaseTarget receives a decoded Bitmap, sized by the target's
        // own size callback.
        Glide.with(context).asBitmap()
                .load(resId)
                .apply(options)
                .into(target);
    }

    /**
     * 以 Bitmap 形式加载资源图片到 target
     * @param context
     * @param resId
     * @param target
     */
    public static void loadResourceIntoTargetDefault(Context context, int resId,
            com.bumptech.glide.request.target.BaseTarget target) {
        // Returns early on an invalid context.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        // A null target returns before any request is built.
        if (target == null) {
            return;
        }

        // Uses no options, so the target gets the Bitmap under Glide's defaults.
        Glide.with(context).asBitmap()
                .load(resId)
                .into(target);
    }

    /**
     * Loads a File into an image view without options.
     */
    public static void loadFileNoOptions(Context context, File file, ImageView imageView) {
        // The checks run context, then file, then view.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (file == null) {
            return;
        }

        if (imageView == null) {
            return;
        }

        // Loads the file with Glide's defaults and no placeholder or error image.
        Glide.with(context)
                .load(file)
                .into(imageView);
    }

    /**
     * Loads a File into an image view.
     */
    public static void loadFile(Context context, File file, ImageView imageView,
            RequestOptions options) {
        // All four preconditions must pass; null options abort the load instead of using the
        // defaults.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (file == null) {
            return;
        }

        if (imageView == null) {
            return;
        }

        if (options == null) {
            return;
        }

        Glide.with(context)
                .load(file)
                .apply(options)
                .into(imageView);
    }

    /**
     * Loads a bitmap into an image view.
     */
    public static void loadBitmap(Context context, Bitmap bitmap, ImageView imageView) {
        // Only the context and the view are checked; the bitmap goes to Glide as given.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        // Loads with Glide's defaults, so the bitmap passes through Glide's transformation and
        // caching pipeline instead of being set on the view directly.
        Glide.with(context)
                .load(bitmap)
                .into(imageView);
    }

    /**
     * Loads a bitmap into an image view with a listener and options.
     */
    public static void loadBitmapWithListener(Context context, Bitmap bitmap, ImageView imageView,
            RequestListener listener, RequestOptions options) {
        // The listener and the options are both required; without either, nothing is loaded.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        if (listener == null) {
            return;
        }

        if (options == null) {
            return;
        }

        Glide.with(context)
                .load(bitmap)
                .apply(options)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Loads an drawable into an image view.
     */
    public static void loadDrawable(Context context, Drawable drawable, ImageView imageView) {
        // The checks run context, then drawable, then view.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (drawable == null) {
            return;
        }

        if (imageView == null) {
            return;
        }

        Glide.with(context)
                .load(drawable)
                .into(imageView);
    }

    /**
     * Loads an drawable into an image view.
     */
    public static void loadDrawableWithOptions(Context context, Drawable drawable, ImageView imageView, RequestOptions options) {
        // loadColor and loadColorWithOptions both end here, so these checks run a second time for
        // them.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (drawable == null) {
            return;
        }

        if (imageView == null) {
            return;
        }

        if (options == null) {
            return;
        }

        Glide.with(context)
                .load(drawable)
                .apply(options)
                .into(imageView);
    }

    /**
     * 以颜色资源填充 ImageView
     */
    public static void loadColor(Context context, ImageView imageView, @ColorRes int colorRes) {
        // These checks repeat the ones in loadDrawableWithOptions, but they return before the
        // color is resolved.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        // The color resource is resolved against the Application through ContextCompat and wrapped
        // in a ColorDrawable. The default options then show the placeholder or broken image if
        // that drawable fails to load.
        loadDrawableWithOptions(context, new ColorDrawable(ContextCompat.getColor(AppContext.getApplication(), colorRes)),
                imageView, createDefaultOptions());
    }

    /**
     * 以颜色资源填充 ImageView，使用指定的 RequestOptions
     */
    public static void loadColorWithOptions(Context context, ImageView imageView, @ColorRes int colorRes,
            RequestOptions options) {
        // Unlike loadColor, null options abort here before the color is resolved.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        if (options == null) {
            return;
        }

        loadDrawableWithOptions(context, new ColorDrawable(ContextCompat.getColor(AppContext.getApplication(), colorRes)),
                imageView, options);
    }

    /**
     * 以 Bitmap 形式加载url到 target
     */
    public static void loadUrlIntoTarget(Context context, String url, RequestOptions options,
            com.bumptech.glide.request.target.BaseTarget target) {
        // Only the context and the options are checked.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (options == null) {
            return;
        }

        // asBitmap makes the target receive a static Bitmap even when the URL points at an
        // animated image.
        Glide.with(context).asBitmap()
                .load(url)
                .apply(options)
                .into(target);
    }

    /**
     * 以 Bitmap 形式加载url到 Bitmap target
     */
    public static void loadUrlIntoBitmapTarget(Context context, String url, RequestOptions options, Target<Bitmap> target) {
        // Same checks as loadUrlIntoTarget.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (options == null) {
            return;
        }

        // Identical to loadUrlIntoTarget, except that the target is typed to Bitmap, so its
        // callbacks receive Bitmap directly.
        Glide.with(context).asBitmap()
                .load(url)
                .apply(options)
                .into(target);
    }

    /**
     * Without asBitmap the target receives a Drawable, which may be animated, and no options are
     * applied.
     */
    public static void loadUrlIntoTargetDefault(Context context, String url,
            com.bumptech.glide.request.target.BaseTarget target) {
        if (!AppContext.isContextValid(context)) {
            return;
        }

        Glide.with(context)
                .load(url)
                .into(target);
    }

    /**
     * 以 Bitmap 形式加载url到 target
     */
    public static void loadBitmapUrlIntoTarget(Context context, String url,
            com.bumptech.glide.request.target.BaseTarget target) {
        // Returns early on an invalid context.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        // Static Bitmap load into the target with Glide's defaults and no options.
        Glide.with(context).asBitmap()
                .load(url)
                .into(target);
    }

    /**
     * 异步加载 Drawable，callback 可为空
     * @param context
     * @param url
     * @param callback
     */
    public static void loadDrawableAsync(Context context, String url, DrawableLoadCallback callback) {
        // The context is only validated here; the load itself runs against the Application context
        // in loadDrawableOnThread.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        // subscribeOn runs loadDrawableOnThread on an io thread, so its blocking Future.get stays
        // off the main thread. observeOn then delivers onNext and onError on the main thread. The
        // Disposable from onSubscribe is not kept.
        Observable.<Drawable>create(emitter -> loadDrawableOnThread(url, emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Drawable>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Drawable drawable) {
                // A null callback is allowed: the load still runs and its result is dropped.
                if (callback == null) {
                    return;
                }

                // A null drawable is reported as a failure with a null throwable, the same shape
                // as an error.
                if (drawable != null) {
                    callback.onSuccess(drawable);
                } else {
                    callback.onFailure(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A null callback makes errors a no-op as well.
                if (callback == null) {
                    return;
                }

                // No error detail is passed on; the callback always gets null.
                callback.onFailure(null);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Must run off the main thread. submit() starts a request at original size and returns a
     * Future, and get() blocks until Glide finishes or fails. The Application context ties the
     * request to the app's lifecycle instead of the caller's. Any failure, including interruption,
     * is printed and reported through onError without a throwable.
     */
    private static void loadDrawableOnThread(String url, io.reactivex.ObservableEmitter<Drawable> emitter) throws Exception {
        try {
            // 同步阻塞获取 Drawable
            Future<Drawable> future = Glide.with(AppContext.getApplication())
                    .load(url)
                    .submit();
            Drawable drawable = future.get();
            emitter.onNext(drawable);
            emitter.onComplete();
        } catch(Exception e) {
            e.printStackTrace();
            emitter.onError(null);
        }
    }

    /**
     * Signals only that a preload succeeded; it carries no image and has no failure method.
     */
    public interface ReadyCallback {
        void onResourceReady();
    }

    /**
     * Result of loadDrawableAsync / preloadDrawable.
     */
    public interface DrawableLoadCallback {
        /**
         * When a callback is given, loadDrawableAsync calls exactly one of these two methods per
         * load, while preloadDrawable only ever calls onSuccess.
         */
        void onSuccess(Drawable drawable);

        /**
         * Every caller in this class passes null, so this argument never carries a cause.
         */
        void onFailure(Throwable throwable);
    }

    /**
     * 仅仅是预加载
     * @param context
     * @param url
     * @param callback 回调可能不执行(如果取消、失败的情况下)
     */
    public static void preloadDrawable(Context context, String url, DrawableLoadCallback callback) {
        // submit() without a target loads at original size into Glide's caches. The returned
        // Future is dropped, so the listener is the only way to observe the result.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        Glide.with(context)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // A null callback is allowed; the resource is still cached.
                        if (callback != null) {
                            callback.onSuccess(resource);
                        }
                        // Returning false lets Glide complete the request normally after the
                        // callback.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Failures return false without calling the callback, so the caller hears
                        // nothing when a preload fails.
                        return false;
                    }
                })
                .submit();
    }

    /**
     * 加载 webP 图
     */
    public static void loadUrlWebp(Context context, String url, ImageView image) {
        // The checks run context, then non-empty URL, then view; an empty URL leaves the view
        // untouched.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (image == null) {
            return;
        }

        // Placeholder and error share one drawable in a color chosen by randomHolderColor, so the
        // color can differ between calls.
        ColorDrawable placeholder = new ColorDrawable(randomHolderColor());
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // RoundedCorners(1) rounds each corner by one pixel. It is registered once for static
        // images and once wrapped in WebpDrawableTransformation, so every frame of an animated
        // WebP gets the same rounding. optionalTransform skips resource types with no matching
        // transformation instead of failing the load.
        RoundedCorners frameTransform = new RoundedCorners(1);
        Glide.with(context)
                .load(url)
                .optionalTransform(frameTransform)
                .optionalTransform(
                        WebpDrawable.class,
                        new WebpDrawableTransformation(frameTransform)
                )
                .apply(options)
                .into(image);
    }

    /**
     * 凭藉URL预加载Drawable
     * @param context
     * @param url
     */
    public static void preloadUrl(Context context, String url, ReadyCallback callback) {
        // Returns early on an invalid context or an empty URL.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Uses fixed base_image_normal placeholder and error resources instead of loadUrlWebp's
        // random color, with the same caching settings.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.base_image_normal)
                .error(R.mipmap.base_image_normal)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // Registers the same one-pixel rounding for static and animated WebP as loadUrlWebp.
        RoundedCorners frameTransform = new RoundedCorners(1);
        Glide.with(context)
                .load(url)
                .optionalTransform(frameTransform)
                .optionalTransform(
                        WebpDrawable.class,
                        new WebpDrawableTransformation(frameTransform)
                )
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Only success is reported, and only when a callback was given; a failed
                        // preload never reaches the callback.
                        if (callback != null) {
                            callback.onResourceReady();
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .submit();
    }

    /**
     * 加载 webP 图，带圆角
     */
    public static void loadUrlWebpWithRadius(Context context, String url, ImageView image, int radius) {
        // Same preconditions as loadUrlWebp.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (image == null) {
            return;
        }

        // A transparent placeholder and error keep the view empty instead of showing a colored
        // block.
        ColorDrawable placeholder = new ColorDrawable(Color.TRANSPARENT);
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        // radius is in pixels and goes to both the static path and the animated WebP frame path;
        // for example, 12 rounds each corner with a 12-pixel radius.
        RoundedCorners roundedCorners = new RoundedCorners(radius);
        Glide.with(context)

                .load(url)
                .optionalTransform(roundedCorners)
                .optionalTransform(
                        WebpDrawable.class,
                        new WebpDrawableTransformation(roundedCorners)
                )
                .apply(options)
                .into(image);
    }

    /**
     * 加载资源 id 的 WebP 图像
     */
    public static void loadResourceWebp(Context context, int resId, ImageView imageView) {

        // Returns early on an invalid context or a null view; the resource id is not
        // range-checked.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        // Placeholder and error share one random color, as in loadUrlWebp.
        ColorDrawable placeholder = new ColorDrawable(randomHolderColor());
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // The same one-pixel rounding is applied to static and animated WebP resources, mirroring
        // loadUrlWebp.
        RoundedCorners frameTransform = new RoundedCorners(1);

        Glide.with(context)
                .load(resId)
                .optionalTransform(frameTransform)
                .optionalTransform(
                        WebpDrawable.class,
                        new WebpDrawableTransformation(frameTransform)
                )
                .apply(options)
                .into(imageView);
    }

    /**
     * 随机背景色
     * @return
     */
    public static int randomHolderColor() {
        // Holds eleven hex color strings that Color.parseColor can read; the index chosen below
        // always falls inside this array.
        String[] colors = new String[]{"#548687", "#77AF9C", "#6E7783", "#4F86C6", "#DE7E73", "#8EC0E4",
                "#CBA6C3", "#f199bc", "#60c5ba", "#cb7575", "#519D9E"};

        // random 随机出
        int random = (int) (Math.random() * 11);
        String color = "#000";
        // Math.random() lies in [0, 1), so Math.random() * 11 stays below 11 and the cast gives an
        // index from 0 to 10. For example, 0.5 gives 5.5, which truncates to index 5.
        if (random < 11) {
            color = colors[random];
        } else {
            return -1;
        }

        // parseColor turns the chosen string into the int color that callers wrap in a
        // ColorDrawable.
        return Color.parseColor(color);
    }

    /**
     * 图片异步加载 file对象
     * @param context Context
     * @param url 图片URL
     * @param callback
     */
    public static void downloadFile(Context context, String url, FileLoadCallback callback) {
        // Returns early on an invalid context; the URL is not checked.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        // SIZE_ORIGINAL in both dimensions asks for the source at its own size. downloadOnly
        // yields the downloaded File instead of a decoded image.
        int specifiedXSize = Target.SIZE_ORIGINAL;
        int specifiedYSize = Target.SIZE_ORIGINAL;
        // 下载图片
        Glide.with(context)
                .downloadOnly()
                .load(url)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        // The callback may be null; the download still happens.
                        if (callback != null) {
                            callback.onFileReady(resource);
                        }
                        // Returning false lets Glide finish the request normally after the
                        // callback.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        // The GlideException is not passed on; onLoadFailed takes no arguments.
                        if (callback != null) {
                            callback.onLoadFailed();
                        }
                        return false;
                    }
                }) // 添加请求监听事件
                .submit(specifiedXSize, specifiedYSize);
    }

    /**
     * 异步加载，文件对象回调
     */
    public interface FileLoadCallback {
        /**
         * Called once when the download fails, without a cause.
         */
        void onLoadFailed();
        /**
         * Receives the File that Glide produced for the URL; the parameter is marked Nullable.
         */
        void onFileReady(@Nullable File file);
    }

    /**
     * 不使用回调的预加载方式
     * @param context
     * @param url
     */
    public static void preloadUrlOnly(Context context, String url) {
        if (!AppContext.isContextValid(context)) {
            return;
        }

        // Fire-and-forget: the Future from submit() is discarded, so the only effect is that the
        // image lands in Glide's caches.
        Glide.with(context)
                .load(url)
                .submit();
    }

    /**
     * 根据传入的 URL 获取一个 Bitmap 对象, 此 方法会阻塞线程, 请不要在主线程中直接调用
     * @param context 用于创建 RequestBuilder 的 Context 对象
     * @param url 图片的 URL 地址
     * @return 返回一个 Bitmap 对象
     */
    public static Bitmap getBitmapSync(Context context, String url, boolean isCache) {
        // Returns null, instead of throwing, on an invalid context.
        if (!AppContext.isContextValid(context)) {
            return null;
        }

        // A null or empty URL also returns null before any request is made.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // skipMemoryCache(!isCache) means that isCache false bypasses the memory cache, while disk
        // caching keeps Glide's default. submit() requests the original size.
        Future<Bitmap> futureTarget = Glide.with(context)
                .asBitmap()
                .skipMemoryCache(!isCache)
                .load(url)
                .submit();
        // get() blocks the calling thread until decoding ends. Any failure or interruption is
        // printed and becomes the null return below, so null means an invalid context, an empty
        // URL or a failed load.
        try {
            // 同步阻塞方式获取 Bitmap
            return futureTarget.get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 同步获取文件，会阻塞线程
     */
    public static File getFileSync(Context context, String url, boolean isCache) {
        // Same preconditions as getBitmapSync.
        if (!AppContext.isContextValid(context)) {
            return null;
        }

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // asFile resolves the URL to a File; isCache controls only the memory cache, as in
        // getBitmapSync.
        Future<File> futureTarget = Glide.with(context)
                .asFile()
                .skipMemoryCache(!isCache)
                .load(url)
                .submit();
        // Blocks like getBitmapSync and turns any exception into a null return.
        try {
            // 同步阻塞方式获取
            return futureTarget.get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     *
     * @param includeGlideStandardOptions
     * @param placeholder
     * @param error
     * @return
     */
    public static RequestOptions buildOptions(boolean includeGlideStandardOptions, int placeholder, int error) {
        RequestOptions options;
        if (includeGlideStandardOptions) {
            // circleCropTransform() hands out a shared preset, so it is cloned first. The setter
            // calls below discard their return values and rely on changing this private copy.
            options = RequestOptions.circleCropTransform().clone();
        } else {
            options = new RequestOptions();
        }

        // Only positive ids are set. For example, createNoPlaceholderOptions passes -1 and -1, so
        // neither a placeholder nor an error image is configured.
        if (placeholder > 0) {
            options.placeholder(placeholder);
        }

        if (error > 0) {
            options.error(error);
        }

        // Each factory built on this method keeps the memory cache on, caches both source and
        // transformed data on disk with ALL, and turns off animation.
        options.skipMemoryCache(false);

        options.diskCacheStrategy(DiskCacheStrategy.ALL);

        options.dontAnimate();

        return options;
    }

    /**
     * Drawable counterpart of buildOptions: a null drawable leaves that slot unset, and
     * dontAnimate is not applied here.
     */
    public static RequestOptions buildOptionsWithDrawables(boolean includeGlideStandardOptions, Drawable placeholder, Drawable error) {
        RequestOptions options;
        if (includeGlideStandardOptions) {
            // Cloned for the same reason as in buildOptions, since the calls below also mutate in
            // place.
            options = RequestOptions.circleCropTransform().clone();
        } else {
            options = new RequestOptions();
        }

        if (placeholder != null) {
            options.placeholder(placeholder);
        }

        if (error != null) {
            options.error(error);
        }

        options.skipMemoryCache(false);

        options.diskCacheStrategy(DiskCacheStrategy.ALL);

        return options;
    }

    public static RequestOptions createDrawableOptions() {
        // One randomly colored drawable serves as both placeholder and error image, with no circle
        // crop.
        ColorDrawable placeholderDrawable = new ColorDrawable(randomHolderColor());
        ColorDrawable errorDrawable = placeholderDrawable;
        RequestOptions options = buildOptionsWithDrawables(false, placeholderDrawable, errorDrawable);
        return options;
    }

    public static RequestOptions createStandardOptions() {
        // Circle crop, with base_image_normal while loading and base_image_broken on failure.
        return buildOptions(true, R.mipmap.base_image_normal, R.mipmap.base_image_broken);
    }

    /**
     * 创建默认设置选项
     */
    public static RequestOptions createDefaultOptions() {
        // Same placeholder and error resources as createStandardOptions, but without the circle
        // crop.
        RequestOptions options = createOptionsWithPlaceholders(R.mipmap.base_image_normal, R.mipmap.base_image_broken);
        return options;
    }

    public static RequestOptions createOptionsWithPlaceholders(int placeholder, int error) {
        // Passes false, so no circle crop; non-positive ids leave the placeholder or error slot
        // unset.
        return buildOptions(false, placeholder, error);
    }

    /**
     * 创建 RequestOptions(无 placeholder, error)
     * @return
     */
    public static RequestOptions createNoPlaceholderOptions() {
        // -1 fails both positive checks in buildOptions, so only the cache and no-animation
        // settings remain.
        return createOptionsWithPlaceholders(-1, -1);
    }

    /**
     * 创建带圆角的 RequestOptions
     * @return
     */
    public static RequestOptions createOptionsWithRadius(final int rdius, int placeholder, int error) {
        // Starts from plain options with the given placeholder and error ids.
        RequestOptions options = buildOptions(false, placeholder, error);
        if (rdius > 0) {
            // A radius of 0 or less skips rounding; for example, 8 rounds each corner with an
            // 8-pixel radius. transform replaces any transformation already on these options.
            options.transform(new RoundedCorners(rdius));
        }

        return options;
    }

    /**
     * 初始化 Glide
     * @param application
     */
    public static void initGlide(Application application) {
        // Glide.get builds the singleton on first use, so calling this early moves that setup out
        // of the first image load.
        Glide.get(application);
    }

    /**
     * 通知 Glide 内存不足
     * @param application
     */
    public static void onLowMemory2(Application application) {
        if (application == null) {
            return;
        }

        try {
            // Asks Glide to clear its memory caches; any exception is printed and ignored.
            Glide.get(application).onLowMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知 Glide 按级别释放内存
     * @param application
     */
    public static void onTrimMemory2(Application application, int level) {
        if (application == null) {
            return;
        }

        try {
            // level is an Android trim level, passed unchanged so that Glide can decide how much
            // of its caches to release.
            Glide.get(application).onTrimMemory(level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 预加载url并设置监听
     */
    public static void preloadUrlWithListener(Context context, String url, RequestListener listener) {
        if (!AppContext.isContextValid(context)) {
            return;
        }

        // The Future is discarded; results reach the caller only through the listener, which is
        // passed to Glide as given.
        Glide.with(context)
                .load(url)
                .listener(listener)
                .submit();
    }

    /**
     * Loads the URL with createDefaultOptions after the context and view checks.
     */
    public static void loadUrl(Context context, String url, ImageView imageView) {
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        Glide.with(context)
                .load(url)
                .apply(createDefaultOptions())
                .into(imageView);
    }

    /**
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadUrlRounded(Context context, String url, ImageView imageView) {
        // Returns early on an invalid context or a null view.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        // base_image_broken is the loading placeholder here, and no error image is set.
        int base_image_broken = R.mipmap.base_image_broken;
        RequestOptions options = new RequestOptions()
                .placeholder(base_image_broken);

        // 角的弧度
        float radius = DensityUtils.dpToPx(context, 10);
        // The radius is DensityUtils.dpToPx(context, 10), truncated to int. The second apply
        // merges this transform with the placeholder from the first, because apply only overrides
        // settings that the applied options set.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners((int) radius));
        Glide.with(context)
                .load(url)
                .apply(options)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Returns early on an invalid context or a null view.
     */
    public static void loadAnimatedUrl(Context context, String url, ImageView imageView) {
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        // asGif decodes only GIF data; a URL that serves a static image fails instead of falling
        // back to a still picture.
        Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }

    /**
     * Returns early on an invalid context or a null view.
     */
    public static void loadAnimatedResource(Context context, int resId, ImageView imageView) {
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        // Same GIF-only decoding as loadAnimatedUrl, applied to a resource id.
        Glide.with(context)
                .asGif()
                .load(resId)
                .into(imageView);
    }

    /**
     * 加载url，使用标准选项
     */
    public static void loadUrlWithStandardOptions(Context context, String url, ImageView imageView) {
        // Returns early on an invalid context or a null view.
        if (!AppContext.isContextValid(context)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        // createStandardOptions circle-crops the image and uses the normal and broken resources as
        // placeholder and error.
        Glide.with(context)
                .load(url)
                .apply(createStandardOptions())
                .into(imageView);
    }
}
