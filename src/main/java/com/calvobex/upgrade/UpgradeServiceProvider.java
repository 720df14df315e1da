package com.calvobex.upgrade;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvobex.base.service.IUpgradeService;
import com.calvobex.base.utils.PackageUtils;
import com.syridor.common.LogUtils;

/**
 * Version check (route "/upgrade/service"). The server has no version endpoint, so the installed
 * version is the newest known one and the check only logs it.
 */
@Route(path = "/upgrade/service")
public class UpgradeServiceProvider implements IUpgradeService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void checkUpgrade(FragmentActivity activity, boolean isManual) {
        LogUtils.logInfo("upgrade check, installed version " + PackageUtils.getVersionName() + ", manual=" + isManual);
    }
}
