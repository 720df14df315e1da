package com.calvobex;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvobex.base.entity.PreOrderInfo;
import com.calvobex.base.service.IShareService;
import com.calvobex.sharelib.ShareManager;
import com.calvobex.sharelib.views.ShareHelper;
import com.calvobex.sharelib.views.ShareOptionsBuilder;
import com.calvobex.sharelib.views.SharePlatform;

/**
 * IShareService over ShareManager (route /share/service). The names are the callers': isShareEnabled
 * is the WeChat installed check, isWechatInstalled sends the WeChat login request, canShareOrder
 * sends the WeChat pay request.
 */
@Route(path = "/share/service")
public class ShareServiceProvider implements IShareService {

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isWechatInstalled() {
        return ShareManager.getInstance().sendAuthRequest();
    }

    @Override
    public void shareText(FragmentActivity activity, String text) {
        ShareHelper.shareDirect(new ShareOptionsBuilder().setActivity(activity).setText(text)
                .setMode(ShareOptionsBuilder.SHARE_TYPE_2), SharePlatform.WECHAT);
    }

    /**
     * The link goes in the description slot, which shareDirect passes on as the url.
     */
    @Override
    public void shareLink(FragmentActivity activity, String link, boolean isChatOnly) {
        ShareHelper.shareDirect(new ShareOptionsBuilder().setActivity(activity).setDescriptionText(link)
                .setMode(ShareOptionsBuilder.SHARE_TYPE_0), isChatOnly ? SharePlatform.WECHAT : SharePlatform.WECHAT_CIRCLE);
    }

    @Override
    public void shareImage(FragmentActivity activity, Bitmap bitmap) {
        ShareHelper.shareImage(new ShareOptionsBuilder().setActivity(activity).setBitmap(bitmap)
                .setMode(ShareOptionsBuilder.SHARE_TYPE_1), null, SharePlatform.WECHAT);
    }

    @Override
    public boolean isShareEnabled() {
        return ShareManager.getInstance().getWxApi().isWXAppInstalled();
    }

    @Override
    public boolean canShareOrder(PreOrderInfo orderInfo) {
        return ShareManager.getInstance().sendPayRequest(orderInfo);
    }
}
