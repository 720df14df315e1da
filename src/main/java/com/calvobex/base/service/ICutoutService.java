/*
 * ARouter provider contract supplying a fragment for a given channel id and reporting whether the
 * feature is available.
 */
package com.calvobex.base.service;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ICutoutService extends IProvider {
    /**
     * 获取Fragment
     *
     * @return Fragment
     */
    Fragment getCutoutFragment(int channelId);

    /**
     * 是否Cutout可用
     *
     * @return boolean
     */
    boolean isCutoutAvailable();
}
