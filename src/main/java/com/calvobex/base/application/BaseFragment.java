/*
 * Base fragment that inflates getLayoutId() in onCreateView, remembers the host activity and root
 * view, and then calls initViews. Like BaseActivity, it keeps one replaceable loading dialog and a
 * Handler that holds the fragment weakly, whose messages reach handleFragmentMessage.
 * onDestroyView cleans up both. Dialog helpers delegate to a BaseActivity host, and paused follows
 * the resume state.
 */
package com.calvobex.base.application;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calvobex.base.utils.ToastUtils;
import com.calvobex.base.views.dialog.SingleButtonDialog;
import com.calvobex.base.views.LoadingDialog;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment {
    protected LoadingDialog loadingDialog;
    protected FragmentHandler handler = new FragmentHandler(this);
    /**
     * True between onPause and onResume. It is set before the super calls.
     */
    protected boolean paused = false;
    /**
     * Assigned in onCreateView, so it is null before the view is first created.
     */
    protected Activity hostActivity;
    protected View rootView;


    /**
     * Holds the fragment weakly and drops messages once the fragment has been collected.
     */
    private static class FragmentHandler extends Handler {
        private final WeakReference<BaseFragment> fragmentRef;

        FragmentHandler(BaseFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.handleFragmentMessage(msg);
            }
        }
    }

    /**
     * 发送消息
     *
     * @param what        消息类型
     * @param data        数据
     * @param delayMillis 延迟时间
     */
    protected void sendHandlerMessage(int what, Bundle data, long delayMillis) {
        // data may be null. A delay of zero or less sends the message at once.
        Message message = new Message();
        message.what = what;
        message.setData(data);
        if (delayMillis > 0) {
            handler.sendMessageDelayed(message, delayMillis);
        } else {
            handler.sendMessage(message);
        }
    }

    protected void handleFragmentMessage(Message msg) {
    }

    public void showLoading(String message, boolean canBackOff, boolean showMessage) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Built on hostActivity, so onCreateView must have run first. Unlike BaseActivity, outside
        // touches never cancel it, and canBackOff controls only the back key.
        loadingDialog = LoadingDialog.create(hostActivity);
        loadingDialog.setMessage(message, showMessage);
        loadingDialog.setCancelable(canBackOff);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public void showNetErrorDialog(boolean closePage) {
        // Does nothing when the host is not a BaseActivity, including when the fragment is
        // detached and getActivity() is null.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showNetErrorDialog(closePage);
        }
    }

    public void showConfirmDialog(String title, String content, String confirmText, SingleButtonDialog.SingleButtonListener listener) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showConfirmDialog(title, content, confirmText, listener);
        }
    }

    public void showToastRes(int msgId) {
        // isActive prevents toasting from a detached fragment or over a finishing or destroyed
        // activity. The long-toast helpers at the end have no such check.
        if (isActive()) {
            Toast.makeText(getActivity(), getString(msgId), Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToast(String message) {
        if (isActive()) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void updateLoadingMessage(String message) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.updateMessage(message);
        }
    }

    /**
     * 获取布局ID
     *
     * @return 布局资源ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化视图
     *
     * @param savedInstanceState 保存的状态数据
     */
    protected abstract void initViews(@Nullable Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        hostActivity = getActivity();
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        // rootView is assigned before initViews so subclasses can look up views in it.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissLoading();
        if (handler != null) {
            // A null token removes every pending runnable and message, so nothing queued reaches
            // the fragment after its view is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    protected boolean isActive() {
        // All four conditions must hold: the fragment is added, the host is present, and the host
        // is neither finishing nor destroyed.
        return isAdded() && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed();
    }

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        paused = false;
        super.onResume();
    }

    /**
     * 隐藏进度加载页面
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    /**
     * A null runnable is ignored, and delays of zero or less post immediately.
     */
    public void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) return;
        if (delayMillis > 0) {
            handler.postDelayed(runnable, delayMillis);
        } else {
            handler.post(runnable);
        }
    }

    public void removeCallback(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    protected void removeMessages(int messageType) {
        handler.removeMessages(messageType);
    }

    protected void sendEmptyMessage(int messageType) {
        sendMessage(messageType, null);
    }

    protected void sendDelayed(int messageType, long delayMillis) {
        sendHandlerMessage(messageType, null, delayMillis);
    }

    protected void sendMessage(int messageType, Bundle data) {
        sendHandlerMessage(messageType, data, 0);
    }

    /**
     * Each loading overload ends in showLoading with showMessage true. This one passes null text
     * and gives a dialog that cannot be cancelled.
     */
    public void showDefaultLoading() {
        showLoadingText(null);
    }

    public void showLoadingRes(int resId) {
        showLoadingText(getString(resId));
    }

    public void showLoadingText(String message) {
        showLoadingCancelable(message, false);
    }

    public void showLoadingCancelable(String message, boolean canBackOff) {
        showLoading(message, canBackOff, true);
    }

    public void showLoadingWithCancel(boolean canBackOff) {
        showLoadingCancelable(null, canBackOff);
    }

    protected void showLongToastRes(int resId) {
        ToastUtils.showLongToast(getActivity(), resId);
    }

    protected void showLongToast(String message) {
        ToastUtils.showLongToast(getActivity(), message);
    }

}
