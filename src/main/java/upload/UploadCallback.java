package upload;

/**
 * Progress and result of one upload, called on the uploader's thread. file is the local path; url
 * the address the object can be read back from.
 */
public interface UploadCallback {
    void onProgress(String file, int percent);

    void onSuccess(String file, String url);

    void onFailure(String file, int code, String msg);
}
