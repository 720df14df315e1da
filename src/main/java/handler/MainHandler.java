/*
 * Static pass-through to MainThreadUtils that posts a runnable to the main thread after a delay or
 * removes it again.
 */
package handler;

import com.syridor.common.MainThreadUtils;

public class MainHandler {
    public static void postDelayed(Runnable runnable, long delayMillis) {
        MainThreadUtils.postDelayed(runnable, delayMillis);
    }

    public static void remove(Runnable runnable) {
        MainThreadUtils.removeCallbacks(runnable);
    }
}
