package com.syridor.common.http;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * Running requests by tag. Registering a tag again replaces the entry; cancel disposes the request
 * and forgets it, unregister only forgets it. add, addRequest and addDisposable are other names for
 * register, cancelRequest for cancel.
 */
public final class HttpRequestManager {
    private static final HttpRequestManager INSTANCE = new HttpRequestManager();
    private final Map<String, Disposable> requests = new HashMap<>();

    public static HttpRequestManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String tag, Disposable request) {
        requests.put(tag, request);
    }

    public void add(String tag, Disposable request) {
        register(tag, request);
    }

    public void addRequest(String tag, Disposable request) {
        register(tag, request);
    }

    public void addDisposable(String tag, Disposable request) {
        register(tag, request);
    }

    public synchronized void unregister(String tag) {
        requests.remove(tag);
    }

    public synchronized void cancel(String tag) {
        Disposable request = requests.remove(tag);
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }
    }

    public void cancelRequest(String tag) {
        cancel(tag);
    }
}
