/*
 * Reads, clears and writes plain text on the system clipboard. Each call fetches ClipboardManager
 * from the given Context and returns null or false instead of throwing when the context, service
 * or clip is missing.
 */
package com.syridor.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * 剪贴板工具类
 * getClipboardText 获取剪贴板文字
 * clearClipboard 清除剪贴板
 * copyToClipboard 复制文字到剪贴板
 */
public class ClipboardUtils {

  /**
   * 获取剪贴板中的文字内容
   */
  public static CharSequence getClipboardText(Context context) {
    if (context == null) return null;
    try {
      ClipboardManager clipboard =
          (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      if (clipboard == null) return null;
      ClipData clip = clipboard.getPrimaryClip();
      // Only the first item is read; coerceToText also turns a URI or intent item into text.
      if (clip != null && clip.getItemCount() > 0) {
        return clip.getItemAt(0).coerceToText(context);
      }
      return null;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 清空剪贴板内容
   */
  public static void clearClipboard(Context context) {
    if (context == null) return;
    try {
      ClipboardManager clipboard =
          (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      if (clipboard == null) return;
      // Clearing stores an empty plain-text clip, so afterwards the clipboard holds one empty item
      // rather than nothing.
      ClipData clip = ClipData.newPlainText(null, "");
      clipboard.setPrimaryClip(clip);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 将文字内容复制到剪贴板。
   *
   * @param text 文字内容
   */
  public static boolean copyToClipboard(Context context, CharSequence text) {
    // Null or empty text returns false without touching the clipboard, so the existing clip is
    // kept.
    if (context == null || TextUtils.isEmpty(text)) return false;
    try {
      ClipboardManager clipboard =
          (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      if (clipboard == null) return false;
      // The clip label is null; only the text is set.
      ClipData clip = ClipData.newPlainText(null, text);
      clipboard.setPrimaryClip(clip);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
}
