/*
 * Hosts the my-works layout and listens on the event bus between initViews and onDestroy for
 * work-tab, login-result and pay-success events. All three subscriber methods have empty bodies,
 * so a delivered event has no effect here.
 */
package com.calvobex.app.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.calvobex.app.R;
import com.calvobex.base.application.BaseFragment;
import com.calvobex.base.entity.BaseWorkTab;
import com.calvobex.base.event.BaseLoginResultEvent;
import com.calvobex.base.event.BasePaySuccessEvent;
import com.syridor.common.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWorksFragment extends BaseFragment {

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        EventBusUtils.register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dakacam_fragment_my_works;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveWorkTab(BaseWorkTab workTab) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLoginResult(BaseLoginResultEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePaySuccess(BasePaySuccessEvent event) {
    }
}
