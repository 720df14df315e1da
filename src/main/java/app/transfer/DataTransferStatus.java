/*
 * Mutable snapshot of a data transfer: consumedBytes, totalBytes and rwOnceBytes counts plus its
 * DataTransferState. The byte counts default to 0 and the state to null until set. Setters return
 * this, so a status can be built in one chained expression, and toString prints all four fields,
 * the state under the label type.
 */
package app.transfer;

/**
 * file: DataTransferStatus.java
 * desc: 数据传输状态类
 */

public class DataTransferStatus {
    private long consumedBytes;
    private long totalBytes;
    private long rwOnceBytes;
    private DataTransferState transferType;

    public DataTransferStatus() {
    }

    public long getConsumedBytes() {
        return consumedBytes;
    }

    public long getRwOnceBytes() {
        return rwOnceBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public DataTransferState getTransferType() {
        return transferType;
    }

    public DataTransferStatus setConsumedBytes(long consumedBytes) {
        this.consumedBytes = consumedBytes;
        return this;
    }

    public DataTransferStatus setRwOnceBytes(long rwOnceBytes) {
        this.rwOnceBytes = rwOnceBytes;
        return this;
    }

    public DataTransferStatus setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
        return this;
    }

    public DataTransferStatus setTransferType(DataTransferState transferType) {
        this.transferType = transferType;
        return this;
    }

    @Override
    public String toString() {
        return "DataTransferStatus{" +
                "consumedBytes=" + consumedBytes +
                ", totalBytes=" + totalBytes +
                ", rwOnceBytes=" + rwOnceBytes +
                ", type=" + transferType +
                '}';
    }
}
