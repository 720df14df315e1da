package app.main;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.calvobex.app.entity.TabExtra;
import com.calvobex.app.ui.MainActivity;
import com.calvobex.base.application.BaseApplication;
import com.calvobex.base.router.RouteRequest;
import com.calvobex.base.router.Router;
import com.calvobex.base.router.RouterUtils;
import com.calvobex.base.utils.NumberParser;
import com.syridor.common.EventBusUtils;

import java.util.List;

/**
 * file: TabRouteHelper.java
 * desc: tab路由助手类
 */

public class TabRouteHelper {


    /**
     * A null request or empty path is dropped. It goes to the tab via EventBus only when the path
     * contains "/app/main" and the first stack activity whose class name contains "com.calvobex" is
     * MainActivity; otherwise Router handles it.
     */
    public static void routeUrl(RouteRequest request) {

        if (request == null || TextUtils.isEmpty(request.getPath())) return;

        // 只有 /app/main 路径且当前在主页时，交给tab处理
        boolean isMain = request.getPath().contains("/app/main");
        Activity activity = null;
        List<Activity> lists = BaseApplication.getInstance().getActivityStack();
        for (Activity curActivity : lists) {
            if (curActivity.getClass().getName().contains("com.calvobex")) {
                activity = curActivity;
                break;
            }
        }
        // False when no activity matched, since null is never an instance, so the request falls
        // back to Router.
        boolean isHomeActivity = activity instanceof MainActivity;
        if (isMain && isHomeActivity) {
            // 在首页，用tab的EventBus发出
            TabExtra tabExtra = buildTabExtra(request.getPath());
            EventBusUtils.post(tabExtra);
        } else {
            Router.getInstance().route(request);
        }
    }

    public static TabExtra buildTabExtra(String routeUrl) {
        TabExtra extra = new TabExtra();

        if (TextUtils.isEmpty(routeUrl)) return extra;

        String url = routeUrl;
        if(!url.startsWith("candy://rgrg.kouyubao")){
            url = "candy://rgrg.kouyubao" + url;
        }

        if (url.contains("/app/main")) {
            extra.isMain = true;
        }

        extra.url = url;

        Uri uri = Uri.parse(url);

        if (uri != null) {
            extra.tab = NumberParser.parseInt(RouterUtils.getQueryParam(uri, "tab"), 0);
            extra.channelId = NumberParser.parseInt(RouterUtils.getQueryParam(uri, "channelId"), -1);
        }

        return extra;
    }
}
