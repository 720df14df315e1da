package callback;

/**
 * Share outcome, by platform code (1 WeChat, 2 Moments, 6 Douyin). reason is the channel's error code.
 */
public interface ShareCallback {
    void onShare(int type);

    void onSuccess(int type);

    void onError(int type, int reason, Throwable throwable);

    void onCancel(int type);
}
