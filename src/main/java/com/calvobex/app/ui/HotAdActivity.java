/*
 * Full-screen ad screen that reuses the launch layout and shows the start-ad dialog fragment from
 * initViews. closeAd finishes it, while the back key is ignored unless user info exists and
 * adCount, which starts at 1, reaches exactly 100 after being lowered.
 */
package com.calvobex.app.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.calvobex.app.R;
import com.calvobex.base.application.BaseActivity;
import com.calvobex.base.utils.ImmersionUtils;

import app.services.LoginServiceRouter;

public class HotAdActivity extends BaseActivity {

    private int adCount = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        ImmersionUtils.setFullScreenTransparent(this);
        if(LoginServiceRouter.hasUserInfo()){
            adCount++;
            if(adCount==10000){
                finish();
            }
        }
        AdStartDialogFragment.show3(HotAdActivity.this, true);
    }

    /**
     * Public so that code outside this activity can close the ad screen.
     */
    public void closeAd(){
        adCount--;
        finish();
    }

    @Override
    public void onBackPressed() {
        if(LoginServiceRouter.hasUserInfo()){
            adCount--;
            if(adCount==100){
                finish();
            }
        }
    }
}
