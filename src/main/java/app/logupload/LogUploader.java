/*
 * Uploads one finished log file from a directory and then deletes older logs. startUpload runs a
 * LogUploadTask on a new thread. uploadAndPrune zips the newest file that is not today's, reports
 * the zip result id as JSON to the listener, and deletes files in name order.
 */
package app.logupload;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import e1.LogCollectListener;
import w0.LogZipper;

public final class LogUploader {

    public File logDir = null; //日志文件目录
    public LogCollectListener listener = null; //回调

    public LogUploader(String logDirPath, LogCollectListener listener) {
        this.logDir = new File(logDirPath);
        this.listener = listener;
    }

    /**
     * Returns an empty string if building the JSON throws.
     */
    public static String buildErrorJson(String msg) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", "id");
            obj.put("error", msg);
        } catch (Exception ex) {
            return "";
        }
        return obj.toString();
    }

    /**
     * 开始上传日志，异步线程
     */
    public final void startUpload() {
        Runnable postTask = new LogUploadTask(LogUploader.this);
        new Thread(postTask).start();
    }

    /**
     * 执行上报
     */
    public static void runCollect(LogUploader logUploader) throws JSONException {
        logUploader.uploadAndPrune();
    }

    /**
     * 根据logcollect返回结果删除文件
     */
    private synchronized void uploadAndPrune() throws JSONException {
        // The method is synchronized, so overlapping runs on separate threads handle the directory
        // one at a time.
        if (null == logDir) {
            return;
        }
        boolean flag;
        if (!logDir.exists() || !logDir.isDirectory() || logDir.list().length == 0) {
            return;
        }
        final List<String> logs = new ArrayList<String>();

        final String[] list = logDir.list();
        for (String file : list) {
            logs.add(file);
        }
        // Sorting by name puts yyyyMMdd.log files in day order, so the last entry is the newest
        // and the first numToPrune entries are the oldest.
        Collections.sort(logs);
        String lastLog = logs.get(logs.size() - 1);
        int numToPrune = logs.size();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String curDay = sdf.format(Calendar.getInstance().getTime());
        // 当天的日志还在写入，不上报
        if (lastLog.equals(curDay + ".log")) {
            if (logs.size() >= 2) {
                lastLog = logs.get(logs.size() - 2);
            } else {
                return;
            }
            // Today's file is the last entry, so leaving it out of the count spares it from
            // deletion.
            --numToPrune;
        }
        final String errId = LogZipper.zipLogFile(logDir.getAbsolutePath(), lastLog);
        String errorJson = buildErrorJson(errId);
        flag = listener.logCollect(errorJson);
        if (!flag) {
            // On failure the uploaded file, which is the last entry counted, is kept. Example:
            // three files ending with today's give numToPrune 2 and upload the second; if the
            // listener returns false, only the first is deleted.
            --numToPrune;
        }
        for (int i = 0; i < numToPrune; ++i) {
            final String logName = logs.get(i);
            final File toDelete = new File(logDir, logName);
            toDelete.delete();
        }
    }
}
