/*
 * Routes main-thread and background work through one process-wide TaskExecutor whose delegate can
 * be swapped, and which defaults to a d_2. The static executors from i() and g() look up the
 * singleton on every run, so they follow a later l() swap, and l(null) restores the default.
 */
package androidx.arch.core.executor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.concurrent.Executor;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class c_2 extends TaskExecutor {
    /**
     * Volatile so that the unsynchronized first check in h() sees a fully built instance.
     */
    private static volatile c_2 c;
    @NonNull
    private static final Executor d = runnable -> j(runnable);
    @NonNull
    private static final Executor e = runnable -> k(runnable);
    @NonNull
    private final TaskExecutor b = new d_2();
    /**
     * Current delegate; a(), c() and d() all forward to it.
     */
    @NonNull
    private TaskExecutor a = this.b;

    private c_2() {
    }

    /**
     * Double-checked locking: the class lock is taken only while no instance exists yet.
     */
    @NonNull
    public static c_2 h() {
        if (c != null) {
            return c;
        }
        synchronized (c_2.class) {
            if (c == null) {
                c = new c_2();
            }
        }
        return c;
    }

    @NonNull
    public static Executor g() {
        return e;
    }

    @NonNull
    public static Executor i() {
        return d;
    }

    private static void j(Runnable runnable) {
        h().d(runnable);
    }

    private static void k(Runnable runnable) {
        h().a(runnable);
    }

    @Override
    public void a(@NonNull Runnable runnable) {
        this.a.a(runnable);
    }

    @Override
    public boolean c() {
        return this.a.c();
    }

    @Override
    public void d(@NonNull Runnable runnable) {
        this.a.d(runnable);
    }

    public void l(@Nullable TaskExecutor executorHelper) {
        this.a = executorHelper == null ? this.b : executorHelper;
    }
}
