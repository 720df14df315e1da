/*
 * Screen showing the contribution layout, whose only behaviour is a back button that closes it;
 * initViews binds the button and sends its clicks to onClick.
 */
package com.calvobex.app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.calvobex.app.R;
import com.calvobex.base.application.BaseActivity;

public class ContributionActivity extends BaseActivity implements View.OnClickListener{

    private View back_button;

    @Override
    protected int getLayoutId() {
        return  R.layout.activity_contribution;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        bindViews();
    }

    private void bindViews() {
        back_button = findViewById(R.id.con_btn_back);
        back_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The check compares by identity with the bound button, so clicks from any other view are
        // ignored.
        if (back_button == v) {
            finish();
        }
    }
}
