/*
 * Collects the inputs for one share request in public fields set through chainable setters: the
 * Activity, text content, media references, a ShareCallback and display flags. It only stores
 * values. The one rule it applies itself is that a blank title falls back to a string resource.
 */
package com.calvobex.sharelib.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.calvobex.sharelib.R;
import com.syridor.common.ResourceUtils;

import java.util.List;

public class ShareOptionsBuilder {
    /**
     * Share type codes 0 to 3 are defined here but not read anywhere in this class.
     */
    public static final int SHARE_TYPE_2 = 2;
    public static final int SHARE_TYPE_3 = 3;
    public static final int SHARE_TYPE_1 = 1;
    public static final int SHARE_TYPE_0 = 0;

    /**
     * 0 by default. isSingleMode treats only 1 as single, so any other value, such as 2, is not
     * single mode.
     */
    public int mode = 0;

    public int getMode() {
        return mode;
    }

    public Activity activity;
    public String title;
    public String description;
    public String text;
    public Bitmap bitmap;
    public String url;
    public String subtitle;
    public ShareCallback callback;
    public boolean loadingVisible = false;
    public List<String> imagePaths;
    public String thumbnailUrl;

    public String path;

    public List<String> getImagePaths() {
        return imagePaths;
    }


    /**
     * A null or empty argument stores the default from R.string.share_title_default, so a blank
     * argument never clears the title. Never calling this leaves title null.
     */
    public ShareOptionsBuilder setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        } else {
            this.title = ResourceUtils.getString2(R.string.share_title_default);
        }
        return this;
    }

    public ShareOptionsBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ShareOptionsBuilder setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public ShareOptionsBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public ShareOptionsBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareOptionsBuilder setLoadingVisible(boolean loadingVisible) {
        this.loadingVisible = loadingVisible;
        return this;
    }

    public ShareOptionsBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }


    public ShareOptionsBuilder setCallback(ShareCallback callback) {
        this.callback = callback;
        return this;
    }

    public ShareOptionsBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public boolean isSingleMode() {
        return mode == 1;
    }

    /**
     * Defaults are showDialog true, and showCancel and dismissOnShare false. Like the other flags,
     * these are only stored here for whoever reads the builder.
     */
    public boolean showDialog = true;

    public boolean showCancel = false;

    public boolean dismissOnShare = false;

    public ShareOptionsBuilder setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
        return this;
    }

    public ShareOptionsBuilder setDismissOnShare(boolean dismissOnShare) {
        this.dismissOnShare = dismissOnShare;
        return this;
    }

    public ShareOptionsBuilder setDescriptionText(String description) {
        this.description = description;
        return this;
    }

    /**
     * Keeps the caller's List reference, so later changes the caller makes to that list show
     * through getImagePaths.
     */
    public ShareOptionsBuilder setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
        return this;
    }

    public ShareOptionsBuilder setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
        return this;
    }

    public ShareOptionsBuilder setPath(String path) {
        this.path = path;
        return this;
    }
    public ShareOptionsBuilder setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }
}
