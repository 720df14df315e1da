/*
 * Static entry points that route a share request to TemplateShareAction.share. shareImage either
 * saves options.bitmap through SaveBitmapTask or downloads the image from the link through
 * ShareImageLoader, and both paths end in that share call. shareDirect shares without a file,
 * copyLink puts the link on the clipboard, and shareByType turns an integer code into a platform
 * first.
 */
package com.calvobex.sharelib.views;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.calvobex.sharelib.R;
import com.syridor.common.AppContext;
import com.syridor.common.ClipboardUtils;
import com.syridor.common.ResourceUtils;

import java.io.File;

public class ShareHelper {
    public ShareHelper() {
    }

    /**
     * 1 gives WECHAT and 3 gives WECHAT_CIRCLE; every other code, 4 included, falls back to
     * WECHAT, so DOU_YIN is not reachable here.
     */
    private static SharePlatform toPlatform(int shareType) {
        if (shareType == 1) {
            return SharePlatform.WECHAT;
        } else if (shareType == 3) {
            return SharePlatform.WECHAT_CIRCLE;
        } else {
            return SharePlatform.WECHAT;
        }
    }

    public static void copyLink(final ShareOptionsBuilder options, String link, SharePlatform platform) {
        // When the activity is not alive, nothing is copied and the callback is not called.
        if (AppContext.isActivityAlive(options.activity)) {

            if (ClipboardUtils.copyToClipboard(options.activity, link)) {
                Toast.makeText(AppContext.getApplication(), ResourceUtils.getString2(R.string.copy_success), Toast.LENGTH_SHORT).show();
                if (options.callback != null) {
                    options.callback.onSuccess(platform);
                }

            } else if (options.callback != null) {
                options.callback.onFailure(platform);
            }

        }
    }

    public static void shareDirect(final ShareOptionsBuilder options, SharePlatform platform) {
        TemplateShareAction.share(options.activity, platform, options.title, options.text, options.path, null,
                options.getMode(), options.url, options.description, options.subtitle, options.imagePaths, options.callback);
    }

    public static void shareImage(final ShareOptionsBuilder options, final String link, final SharePlatform platform) {
        // The image is downloaded only in single mode without a bitmap; otherwise the bitmap is saved
        boolean localShare = !(options.isSingleMode() && (!options.isSingleMode() || options.bitmap == null));

        // The expression reduces to !(single && bitmap == null); a request that is not single is
        // saved locally even with a null bitmap, and SaveBitmapTask then shares a null file.
        if (localShare) {
            new SaveBitmapTask(options.activity, platform, options.title, options.text, link, options.callback, options).execute(new Bitmap[]{options.bitmap});
        } else {
            new ShareImageLoader(options.activity, link, new ShareImageLoader.DownloadCallback() {
                @Override
                public void onSuccess(File file) {
                    // Unlike the save path, which passes null, this call forwards
                    // options.imagePaths.
                    TemplateShareAction.share(options.activity, platform, options.title, options.text, link, file,
                            options.getMode(), options.url, options.description, options.subtitle, options.imagePaths, options.callback);
                }

                @Override
                public void onFailure() {
                    // A failed download shows a toast and calls onFailure on the callback.
                    Toast.makeText(AppContext.getApplication(), ResourceUtils.getString2(R.string.share_img_fail), Toast.LENGTH_SHORT).show();
                    if (options.callback != null) {
                        options.callback.onFailure(platform);
                    }
                }

            });
        }
    }

    /**
     * The thumbnail URL serves as the link, so it is both the download source and the link that is
     * shared.
     */
    public static void shareByType(int shareType,final ShareOptionsBuilder options) {
        shareImage(options,options.thumbnailUrl,toPlatform(shareType));

    }

}
