package e1;

/**
 * Receives the report of a zipped log ({"type":"id","error":<id>}); true when it was taken.
 */
public interface LogCollectListener {
    boolean logCollect(String json);
}
