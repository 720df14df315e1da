/*
 * Fragment that inflates fragment_ai_tool and binds no views, listeners or data, so the layout is
 * shown exactly as declared. newInstance attaches an empty arguments Bundle.
 */
package com.calvobex.kyb.ui.tool;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.calvobex.base.application.BaseFragment;
import com.calvobex.kyb.R;

public class AiToolFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ai_tool;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

    }

    /**
     * 创建 Fragment 实例
     */
    public static AiToolFragment newInstance() {
        AiToolFragment fragment = new AiToolFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
}
