/*
 * ARouter provider contract that checks for a new version from an activity, either on user request
 * or automatically.
 */
package com.calvobex.base.service;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IUpgradeService extends IProvider {
    /**
     * 检测版本
     */
    void checkUpgrade(FragmentActivity activity, boolean isManual);
}
