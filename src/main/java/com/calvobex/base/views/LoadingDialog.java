/*
 * Transparent dialog showing a loading indicator with an optional message, and optionally a
 * rendering percentage that counts up on a timer. The factory methods create it. setMessage stores
 * text that onCreate reads once when it binds the views, and updateMessage changes the text
 * afterwards. startTimer updates the text every 100 ms until the count reaches 95, and dismissing
 * the dialog disposes the timer.
 */
package com.calvobex.base.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvobex.base.R;
import com.calvobex.base.views.dialog.BaseDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LoadingDialog extends BaseDialog {

    private String message;
    private boolean messageVisible = true;
    private TextView messageView;
    /**
     * Defaults to a normal application window; createWithType can ask for another type.
     */
    private int windowType = WindowManager.LayoutParams.TYPE_APPLICATION;
    // 渲染进度定时器，每100毫秒进度加1，最多到95
    private Disposable timer;
    private int progress;

    private LoadingDialog(Context context) {
        this(context, R.style.Base_CustomDialogTransparent);
        this.context = context;
    }

    private LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private LoadingDialog(Context context, int themeResId, int type) {
        super(context, themeResId);
        this.context = context;
        windowType = type;
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    public static LoadingDialog createWithType(Context context, int type) {
        return new LoadingDialog(context, R.style.Base_CustomDialogTransparent, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.base_dialog_loading, null);
        setContentView(rootView, lp);
        Window window = getWindow();
        if (window != null) {
            try {
                // 只接受应用窗口类型
                if (windowType >= WindowManager.LayoutParams.TYPE_APPLICATION
                        && windowType <= WindowManager.LayoutParams.LAST_APPLICATION_WINDOW) {
                    window.setType(windowType);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        bindViews();

        setOnDismissListener(this::onDismissed);
    }

    private void bindViews() {
        messageView = findViewById(R.id.loading_text_view);
        // message and messageVisible are read only here, so setMessage takes effect only if called
        // before the dialog is created.
        if (!messageVisible) {
            messageView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(message)){
            messageView.setText(message);
        }
    }

    public void startTimer() {
        // Ticks are observed on the main thread so onTick may touch messageView, which exists only
        // after onCreate; start the timer once the dialog is created.
        timer = Observable.interval(100L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTick, LoadingDialog::onTimerError);
    }

    public LoadingDialog setMessage(String message, boolean showing) {
        this.message = message;
        this.messageVisible = showing;
        return this;
    }

    private void onDismissed(DialogInterface dialog) {
        cancelTimer();
    }

    private void onTick(Long v) throws Exception{
        // Progress grows by one per tick, reaching 95 after about 9.5 s; the next tick disposes
        // the timer. progress is never reset, so a later startTimer stops on its first tick.
        if (progress >= 95) {
            cancelTimer();
            return;
        }

        progress += 1;
        String msg = context.getString(R.string.base_video_rendering, progress);
        messageView.setText(msg);
    }

    private static void onTimerError(Throwable e) throws Exception{
        e.printStackTrace();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.dispose();
            timer = null;
        }
    }

    public void updateMessage(String message) {
        this.message = message;
        // Before onCreate only the field is stored, and bindViews shows it later.
        if (messageView!=null) {
            messageView.setText(message);
        }
    }
}
