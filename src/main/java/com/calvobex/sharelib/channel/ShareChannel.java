package com.calvobex.sharelib.channel;

public interface ShareChannel {

    /**
     * Outcome of one share. onError code: 0 the share SDK failed, 2 the platform is not supported.
     */
    interface ShareChannelListener {
        void onStart();

        void onResult();

        void onError(int code, Throwable throwable);

        void onCancel();
    }
}
