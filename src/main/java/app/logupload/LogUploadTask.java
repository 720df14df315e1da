/*
 * Runnable that hands its LogUploader to LogUploader.runCollect and prints any exception, so a
 * failed collection ends there instead of escaping run.
 */
package app.logupload;

/**
 * The background part of LogUploader.startUpload.
 */
final class LogUploadTask implements Runnable {
    private final LogUploader uploader;

    LogUploadTask(LogUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        try {
            LogUploader.runCollect(uploader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
