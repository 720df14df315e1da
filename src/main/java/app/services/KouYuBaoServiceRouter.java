/*
 * Returns four fragments from the service registered at "/kouyubao/service". Each getter does its
 * own ARouter lookup and returns null when no service resolves. Each wrapper's name differs from
 * the service method it calls, e.g. getKouYuBaoHomeFragment returns getDailyFragment(). When
 * changing a screen, go by the delegated method.
 */
package app.services;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvobex.base.service.IKouYuBaoService;

public class KouYuBaoServiceRouter {

    public static Fragment getKouYuBaoHomeFragment() {
        IKouYuBaoService service = getKouYuBaoService();
        return service != null ? service.getDailyFragment() : null;
    }
    public static Fragment getKouYuBaoRecordFragment() {
        IKouYuBaoService service = getKouYuBaoService();
        return service != null ? service.getChatFragment() : null;
    }
   /**
    * type goes straight to getCourseFragment, so the service decides which values are valid.
    */
   public static Fragment getKouYuBaoFragment(int type) {
        IKouYuBaoService service = getKouYuBaoService();
        return service != null ? service.getCourseFragment(type) : null;
    }
    public static Fragment getKouYuBaoPracticeFragment() {
        IKouYuBaoService service = getKouYuBaoService();
        return service != null ? service.getServiceFragment() : null;
    }

    private static IKouYuBaoService getKouYuBaoService() {
        return (IKouYuBaoService) ARouter.getInstance().build("/kouyubao/service").navigation();
    }
}
