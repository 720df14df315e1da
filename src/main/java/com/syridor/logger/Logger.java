/*
 * tag returns a new Logger that only carries its tag, while the printer list is static. Every
 * Logger therefore writes to every printer added so far. Each level method formats the message,
 * then log asks each printer in turn whether to take it.
 */
package com.syridor.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each log line to every added printer that accepts it. tag(String) gives the entry points.
 */
public final class Logger {
    /**
     * CopyOnWriteArrayList lets addPrinter run while another thread is logging. The same printer
     * added twice prints each line twice.
     */
    private static final List<Printer> printers = new CopyOnWriteArrayList<>();
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static void addPrinter(Printer printer) {
        printers.add(printer);
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public void debug(String message, Object... args) {
        log(Log.DEBUG, format(message, args));
    }

    public void info(String message, Object... args) {
        log(Log.INFO, format(message, args));
    }

    public void verbose(String message, Object... args) {
        log(Log.VERBOSE, format(message, args));
    }

    public void warn(String message, Object... args) {
        log(Log.WARN, format(message, args));
    }

    public void error(String message, Object... args) {
        log(Log.ERROR, format(message, args));
    }

    public void wtf(String message, Object... args) {
        log(Log.ASSERT, format(message, args));
    }

    public void debugObject(Object object) {
        log(Log.DEBUG, String.valueOf(object));
    }

    /**
     * The stack trace follows the formatted message on a new line.
     */
    public void exception(Throwable throwable, String message, Object... args) {
        log(Log.ERROR, format(message, args) + "\n" + Log.getStackTraceString(throwable));
    }

    public void json(String json) {
        log(Log.INFO, prettyJson(json));
    }

    public void jsonDebug(String json) {
        log(Log.DEBUG, prettyJson(json));
    }

    private void log(int level, String message) {
        for (Printer printer : printers) {
            if (printer.isLoggable(level, tag)) {
                printer.print(level, tag, message);
            }
        }
    }

    /**
     * A null message prints as "null". With no args the text is kept as is, so a lone "%" is
     * harmless. A bad pattern, such as "%d" with "x", throws, and the raw message is logged
     * instead.
     */
    private static String format(String message, Object... args) {
        if (message == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return message;
        }
        try {
            return String.format(message, args);
        } catch (RuntimeException e) {
            return message;
        }
    }

    /**
     * The first character after trimming picks array or object, and both print with a two-space
     * indent. Text that parses as neither comes back unchanged and untrimmed.
     */
    private static String prettyJson(String json) {
        if (json == null) {
            return "null";
        }
        try {
            String trimmed = json.trim();
            return trimmed.startsWith("[") ? new JSONArray(trimmed).toString(2) : new JSONObject(trimmed).toString(2);
        } catch (JSONException e) {
            return json;
        }
    }
}
