/*
 * Plain stand-in for the Umeng share SDK's ShareAction (not served here). share() answers as the SDK does
 * before it hands the content to the platform's app: onStart, then, when that app (WeChat com.tencent.mm,
 * QQ com.tencent.mobileqq) is not installed, onError with the SDK's "not installed" error 2008; with the app
 * installed the share counts as handed over (onResult). The content itself goes nowhere.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        try {
            activity.getPackageManager().getPackageInfo(platform == SHARE_MEDIA.QQ ? "com.tencent.mobileqq" : "com.tencent.mm", 0);
            callback.onResult(platform);
        } catch (PackageManager.NameNotFoundException e) {
            callback.onError(platform, new Throwable("错误码：2008 错误信息：没有安装应用"));
        }
    }
}
