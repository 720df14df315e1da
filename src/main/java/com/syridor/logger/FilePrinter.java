/*
 * Each call opens the day's file in append mode, writes one line and closes it. Because print is
 * synchronized, lines from threads sharing one FilePrinter are written whole and one at a time.
 */
package com.syridor.logger;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends each line to folder/yyyyMMdd.log, creating the folder when needed.
 */
public class FilePrinter extends Printer {
    private final FileConfigBuilder config;

    public FilePrinter(FileConfigBuilder config) {
        this.config = config;
    }

    @Override
    protected synchronized void print(int logLevel, String tag, String message) {
        // Without a folder, every line is dropped.
        if (config.folder == null) {
            return;
        }
        File dir = new File(config.folder);
        // If the folder can't be created, the line is dropped.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // One Date feeds both formats, so a line written at midnight carries a time that matches
        // its file's day.
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
        try (FileWriter writer = new FileWriter(new File(dir, day + ".log"), true)) {
            // Log.VERBOSE is 2, so ERROR (6) gives index 4, 'E', and ASSERT (7) gives 'A'. Levels
            // outside that range are clamped to 'V' or 'A'. Write errors are swallowed.
            writer.write(time + " " + "VDIWEA".charAt(Math.max(0, Math.min(5, logLevel - Log.VERBOSE))) + "/"
                    + (tag == null ? config.tag : tag) + ": " + message + "\n");
        } catch (IOException ignored) {
        }
    }
}
