/*
 * Loads the home-screen guide configuration by reading user_guide.json from the app assets and
 * mapping it with Gson. Any read or parse failure is printed and yields null, so callers must
 * handle a missing guide.
 */
package com.calvobex.base.utils;

import android.content.Context;

import com.calvobex.base.entity.MainGuideEntity;
import com.syridor.common.AppContext;

/**
 * 主页 引导页工具类
 */
public class MainGuideUtils {

    /**
     * 获取应用主页 所需展示的引导项信息
     */
    public static MainGuideEntity getMainGuide() {
        MainGuideEntity mainGuideEntity = null;
        try {
            // Uses the application context, so the method needs no caller context but relies on
            // AppContext having been initialised.
            Context context = AppContext.getApplication();
            String fileContent = FileUtils.readAssetAsText(context, "user_guide.json");
            mainGuideEntity = GsonUtils.fromJson(fileContent, MainGuideEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainGuideEntity;
    }

}
