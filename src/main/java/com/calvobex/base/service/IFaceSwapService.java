/*
 * ARouter provider contract that opens the face-swap flow from an activity, hands out fragments by
 * type or for the main screen, and resets state.
 */
package com.calvobex.base.service;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IFaceSwapService extends IProvider {
    /**
     * 视频换脸
     *
     * @param activity activity
     */
    void openFaceSwap(FragmentActivity activity);

    /**
     * 重置
     */
    void reset();

    /**
     * 获取FaceSwap
     */
    Fragment getFaceSwapFragment(int type);

    /**
     * 获取main
     */
    Fragment getMainFragment();
}
