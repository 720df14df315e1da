/*
 * Names the success, failure and abort outcomes of creating, uploading parts of and completing a
 * multipart upload.
 */
package app.transfer;

/**
 * file: UploadEvent.java
 * desc: 上传事件
 */

public enum UploadEvent {
    UploadEventCreateMultipartUploadSucceed,
    UploadEventCreateMultipartUploadFailed,
    UploadEventUploadPartSucceed,
    UploadEventUploadPartFailed,
    UploadEventUploadPartAborted,
    UploadEventCompleteMultipartUploadSucceed,
    UploadEventCompleteMultipartUploadFailed,
}
