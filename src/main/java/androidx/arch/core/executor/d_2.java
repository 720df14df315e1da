/*
 * Default TaskExecutor: background work runs on a fixed pool of four threads, and main-thread work
 * is posted to a Handler on the main Looper. c() reports whether the caller is already on the main
 * thread. The Handler is built lazily on the first d() call and is made asynchronous where
 * possible, so its messages are not held back by sync barriers.
 */
package androidx.arch.core.executor;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class d_2 extends TaskExecutor {
    private final Object a = new Object();
    /**
     * Threads are named arch_disk_io_0, arch_disk_io_1 and so on; the atomic counter keeps names
     * distinct even if threads are created concurrently.
     */
    private final ExecutorService b = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private static final String c = "arch_disk_io_";
        private final AtomicInteger a = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setName(c + this.a.getAndIncrement());
            return t;
        }
    });
    @Nullable
    private volatile Handler c;

    @RequiresApi(28)
    private static class b_2 {
        @NonNull
        public static Handler a(@NonNull Looper looper) {
            return Handler.createAsync(looper);
        }
    }

    @Override
    public void d(@NonNull Runnable runnable) {
        if (this.c == null) {
            synchronized (this.a) {
                if (this.c == null) {
                    this.c = e(Looper.getMainLooper());
                }
            }
        }
        this.c.post(runnable);
    }

    @Override
    public void a(@NonNull Runnable runnable) {
        this.b.execute(runnable);
    }

    @Override
    public boolean c() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            return true;
        }
        return false;
    }

    /**
     * Below API 28 it tries the hidden three-argument constructor with async set to true. If that
     * constructor is absent or fails, it falls back to an ordinary synchronous Handler.
     */
    @NonNull
    private static Handler e(@NonNull Looper looper) {
        if (Build.VERSION.SDK_INT < 28) {
            // 通过隐藏构造函数创建异步 Handler
            try {
                return (Handler) Handler.class.getDeclaredConstructor(new Class[]{Looper.class, Handler.Callback.class, Boolean.TYPE}).newInstance(new Object[]{looper, null, Boolean.valueOf(true)});
            } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                return new Handler(looper);
            } catch (InvocationTargetException e2) {
                return new Handler(looper);
            }
        }
        return b_2.a(looper);
    }
}
