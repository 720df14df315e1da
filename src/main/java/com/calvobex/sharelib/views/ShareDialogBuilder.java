/*
 * Holds the options for a share board dialog as public fields with defaults, set through chainable
 * setters. build() then creates a ShareBoardDialog and passes it this builder. build() returns
 * null when no activity is set or the activity is finishing, so callers must check the result
 * before using it.
 */
package com.calvobex.sharelib.views;

import android.app.Activity;

import com.syridor.common.LogUtils;

public class ShareDialogBuilder {
    public Activity activity;
    /**
     * Defaults are no dimming, cancel on outside touch, no shadow, share title shown and
     * interactive off.
     */
    public boolean dimBackground = false;
    public String title;
    public TitleProvider titleProvider;
    public ItemClickListener itemClickListener;
    public boolean cancelOnTouchOutside = true;
    public boolean showShadow = false;
    public boolean showShareTitle = true;
    public boolean interactive = false;

    public ShareDialogBuilder setInteractive(boolean interactive) {
        this.interactive = interactive;
        return this;
    }

    /**
     * Logs and returns null instead of creating a dialog over a missing or closing Activity.
     */
    public ShareBoardDialog build() {
        if (activity == null || activity.isFinishing()) {
            LogUtils.logInfo("share build acitivity is null");
            return null;
        }
        return new ShareBoardDialog(activity, this);
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public ShareDialogBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ShareDialogBuilder setShareTitle(boolean showShareTitle) {
        this.showShareTitle = showShareTitle;
        return this;
    }

    public ShareDialogBuilder setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public ShareDialogBuilder setDimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
        return this;
    }

    public ShareDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it cannot sit in a setter chain.
     */
    public void setTitleProvider(TitleProvider titleProvider) {
        this.titleProvider = titleProvider;
    }

    public TitleProvider getTitleProvider() {
        return titleProvider;
    }

    public ShareDialogBuilder setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        return this;
    }

    public ShareDialogBuilder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        return this;
    }

    @FunctionalInterface
    public interface TitleProvider {
        String getTitle();
    }

    @FunctionalInterface
    public interface ItemClickListener {
        /**
         * Item type codes 1 to 6 are the values handed to onItemClick. The interface has one
         * abstract method, so a lambda can implement it.
         */
        int ITEM_TYPE_6 = 6;
        int ITEM_TYPE_5 = 5;
        int ITEM_TYPE_4 = 4;
        int ITEM_TYPE_3 = 3;
        int ITEM_TYPE_2 = 2;
        int ITEM_TYPE_1 = 1;

        void onItemClick(int itemType);
    }
}
