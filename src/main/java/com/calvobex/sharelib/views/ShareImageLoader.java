/*
 * Downloads one image for sharing while a loading dialog is shown. The constructor starts
 * everything: it shows the dialog, and a pool thread fetches the URL through TimedImageDownloader
 * and moves the file into the app's files directory. The outcome is then posted back to the main
 * thread, where the dialog is dismissed and the callback gets onSuccess or onFailure. Creating the
 * object is therefore the whole call.
 */
package com.calvobex.sharelib.views;

import android.app.Activity;
import android.text.TextUtils;

import com.calvobex.base.utils.ThreadPoolManager;
import com.calvobex.sharelib.util.TimedImageDownloader;
import com.syridor.common.AppContext;
import com.syridor.common.MainThreadUtils;

import java.io.File;

public class ShareImageLoader {
    /**
     * 10000 milliseconds gives the Glide download ten seconds before TimedImageDownloader gives up
     * and returns null.
     */
    public final static int TIMEOUT_MS = 10000;
    /**
     * 实现下载成功或失败后的回调接口。
     */
    public interface DownloadCallback {
        /**
         * 当图片下载成功并获取到本地文件时回调。
         * @param file 下载成功的本地文件对象。
         */
        void onSuccess(File file);

        /**
         * 当图片下载失败时回调。
         */
        void onFailure();
    }

    private final Activity activity;
    private LoadingDialog loadingDialog;
    private DownloadCallback callback;
    private String imageUrl;

    public ShareImageLoader(Activity activity, String imageUrl, DownloadCallback callback) {
        this.activity = activity;
        loadingDialog = new LoadingDialog(activity);
        this.callback = callback;
        this.imageUrl = imageUrl;
        startDownload();
    }

    /**
     * 下载完成后的统一处理方法。
     *
     */
    private void onDownloaded(File file) {
        // Cleared after dismissing so the dialog is dismissed at most once.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // With a null callback the dialog is still dismissed, and the result is dropped.
        if (callback != null) {
            // Checks the destination path, so an empty URL, a failed download or a failed move all
            // end in onFailure, unless a file of that name was already there.
            if (file != null && file.exists()) {
                callback.onSuccess(file);
            } else {
                callback.onFailure();
            }
        }
    }

    /**
     * 显示加载框，并在后台线程中下载图片。
     */
    private void startDownload() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File tempFile = null;
                if (!TextUtils.isEmpty(imageUrl)) {
                    tempFile = TimedImageDownloader.downloadFile(activity, imageUrl, TIMEOUT_MS);
                }
                // 下载完成后，在后台线程中把文件移动到应用私有目录
                final File file = tempFile != null
                        ? new File(AppContext.getApplication().getFilesDir().getPath(), tempFile.getName())
                        : null;
                // The downloaded file keeps its cache name but moves under getFilesDir(). The
                // existence test in onDownloaded is what tells whether the move produced a file.
                if (tempFile != null) {
                    tempFile.renameTo(file);
                }
                // 回到主线程回调结果
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloaded(file);
                    }
                });

            }
        });
    }
}
