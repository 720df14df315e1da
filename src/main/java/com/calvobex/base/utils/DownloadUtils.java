/*
 * Wraps the okdownload library: global limits and logging are configured, a singleton OkDownload
 * backed by a SQLite breakpoint store is installed for the application, and tasks are then built,
 * queued, queried and cancelled through that singleton. initDownloadService has to run before
 * anything calls OkDownload.with(), because with() creates a default instance and a later
 * setSingletonInstance attempt then fails and is only logged.
 */
package com.calvobex.base.utils;

import android.app.Application;

import com.syridor.common.AppConfig;
import com.syridor.common.AppContext;
import com.syridor.common.LogUtils;

import java.io.File;

// 下载工具 (基于 okdownload)
public class DownloadUtils {
    private static final String TAG = "BaseDownloadUtil";

    // 下载参数设置, 需在应用启动时调用
    public static void initDownloadSettings() {
        // 下载线程数
        com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher.setMaxParallelRunningCount(3);

        // Passes 3000 ms as the delay used by the remit store before it writes breakpoint data to
        // SQLite.
        com.liulishuo.okdownload.core.breakpoint.RemitStoreOnSQLite.setRemitToDBDelayMillis(3000);

        if (AppConfig.debugMode) {
            //开启下载日志记录模式
            com.liulishuo.okdownload.core.Util.enableConsoleLog();
        }
    }



    //初始化下载服务, 需在application中

    public static void initDownloadService() {
        LogUtils.logDebugWithTag(TAG, "injectionComponent");

        Application application = AppContext.getApplication();
        com.liulishuo.okdownload.OkDownload.Builder downloadBuilder = new com.liulishuo.okdownload.OkDownload.Builder(application)
                .downloadStore(new com.liulishuo.okdownload.core.breakpoint.BreakpointStoreOnSQLite(application).createRemitSelf());
        try {
            //单例已经存在时再次设置会报错
            com.liulishuo.okdownload.OkDownload.setSingletonInstance(downloadBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 判断文件是否正在下载
    public static boolean isDownloading(final String url, final String path,final String fileName) {
        com.liulishuo.okdownload.StatusUtil.Status status = com.liulishuo.okdownload.StatusUtil.getStatus(url, path, fileName);
        // Only pending or running counts; completed, idle and unknown states return false.
        return status == com.liulishuo.okdownload.StatusUtil.Status.PENDING || status == com.liulishuo.okdownload.StatusUtil.Status.RUNNING;
    }

    /**
     * 构造一个下载任务
     *
     * @param url  下载地址
     * @param path 下载路径
     * @param fileName 文件名
     * @param listener 下载监听
     * @return 下载任务
     */
    public static com.liulishuo.okdownload.DownloadTask buildDownloadTask(String url, String path, String fileName,
                                                      com.liulishuo.okdownload.DownloadListener listener) {
        // Progress callbacks are throttled to at most one every 30 ms, a file already completed is
        // downloaded again rather than skipped, and one connection is used.
        com.liulishuo.okdownload.DownloadTask downloadTask = new com.liulishuo.okdownload.DownloadTask.Builder(url, new File(path))
                .setFilename(fileName)
                .setMinIntervalMillisCallbackProcess(30)
                .setPassIfAlreadyCompleted(false)
                .setConnectionCount(1)
                .build();
        // The task is enqueued here, so the returned task is already waiting or running and serves
        // callers for status checks or cancelDownload.
        downloadTask.enqueue(listener);
        return downloadTask;
    }

    public static void cancelAll() {
        com.liulishuo.okdownload.OkDownload.with().downloadDispatcher().cancelAll();
    }


    public static void cancelDownload(com.liulishuo.okdownload.core.IdentifiedTask task) {
        if (task != null) {
            com.liulishuo.okdownload.OkDownload.with().downloadDispatcher().cancel(task);
        }
    }

    public static void cancelDownloadById(int id) {
        com.liulishuo.okdownload.OkDownload.with().downloadDispatcher().cancel(id);
    }


}
