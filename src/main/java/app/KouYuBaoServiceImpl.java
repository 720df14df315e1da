/*
 * Hands this module's main pages to other components through a service that ARouter registers at
 * "/kouyubao/service". Each getter returns the fragment produced by that class's newInstance
 * factory.
 */
package app;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvobex.base.service.IKouYuBaoService;
import com.calvobex.kyb.ui.course.CourseTabsFragment;
import com.calvobex.kyb.ui.homepage.HomeFragment;
import com.calvobex.kyb.ui.mine.MineFragment;
import com.calvobex.kyb.ui.tool.AiToolFragment;

//=====================================================================================================================
// 向其它组件提供本模块的页面
@Route(path = "/kouyubao/service")
public class KouYuBaoServiceImpl implements IKouYuBaoService {
    /**
     * The service needs no setup, so the router's init call does nothing.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * courseType is passed on to HomeFragment, not to a course page.
     */
    @Override
    public Fragment getCourseFragment(int courseType) {
        return HomeFragment.newInstance(courseType);
    }

    /**
     * The getter names differ from the fragments they return: chat returns CourseTabsFragment,
     * daily returns AiToolFragment and service returns MineFragment.
     */
    @Override
    public Fragment getChatFragment() {
        return CourseTabsFragment.newInstance();
    }

    @Override
    public Fragment getDailyFragment() {
        return AiToolFragment.newInstance();
    }

    @Override
    public Fragment getServiceFragment() {
        return MineFragment.newInstance();
    }
}
