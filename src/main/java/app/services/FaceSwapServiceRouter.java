/*
 * Thin wrappers around the service resolved at "/faceSwap/service": a reset, two fragment getters
 * and an activity launch. Every call performs its own ARouter lookup. When the lookup yields null,
 * the getters return null and the actions do nothing, so code that shows these fragments must
 * handle null.
 */
package app.services;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvobex.base.service.IFaceSwapService;

public class FaceSwapServiceRouter {

    /**
     * The only work done here is the service's reset(). If no service resolves, nothing is reset
     * and no error is raised.
     */
    public static void initFaceSwap() {
        IFaceSwapService service = getFaceSwapService();
        if (service != null) {
            service.reset();
        }
    }

    public static Fragment getFaceSwapFragment(int type) {
        IFaceSwapService service = getFaceSwapService();
        return service != null ? service.getFaceSwapFragment(type) : null;
    }

    public static Fragment getFaceSwapResultFragment() {
        IFaceSwapService service = getFaceSwapService();
        return service != null ? service.getMainFragment() : null;
    }

    public static void openFaceSwap(FragmentActivity activity) {
        IFaceSwapService service = getFaceSwapService();
        if (service != null) {
            service.openFaceSwap(activity);
        }
    }

    private static IFaceSwapService getFaceSwapService() {
        return (IFaceSwapService) ARouter.getInstance().build("/faceSwap/service").navigation();
    }
}
