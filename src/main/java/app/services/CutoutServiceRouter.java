/*
 * Looks up the service at "/cutout/service" on each call and forwards an availability check and a
 * fragment request to it. With no service, the results are false and null.
 */
package app.services;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvobex.base.service.ICutoutService;

public class CutoutServiceRouter {

    public static boolean isCutoutSupported() {
        ICutoutService service = getCutoutService();
        return service != null && service.isCutoutAvailable();
    }

    /**
     * type is passed on unchanged, so the service decides which values are valid.
     */
    public static Fragment getCutoutFragment(int type) {
        ICutoutService service = getCutoutService();
        return service != null ? service.getCutoutFragment(type) : null;
    }

    private static ICutoutService getCutoutService() {
        return (ICutoutService) ARouter.getInstance().build("/cutout/service").navigation();
    }
}
