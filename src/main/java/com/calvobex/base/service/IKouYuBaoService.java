package com.calvobex.base.service;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IKouYuBaoService extends IProvider {
    /**
     * 获取对话
     *
     * @return fragment
     */
    Fragment getChatFragment();

    /**
     * 获取课程
     *
     * @return fragment
     */
    Fragment getCourseFragment(int type);

    /**
     * 获取每日课程
     *
     * @return fragment
     */
    Fragment getDailyFragment();

    /**
     * 获取KYB Service Fragment
     *
     * @return fragment
     */
    Fragment getServiceFragment();
}
