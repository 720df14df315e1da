/*
 * ARouter provider contract that hands out two fragments, for preview and result, so callers need
 * only this interface.
 */
package com.calvobex.base.service;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ICartoonService extends IProvider {
    /**
     * 获取预览页面
     *
     * @return Fragment
     */
    Fragment getPreviewFragment();

    /**
     * 获取结果页面
     *
     * @return Fragment
     */
    Fragment getResultFragment();
}
