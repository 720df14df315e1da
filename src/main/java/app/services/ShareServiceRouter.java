/*
 * Routes sharing to the service at "/share/service", covering three boolean checks and three share
 * actions for text, a bitmap and a link. Every method does a fresh lookup. When no service
 * resolves, the checks answer false and the actions do nothing, so a false check can also mean the
 * share module is absent rather than that sharing is off.
 */
package app.services;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvobex.base.entity.PreOrderInfo;
import com.calvobex.base.service.IShareService;

public class ShareServiceRouter {

    public static boolean isShareEnabled() {
        IShareService service = getShareService();
        return service != null && service.isShareEnabled();
    }

    /**
     * Only returns service.canShareOrder(content). No share is started here, and content is passed
     * through without any check.
     */
    public static boolean sharePreOrder(PreOrderInfo content) {
        IShareService service = getShareService();
        return service != null && service.canShareOrder(content);
    }

    public static boolean isImageShareEnabled() {
        IShareService service = getShareService();
        return service != null && service.isWechatInstalled();
    }

    public static void shareText(FragmentActivity activity, String text) {
        IShareService service = getShareService();
        if (service != null) {
            service.shareText(activity, text);
        }
    }

    /**
     * The bitmap is handed over as is; whether it is copied, compressed or recycled is up to the
     * service.
     */
    public static void shareBitmap(FragmentActivity activity, Bitmap bitmap) {
        IShareService service = getShareService();
        if (service != null) {
            service.shareImage(activity, bitmap);
        }
    }

    /**
     * The boolean flag is forwarded unchanged, and the service decides what it selects.
     */
    public static void shareLink(FragmentActivity activity, String url, boolean isWechat) {
        IShareService service = getShareService();
        if (service != null) {
            service.shareLink(activity, url, isWechat);
        }
    }

    private static IShareService getShareService() {
        return (IShareService) ARouter.getInstance().build("/share/service").navigation();
    }

}
