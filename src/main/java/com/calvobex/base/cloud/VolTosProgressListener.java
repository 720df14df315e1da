/*
 * Receives TOS SDK transfer events for one VolTosUploadTask and logs each stage. Read/write
 * progress goes to that task's callback as a percentage keyed by its file path.
 */
package com.calvobex.base.cloud;

import com.syridor.common.LogUtils;

import app.transfer.DataTransferListener;
import app.transfer.DataTransferState;
import app.transfer.DataTransferStatus;

class VolTosProgressListener implements DataTransferListener {
    final VolTosUploadTask task;

    VolTosProgressListener(VolTosUploadTask task) {
        this.task = task;
    }

    @Override
    public void dataTransferStatusChange(DataTransferStatus status) {
        if (status.getTransferType() == DataTransferState.DATA_TRANSFER_STARTED) {
            LogUtils.logDebugWithTag("putObject", "data transfer started.");
        } else if (status.getTransferType() == DataTransferState.DATA_TRANSFER_RW) {
            // Skips progress while the total is unknown or zero, which also keeps the division
            // below valid; e.g. 300 of 1200 bytes gives 25.
            if (status.getTotalBytes() > 0L) {
                int percent = (int) (status.getConsumedBytes() * 100.0 / status.getTotalBytes());
                LogUtils.logDebugWithTag("putObject", "data transfer: " + percent);
                if (task.callback != null) {
                    task.callback.onProgress(task.filePath, percent);
                }
            }

        } else if (status.getTransferType() == DataTransferState.DATA_TRANSFER_FAILED) {
            // Failure and completion are only logged here; the task's run method reports the final
            // result.
            LogUtils.logDebugWithTag("putObject", "data transfer failed, has sent bytes: " + status.getConsumedBytes() + " , total bytes: " + status.getTotalBytes());

        } else if (status.getTransferType() == DataTransferState.DATA_TRANSFER_SUCCEED) {
            LogUtils.logDebugWithTag("putObject", "data transfer finishes, has sent bytes: " + status.getConsumedBytes() + ", total bytes: " + status.getTotalBytes());
        }
    }
}
