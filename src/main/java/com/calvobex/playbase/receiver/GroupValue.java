package com.calvobex.playbase.receiver;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Values the covers of one group share ("loading_show", "error_show"). A listener gets the
 * values set under its keys, the current ones first.
 */
public class GroupValue {
    private final Map<String, Object> values = new HashMap<>();
    private final CopyOnWriteArrayList<ReceiverEvents.EventListener> listeners = new CopyOnWriteArrayList<>();

    public void setValue(String key, Object value) {
        values.put(key, value);
        for (ReceiverEvents.EventListener listener : listeners) {
            if (Arrays.asList(listener.getKeys()).contains(key)) {
                listener.onEvent(key, value);
            }
        }
    }

    public void addEventListener(ReceiverEvents.EventListener listener) {
        if (listeners.addIfAbsent(listener)) {
            for (String key : listener.getKeys()) {
                if (values.containsKey(key)) {
                    listener.onEvent(key, values.get(key));
                }
            }
        }
    }

    public void removeEventListener(ReceiverEvents.EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Forgets the values; the callers' other names for it follow.
     */
    public void clear() {
        values.clear();
    }

    public void unbind() {
        clear();
    }

    public void clearCover() {
        clear();
    }

    public void reset() {
        clear();
    }
}
