/*
 * Central entry point that turns a RouteRequest into an ARouter navigation. route stores the
 * request in the single shared instance. dispatch rejects a null request or an empty path and lets
 * an optional RouteInterceptor consume it. navigate builds a Postcard from the request's fields
 * and launches it. The stored request is cleared when navigation finishes: at once when the caller
 * supplied a callback, otherwise by the internal navCallback on arrival, interrupt or loss.
 */
package com.calvobex.base.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;

public final class Router {

    public static final String TAG = "c";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed Router.
     */
    private static volatile Router instance;

    private RouteRequest request;
    private RouteInterceptor interceptor;
    /**
     * Used only when the request carries no callback of its own; each outcome drops the stored
     * request.
     */
    private NavCallback navCallback = new NavCallback() {
        @Override
        public void onArrival(Postcard postcard) {
            request = null;
        }

        @Override
        public void onInterrupt(Postcard postcard) {
            request = null;
        }

        @Override
        public void onLost(Postcard postcard) {
            super.onLost(postcard);
            request = null;
        }
    };

    private Router() {

    }

    private void dispatch() {
        if (!isValid(request)) {
            return;
        }
        // A true return ends handling here, and no Postcard is built.
        if (interceptor != null && interceptor.intercept(request)) {
            return;
        }
        navigate();
    }

    public static Router getInstance() {
        if (null == instance) {
            synchronized (Router.class) {
                if (null == instance) {
                    instance = new Router();
                }
            }
        }
        return instance;
    }

    private void navigate() {
        // Checked again because the interceptor receives the mutable request and could have
        // emptied its path.
        if (!isValid(request)) {
            return;
        }
        try {
            // Uri.parse accepts both plain paths such as /app/launch and full scheme links;
            // ARouter routes by the URI's path part.
            Postcard postcard = ARouter.getInstance().build(Uri.parse(request.getPath()));
            if (null != request.getBundle()) {
                postcard.with(request.getBundle());
            }
            if (request.isGreenChannel()) {
                postcard.greenChannel();
            }
            if (0 != request.getFlags()) {
                postcard.withFlags(request.getFlags());
            }
            if (-1 != request.getEnterAnim() && -1 != request.getExitAnim()) {
                postcard.withTransition(request.getEnterAnim(), request.getExitAnim());
            }

            if (null != request.getContext()) {
                // Only an Activity context can start for a result; any other Context needs
                // FLAG_ACTIVITY_NEW_TASK to start an activity.
                boolean activity = request.getContext() instanceof Activity;
                if (null != request.getCallback()) {
                    if (activity) {
                        postcard.navigation((Activity) request.getContext(), request.getRequestCode(), request.getCallback());
                    } else {
                        postcard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        postcard.navigation(request.getContext(), request.getCallback());
                    }
                    request = null;
                } else {
                    if (activity) {
                        postcard.navigation((Activity) request.getContext(), request.getRequestCode(), navCallback);
                    } else {
                        postcard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        postcard.navigation(request.getContext(), navCallback);
                    }
                }
            } else {
                // With no context ARouter starts from its application context, so the new-task
                // flag is added here as well.
                postcard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                postcard.navigation();
            }
        } catch (Exception e) {
            // Any failure, such as an unknown path, is printed and swallowed, and the stored
            // request stays until the next route call replaces it.
            e.printStackTrace();
        }
    }

    public void route(RouteRequest request) {
        this.request = request;
        dispatch();
    }

    private boolean isValid(RouteRequest request) {
        if (null == request) {
            return false;
        }
        return !TextUtils.isEmpty(request.getPath());
    }

    public Router setInterceptor(RouteInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }
}
