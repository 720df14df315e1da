package app.transfer;

/**
 * file: DataTransferState.java
 * desc: 数据传输状态类
 */

public enum DataTransferState {
    DATA_TRANSFER_STARTED,
    DATA_TRANSFER_RW,
    DATA_TRANSFER_SUCCEED,
    DATA_TRANSFER_FAILED,
}
