package com.calvobex.sharelib.bean;

import java.io.File;

/**
 * A local video file; share.ShareAction sends it to WeChat through ShareManager.shareVideo.
 */
public class ShareVideoObject extends ShareObject {
    public File path;

    public ShareVideoObject(int type, int platform, String title, String text, String thumbnailUrl, File path,
                            String activityName, String videoUrl, String url, String ids) {
        super(type, platform);
        this.path = path;
    }
}
