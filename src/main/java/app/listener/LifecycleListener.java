package app.listener;

/**
 * Listener that a {@link ContextHolder} keeps while its context lives (added and removed there).
 */
public interface LifecycleListener {
}
