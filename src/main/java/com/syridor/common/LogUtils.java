/*
 * Sets up Logger with one file printer and one console printer, and provides static wrappers that
 * pick a tag and forward messages to Logger. These printers exist only after init has run with an
 * Application. The file printer reads the static enabled field on every log call, so setLogEnabled
 * can switch file logging at any time. The console printer keeps the value that was passed to
 * init.
 */
package com.syridor.common;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syridor.logger.ConsolePrinter;
import com.syridor.logger.FileConfigBuilder;
import com.syridor.logger.FilePrinter;
import com.syridor.logger.LogFormatBuilder;
import com.syridor.logger.Logger;

import java.io.File;

/**
 * log 日志 工具类
 * 主要用于日志文件生成
 * 设置是否记录日志到本地或者打印日志在控制台
 */
public class LogUtils {
  /* default tag */
  public static final String DEFAULT_TAG = "tpVideo";

  /* Key of the log switch */
  public static final String LOG_SWITCH_KEY = "LOG_SWITCH";

  /* Whether to print logs on the console platform or not */
  public static boolean debugEnabled = false;

  /* enable write log */
  public static boolean enabled = false;

  /**
   * 初始化
   */
  public static void init(Application application, boolean enabled) {
    debugEnabled = enabled;
    // Without external storage getExternalCacheDir returns null, and the internal cache is used.
    File cacheDir = application.getExternalCacheDir();
    String baseDir = (cacheDir != null ? cacheDir : application.getCacheDir()).getAbsolutePath();
    // Logs go into a tpLogger subfolder of the chosen cache directory, for example <external
    // cache>/tpLogger.
    String logDir = baseDir + File.separatorChar + "tpLogger";
    // Output format for the console, tagged with DEFAULT_TAG; only the console printer below uses
    // it.
    LogFormatBuilder logFormatBuilder =
        LogFormatBuilder.newBuilder()
            .showThreadInfo(false)
            .methodCount(0)
            .methodOffset(7)
            .tag(DEFAULT_TAG)
            .build();

    // The file printer writes under logDir with the same default tag.
    FileConfigBuilder builder =
        FileConfigBuilder.newBuilder()
            .folder(logDir)
            .tag(DEFAULT_TAG)
            .build();
    FilePrinter filePrinter =
        new FilePrinter(builder) {
          @Override
          public boolean isLoggable(int logLevel, @Nullable String tag) {
            // Reads the static field on every call, so file logging follows setLogEnabled and
            // stays off until that is called with true.
            return LogUtils.enabled;
          }
        };
    Logger.addPrinter(filePrinter);

    // 控制台输出由 init 传入的开关决定
    ConsolePrinter consolePrinter =
        new ConsolePrinter(logFormatBuilder) {
          @Override
          public boolean isLoggable(int logLevel, @Nullable String tag) {
            // Here enabled is init's parameter, which hides the static field, so setLogEnabled has
            // no effect on console output.
            return enabled;
          }
        };
    Logger.addPrinter(consolePrinter);
  }

  /**
   * Each wrapper fixes the tag, either DEFAULT_TAG or the caller's, and passes the message and
   * varargs unchanged to the matching Logger level. The WithTag forms differ only in the tag.
   */
  public static void logDebug(@NonNull String message, @Nullable Object... args) {
    Logger.tag(DEFAULT_TAG).debug(message, args);
  }

  public static void logDebugWithTag(String tag, @NonNull String message, @Nullable Object... args) {
    Logger.tag(tag).debug(message, args);
  }

  /**
   * Logs the object itself at debug level instead of a message string.
   */
  public static void logObjectWithTag(String tag, @Nullable Object object) {
    Logger.tag(tag).debugObject(object);
  }

  public static void logInfo(@NonNull String message, @Nullable Object... args) {
    Logger.tag(DEFAULT_TAG).info(message, args);
  }

  public static void logInfoWithTag(String tag, @NonNull String message, @Nullable Object... args) {
    Logger.tag(tag).info(message, args);
  }

  public static void logVerbose(@NonNull String message, @Nullable Object... args) {
    Logger.tag(DEFAULT_TAG).verbose(message, args);
  }

  public static void logVerboseWithTag(String tag, @NonNull String message, @Nullable Object... args) {
    Logger.tag(tag).verbose(message, args);
  }

  public static void logWarning(@NonNull String message, @Nullable Object... args) {
    Logger.tag(DEFAULT_TAG).warn(message, args);
  }

  public static void logWarningWithTag(String tag, @NonNull String message, @Nullable Object... args) {
    Logger.tag(tag).warn(message, args);
  }

  public static void logError(@NonNull String message, @Nullable Object... args) {
    Logger.tag(DEFAULT_TAG).error(message, args);
  }

  public static void logErrorWithTag(String tag, @NonNull String message, @Nullable Object... args) {
    Logger.tag(tag).error(message, args);
  }

  /**
   * The throwable may be null; it is passed to Logger together with the message.
   */
  public static void logException(
          @Nullable Throwable throwable, @NonNull String message, @Nullable Object... args) {
    Logger.tag(DEFAULT_TAG).exception(throwable, message, args);
  }

  public static void logExceptionWithTag(
          String tag, @Nullable Throwable throwable, @NonNull String message, @Nullable Object... args) {
    Logger.tag(tag).exception(throwable, message, args);
  }

  public static void logWtf(@NonNull String message, @Nullable Object... args) {
    Logger.tag(DEFAULT_TAG).wtf(message, args);
  }

  public static void logWtfWithTag(String tag, @NonNull String message, @Nullable Object... args) {
    Logger.tag(tag).wtf(message, args);
  }

  /**
   * json and jsonDebug pass the raw JSON string, which may be null, to two separate Logger
   * methods.
   */
  public static void logJson(@Nullable String json) {
    Logger.tag(DEFAULT_TAG).json(json);
  }

  public static void logJsonDebug(@Nullable String json) {
    Logger.tag(DEFAULT_TAG).jsonDebug(json);
  }

  public static void logObject(@Nullable Object object) {
    Logger.tag(DEFAULT_TAG).debugObject(object);
  }

  public static void logJsonWithTag(String tag, @Nullable String json) {
    Logger.tag(tag).json(json);
  }

  public static void logJsonDebugWithTag(String tag, @Nullable String json) {
    Logger.tag(tag).jsonDebug(json);
  }

  /**
   * Only the file printer reads this field; console output stays as set by init.
   */
  public static void setLogEnabled(boolean enabled) {
    LogUtils.enabled = enabled;
  }
}
