package app.transfer;

/**
 * file: DataTransferListener.java
 * desc: 数据传输进度监听
 */

public interface DataTransferListener {
    void dataTransferStatusChange(DataTransferStatus dataTransferStatus);
}
