/*
 * Writes a bitmap to a PNG in a private share folder off the main thread, then shares that file.
 * onPreExecute shows a LoadingDialog, doInBackground empties the folder and writes the new image,
 * and onPostExecute closes the dialog and passes the file with the options to
 * TemplateShareAction.share. The folder path is computed and created once, in the static block,
 * when the class is first loaded.
 */
package com.calvobex.sharelib.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.syridor.common.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class SaveBitmapTask extends AsyncTask<Bitmap, String, File> {
    /**
     * Absolute folder path that ends in a separator, so file names can be appended to it directly.
     */
    private static final String SHARE_DIR;
    private LoadingDialog loadingDialog;
    /**
     * Held weakly so a pending task does not keep a closed activity alive; onPostExecute shares
     * only if the activity is still present and not finishing.
     */
    private WeakReference<Activity> activityRef;
    private SharePlatform platform;
    private String title;
    private String content;
    private String link;
    private ShareCallback callback;
    private ShareOptionsBuilder shareInfo;

    static {
        // getDir creates the parent folder when it is missing, so the single-level mkdir below is
        // enough.
        SHARE_DIR = getShareDirPath() + "templateShare" + File.separator;
        File file = new File(SHARE_DIR);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    public SaveBitmapTask(Activity activity, SharePlatform platform, String title, String content,
               String link, ShareCallback callback, ShareOptionsBuilder shareInfo) {
        this.loadingDialog = new LoadingDialog(activity);
        this.activityRef = new WeakReference<>(activity);
        this.shareInfo = shareInfo;
        this.platform = platform;
        this.title = title;
        this.content = content;
        this.link = link;
        this.callback = callback;
    }

    private void clearShareDir() {
        File file = new File(SHARE_DIR);
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        f.delete();
                    }
                }
            } else {
                file.delete();
            }

        }
    }

    @Override
    protected File doInBackground(Bitmap... bitmaps) {
        Bitmap bitmap = bitmaps[0];
        if (bitmap != null && !bitmap.isRecycled()) {
            // Earlier images are deleted first, so the folder does not pile up one file per share.
            this.clearShareDir();
            // The name is the current time in milliseconds plus ".png", so successive runs get
            // different names.
            File shareFile = new File(SHARE_DIR, System.currentTimeMillis() + ".png");
            FileOutputStream fos = null;

            File result;
            try {
                try {
                    fos = new FileOutputStream(shareFile);
                    // PNG is lossless, so the encoder ignores the quality value 100.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    result = new File(shareFile.getAbsolutePath());
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Any failure while writing yields null, and the finally block still closes the
                // stream; onPostExecute then shares with a null file.
                result = null;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            return result;
        } else {
            // A null or recycled bitmap yields null without clearing the folder.
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);
        if (this.activityRef != null) {
            Activity activity = this.activityRef.get();
            // When the activity is gone or finishing, the dialog is left as it is and no share or
            // callback happens.
            if (activity != null && !activity.isFinishing()) {
                if (this.loadingDialog != null) {
                    this.loadingDialog.dismiss();
                }

                TemplateShareAction.share(activity, this.platform, this.title, this.content, this.link, file, shareInfo.mode,
                        shareInfo.url, shareInfo.description, shareInfo.subtitle, null, callback);

            }

        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.loadingDialog != null) {
            this.loadingDialog.show();
        }
    }

    public static String getShareDirPath() {
        return AppContext.getApplication().getDir("xstop", Context.MODE_PRIVATE) + File.separator;
    }
}
