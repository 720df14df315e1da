/*
 * Contract for an object that may supply a Context and that accepts added and removed
 * LifecycleListener callbacks.
 */
package app.listener;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ContextHolder {
    /**
     * 获取上下文，获取不到返回null
     */
    @Nullable
    Context getContext();

    /**
     * 添加生命周期监听
     */
    void addListener(@NonNull LifecycleListener listener);

    /**
     * 移除生命周期监听
     */
    void removeListener(@NonNull LifecycleListener listener);
}
