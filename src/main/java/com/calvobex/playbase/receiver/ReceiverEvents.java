package com.calvobex.playbase.receiver;

/**
 * A set of covers by key.
 */
public interface ReceiverEvents {
    Receiver getReceiver(String key);

    void addReceiver(String key, Receiver receiver);

    /**
     * Gets the group values set under one of its keys.
     */
    interface EventListener {
        void onEvent(String key, Object data);

        String[] getKeys();
    }
}
