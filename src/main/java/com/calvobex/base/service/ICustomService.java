/*
 * ARouter provider contract for a custom page: it shows the page in an activity or supplies it as
 * a fragment, and exposes refresh and release.
 */
package com.calvobex.base.service;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ICustomService extends IProvider {
    /**
     * 显示自定义入口
     */
    void showCustomPage(FragmentActivity activity);

    /**
     * 获取自定义页面
     * */
    Fragment getCustomFragment();

    /**
     * 刷新加载数据
     */
    void refresh();

    /**
     * 释放资源
     */
    void release();
}
