/*
 * Forwards fragment requests and a release call to the service at "/imageFace/service", which is
 * looked up anew on each call. The two getters that take an int reach different service methods,
 * getFragmentByType and getImageFragment, so the same type value need not give the same fragment
 * from both.
 */
package app.services;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvobex.base.service.IImageService;

public class ImageServiceRouter {

    public static Fragment getImageFragment(int type) {
        IImageService service = getImageService();
        return service != null ? service.getFragmentByType(type) : null;
    }

    public static Fragment getImageFragmentByType(int type) {
        IImageService service = getImageService();
        return service != null ? service.getImageFragment(type) : null;
    }

    public static Fragment getImageHomeFragment() {
        IImageService service = getImageService();
        return service != null ? service.getDetailFragment() : null;
    }

    /**
     * release() is forwarded only when a service resolves; otherwise the call is a no-op.
     */
    public static void releaseImageService() {
        IImageService service = getImageService();
        if (service != null) {
            service.release();
        }
    }

    private static IImageService getImageService() {
        return (IImageService) ARouter.getInstance().build("/imageFace/service").navigation();
    }

}
