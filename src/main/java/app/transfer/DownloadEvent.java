/*
 * Names the success, failure and abort outcomes of temp-file creation, part download and temp-file
 * rename.
 */
package app.transfer;

/**
 * file: DownloadEvent.java
 * desc: 下载事件
 */

public enum DownloadEvent {
    DownloadEventCreateTempFileSucceed,
    DownloadEventCreateTempFileFailed,
    DownloadEventDownloadPartSucceed,
    DownloadEventDownloadPartFailed,
    DownloadEventDownloadPartAborted,
    DownloadEventRenameTempFileSucceed,
    DownloadEventRenameTempFileFailed,
}
