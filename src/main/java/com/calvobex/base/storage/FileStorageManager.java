package com.calvobex.base.storage;

import com.calvobex.base.cloud.CloudUploadManager;

import upload.UploadCallback;

import java.io.File;

/**
 * Uploads files to cloud storage under a new key per file; the credentials are cached per type.
 */
public class FileStorageManager extends CloudUploadManager {
    private static FileStorageManager instance;

    public static synchronized FileStorageManager getInstance() {
        if (instance == null) {
            instance = new FileStorageManager();
        }
        return instance;
    }

    public void upload(int type, File file, UploadCallback callback) {
        upload(file.getPath(), type + "/" + System.currentTimeMillis() + "_" + file.getName(), type, callback);
    }

    /** Forgets the cached credentials. */
    public void clearAll() {
        stsCache.clear();
    }
}
