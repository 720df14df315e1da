/*
 * Hosts a pay view in a full-screen page reached through the "/pay/oldVip" route or through
 * start(). initViews builds the view and closes the page when the view reports success or
 * dismissal. The close icon and the system back key both go through onBackPressed, which in debug
 * builds routes to "/app/main" instead.
 */
package com.ks.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvobex.base.application.BaseActivity;
import com.calvobex.base.router.RouteRequest;
import com.calvobex.base.router.Router;
import com.syridor.pay.R;

import app.services.AppServiceRouter;

@Route(path = "/pay/oldVip")
public class CashierActivity extends BaseActivity {
    /**
     * Created in initViews and added to the layout container; the activity keeps it only as a
     * field.
     */
    private VipPayView payView;

    public static void start(FragmentActivity activity) {
        Intent intent = new Intent(activity,CashierActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity_cashier;
    }

    @Override
    protected boolean isStatusBarVisible() {
        return false;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Delegates to the private overload, which needs the layout from getLayoutId to be in
        // place already because it looks up views by id.
        initViews();
    }

    private void initViews() {
        ImageView closeView = findViewById(R.id.vip_pay_back);
        closeView.setOnClickListener(this::onBackClick);
        FrameLayout container = findViewById(R.id.pay_layout_container);
        // The 1 and the URL string are passed through unchanged to VipPayView.
        payView = new VipPayView(this,1, "candy://rgrg.kouyubao/pay/oldVip");
        container.addView(payView);
        // Success and dismissal both simply finish the activity, so the caller sees no result code
        // either way.
        payView.setListener(new PayResultListener() {
            @Override
            public void onPaySuccess() {
                finish();
            }

            @Override
            public void onDismiss() {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Route back to the main screen instead of simply closing
        if (AppServiceRouter.isAppDebug()) {
            Router.getInstance().route(RouteRequest.builder().context(this).path("/app/main").build());
            finish();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Sends the close icon through onBackPressed, so the debug rerouting to the main screen
     * applies to it as well.
     */
    private void onBackClick(View view) {
        onBackPressed();
    }
}
