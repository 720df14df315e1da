/*
 * Shows the user's auto-renew subscription and lets them cancel it. initViews(Bundle) gets the
 * view model, starts the query, binds the views and then observes two LiveData values.
 * subscribeData switches between the empty and info layouts, and querySuccess carries the result
 * of a cancel request. Tapping cancel opens a confirm dialog; confirming shows a loading dialog
 * and calls requestCancel, and a true result shows a toast and closes the screen.
 */
package com.calvobex.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.calvobex.app.R;
import com.calvobex.app.entity.MainSubscribeEntity;
import com.calvobex.app.vm.MainSubscribeViewModel;
import com.calvobex.base.application.BaseActivity;
import com.calvobex.base.utils.ToastUtils;
import com.calvobex.base.views.dialog.ConfirmDialog;
import com.syridor.common.AppContext;

public class SubscribeActivity extends BaseActivity  {

    private MainSubscribeViewModel viewModel;
    private View emptyLayout;
    private View infoLayout;
    private TextView nameView;
    private TextView priceView;
    private TextView typeView;
    private TextView dateView;
    private TextView deductionView;

    /**
     * Both observers use the activity as lifecycle owner, so callbacks stop when it is destroyed.
     * querySuccess is handled as the outcome of requestCancel, not of requestQuery.
     */
    private void observeData(){
        viewModel.subscribeData.observe(this,this::showSubscribeInfo);
        viewModel.querySuccess.observe(this,this::onCancelResult);
    }

    /**
     * Must run before observeData, because the observers write into these fields.
     */
    private void initViews(){
        emptyLayout = findViewById(R.id.subscribe_empty_layout);
        infoLayout = findViewById(R.id.subscribe_info_layout);
        nameView = findViewById(R.id.subscribe_name);
        priceView = findViewById(R.id.subscribe_price);
        typeView = findViewById(R.id.subscribe_type);
        dateView = findViewById(R.id.subscribe_date);
        deductionView = findViewById(R.id.subscribe_deduction);
        TextView cancelView = findViewById(R.id.subscribe_cancel);
        ImageView backView = findViewById(R.id.subscribe_back);
        backView.setOnClickListener(this::onBackClick);
        cancelView.setOnClickListener(this::onCancelClick);
    }

    /**
     * A null entity means there is no subscription, so only the empty layout is shown. Otherwise
     * the info layout is shown and filled in.
     */
    private void showSubscribeInfo(MainSubscribeEntity entity){
        if (entity == null){
            showEmptyLayout();
        }else{
            showInfoLayout();
            bindEntity(entity);
        }
    }

    /**
     * The loading dialog is dismissed for either result. On false the screen stays open and shows
     * no message.
     */
    private void onCancelResult(Boolean success){
        dismissDialog();
        if (success){
            ToastUtils.showShortToast(AppContext.getApplication(), R.string.main_subscribe_cancel_success);
            finish();
        }
    }

    /**
     * Only the positive button does anything. onCancel is empty, so choosing to keep the
     * subscription sends no request.
     */
    private void showCancelDialog(){
        ConfirmDialog.with(this)
                .setTitleText(getString(R.string.main_tips))
                .setMessageText(getString(R.string.main_sure_stop_subscribe))
                .setNegativeText(getString(R.string.main_keep_subscribe))
                .setPositiveText(getString(R.string.main_subscribe_cancel_tips))
                .setDialogListener(new ConfirmDialog.ConfirmDialogListener(){
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        // The loading dialog opened here is closed by onCancelResult once the view
                        // model posts querySuccess.
                        showLoadingCancelable(getString(R.string.main_subscribe_cancel_request),true);
                        viewModel.requestCancel();
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {

                    }
                })
                .show();
    }

    private void showInfoLayout(){
        infoLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    private void showEmptyLayout(){
        infoLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Needs no extras, because the screen loads its own data through the view model.
     */
    public static void start(FragmentActivity activity){
        Intent intent = new Intent(activity, SubscribeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The entity strings are shown exactly as received, with no formatting.
     */
    private void bindEntity(MainSubscribeEntity entity){
        nameView.setText(entity.productName);
        priceView.setText(entity.productPrice);
        typeView.setText(entity.payType);
        dateView.setText(entity.productExpirationDate);
        deductionView.setText(entity.deductionMethod);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dakacam_activity_auto_subscribe;
    }

    @Override
    protected boolean isStatusBarVisible() {
        return false;
    }

    /**
     * The query starts before observation, but LiveData gives a new observer its latest value, so
     * a result that arrives first is still shown.
     */
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(MainSubscribeViewModel.class);
        viewModel.requestQuery();
        initViews();
        observeData();
    }

    private void onBackClick(View view){
        finish();
    }

    private void onCancelClick(View view){
        showCancelDialog();
    }
}
