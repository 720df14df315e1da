/*
 * Carries one navigation's settings from caller to Router. A Builder collects path, extras, flags,
 * request code, transition, green-channel choice, context and callback, and build copies them into
 * a fresh RouteRequest through its setters. Context and callback are held only through weak
 * references, so a pending request does not keep an activity or listener alive, and their getters
 * may return null once the referent is collected. The other fields are plain values that Router
 * reads while building an ARouter Postcard. Setters stay public, so an interceptor can alter a
 * request before it is navigated.
 */
package com.calvobex.base.router;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.callback.NavCallback;

import java.lang.ref.WeakReference;

public class RouteRequest {
    private Bundle bundle;
    /**
     * Stays null until setCallback runs; setCallback(null) wraps null, which reads back the same
     * as unset.
     */
    private WeakReference<NavCallback> callback;
    private WeakReference<Context> context;
    private int flags;
    private int type;
    private int requestCode;
    private int enterAnim;
    private int exitAnim;
    private boolean greenChannel;
    private String path;

    /**
     * Returns null when no callback was set or it has been collected; Router then uses its own
     * internal callback instead.
     */
    public NavCallback getCallback() {
        if (null != callback) {
            return callback.get();
        }
        return null;
    }

    public Context getContext() {
        if (null != context) {
            return context.get();
        }
        return null;
    }

    /**
     * A -1 in either argument switches the transition off, because Router applies it only when
     * both values differ from -1.
     */
    public void setTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Bundle getBundle() {
        return bundle;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public int getFlags() {
        return flags;
    }

    public int getType() {
        return type;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getPath() {
        return path;
    }

    public boolean isGreenChannel() {
        return greenChannel;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setCallback(NavCallback callback) {
        this.callback = new WeakReference<>(callback);
    }

    public void setContext(Context context) {
        this.context = new WeakReference<>(context);
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setGreenChannel(boolean greenChannel) {
        this.greenChannel = greenChannel;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Holds strong references to context and callback only until build; build passes every field,
     * so unset ones arrive with the defaults below.
     */
    public static class Builder {
        private NavCallback callback;
        private Context context;
        private String path;
        private Bundle bundle;
        /**
         * 0 means no flags, since Router calls withFlags only for a non-zero value.
         */
        private int flags;
        private int type;
        /**
         * The -1 defaults mean none: with enterAnim 5 and exitAnim -1, Router skips the transition
         * entirely.
         */
        private int requestCode = -1;
        private int enterAnim = -1;
        private int exitAnim = -1;
        /**
         * True by default, so requests bypass ARouter's interceptors unless a caller turns this
         * off.
         */
        private boolean greenChannel = true;

        public RouteRequest build() {
            RouteRequest request = new RouteRequest();
            request.setCallback(callback);
            request.setContext(context);
            request.setBundle(bundle);
            request.setRequestCode(requestCode);
            request.setType(type);
            request.setFlags(flags);
            request.setGreenChannel(greenChannel);
            request.setPath(path);
            request.setTransition(enterAnim, exitAnim);
            return request;
        }

        public Builder withCallback(NavCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder withBundle(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder withType(int type) {
            this.type = type;
            return this;
        }

        public Builder withGreenChannel(boolean greenChannel) {
            this.greenChannel = greenChannel;
            return this;
        }

        public Builder withPath(String path) {
            this.path = path;
            return this;
        }

        public Builder withRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        // Other names callers use for withContext, withPath, withBundle and withFlags.
        public Builder setContext(Context context) { return withContext(context); }
        public Builder context(Context context) { return withContext(context); }
        public Builder from(Context context) { return withContext(context); }
        public Builder setPath(String path) { return withPath(path); }
        public Builder path(String path) { return withPath(path); }
        public Builder setBundle(Bundle bundle) { return withBundle(bundle); }
        public Builder bundle(Bundle bundle) { return withBundle(bundle); }
        public Builder extras(Bundle bundle) { return withBundle(bundle); }
        public Builder setFlags(int flags) { return withFlags(flags); }

        public Builder withTransition(int enterAnim, int exitAnim) {
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
            return this;
        }
    }
}
