package com.calvobex.sharelib.bean;

import java.io.File;

/**
 * A local video file; share.ShareAction sends it to WeChat through ShareManager.shareVideo. The
 * other values are kept as given.
 */
public class ShareVideoObject extends ShareObject {
    public String title;
    public String text;
    public String thumbnailUrl;
    public File path;
    public String activityName;
    public String videoUrl;
    public String url;
    public String ids;

    public ShareVideoObject(int type, int platform, String title, String text, String thumbnailUrl, File path,
                            String activityName, String videoUrl, String url, String ids) {
        super(type, platform);
        this.title = title;
        this.text = text;
        this.thumbnailUrl = thumbnailUrl;
        this.path = path;
        this.activityName = activityName;
        this.videoUrl = videoUrl;
        this.url = url;
        this.ids = ids;
    }
}
