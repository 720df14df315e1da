package com.calvobex.base.service;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IImageService extends IProvider {
    /**
     * 获取IMG Fragment
     *
     * @param type 类型
     * @return fragment
     */
    Fragment getImageFragment(int type);

    /**
     * 获取IMG Detail Fragment
     *
     * @return fragment
     */
    Fragment getDetailFragment();

    /**
     * 根据类型获取FRAGMENT
     *
     * @return fragment
     */
    Fragment getFragmentByType(int type);

    /**
     * 释放
     */
    void release();
}
