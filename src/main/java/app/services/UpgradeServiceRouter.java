/*
 * Forwards an upgrade check, with an activity and a force flag, to the service resolved at
 * "/upgrade/service". Nothing happens when no service is registered.
 */
package app.services;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvobex.base.service.IUpgradeService;

public class UpgradeServiceRouter {

    /**
     * isForce is passed through as is; what forcing means is up to the service.
     */
    public static void checkUpgrade(FragmentActivity activity, boolean isForce) {
        IUpgradeService service = getUpgradeService();
        if (service != null) {
            service.checkUpgrade(activity, isForce);
        }
    }

    private static IUpgradeService getUpgradeService() {
        return (IUpgradeService) ARouter.getInstance().build("/upgrade/service").navigation();
    }
}
