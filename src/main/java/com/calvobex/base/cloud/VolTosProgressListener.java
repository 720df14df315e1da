package com.calvobex.base.cloud;

import com.syridor.common.LogUtils;

import app.transfer.a_2;
import app.transfer.b_2;
import app.transfer.c_2;

/**
 * Only read/write progress is forwarded to the task's callback. Start, failure and finish states
 * are only logged.
 */
class VolTosProgressListener implements a_2 {
    final VolTosUploadTask task;

    VolTosProgressListener(VolTosUploadTask task) {
        this.task = task;
    }

    @Override
    public void a(b_2 status) {
        if (status.d() == c_2.DATA_TRANSFER_STARTED) {
            LogUtils.logDebugWithTag("putObject", "data transfer started.");
        } else if (status.d() == c_2.DATA_TRANSFER_RW) {
            // A total of zero is skipped to avoid dividing by it. Floating-point division then
            // truncates, so 3 of 8 bytes gives 37.
            if (status.c() > 0L) {
                int percent = (int) (status.a() * 100.0 / status.c());
                LogUtils.logDebugWithTag("putObject", "data transfer: " + percent);
                if (task.callback != null) {
                    task.callback.onProgress(task.filePath, percent);
                }
            }

        } else if (status.d() == c_2.DATA_TRANSFER_FAILED) {
            LogUtils.logDebugWithTag("putObject", "data transfer failed, has sent bytes: " + status.a() + " , total bytes: " + status.c());

        } else if (status.d() == c_2.DATA_TRANSFER_SUCCEED) {
            LogUtils.logDebugWithTag("putObject", "data transfer finishes, has sent bytes: " + status.a() + ", total bytes: " + status.c());
        }
    }
}
