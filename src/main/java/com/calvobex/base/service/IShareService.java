/*
 * ARouter provider contract for sharing text, links and bitmaps from an activity. It also offers
 * checks a caller can make first: whether the target app is installed, whether sharing is enabled,
 * and whether a given order may be shared.
 */
package com.calvobex.base.service;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.calvobex.base.entity.PreOrderInfo;

public interface IShareService extends IProvider {
    /**
     * 是否微信安装
     *
     * @return boolean
     */
    boolean isWechatInstalled();

    /**
     * 分享文本
     */
    void shareText(FragmentActivity activity, String text);

    /**
     * 分享链接
     */
    void shareLink(FragmentActivity activity, String link, boolean isChatOnly);

    /**
     * 分享图片
     */
    void shareImage(FragmentActivity activity, Bitmap bitmap);

    /**
     * 是否可显示分享
     */
    boolean isShareEnabled();

    /**
     * 订单是否可分享
     */
    boolean canShareOrder(PreOrderInfo orderInfo);
}
