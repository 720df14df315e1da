/*
 * Resolves the service at "/cartoon/service" through ARouter and returns one of its two fragments,
 * chosen by a package check.
 */
package app.services;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvobex.base.service.ICartoonService;
import com.calvobex.base.utils.PackageUtils;

public class CartoonServiceRouter {

    /**
     * Returns getResultFragment() when PackageUtils.isIndaWantuApp() is true and
     * getPreviewFragment() otherwise. It returns null when no service resolves.
     */
    public static Fragment getCartoonFragment() {
        ICartoonService service = getCartoonService();
        if (service != null) {
            if (PackageUtils.isIndaWantuApp()) {
                return service.getResultFragment();
            } else {
                return service.getPreviewFragment();
            }
        }
        return null;
    }

    private static ICartoonService getCartoonService() {
        return (ICartoonService) ARouter.getInstance().build("/cartoon/service").navigation();
    }
}
