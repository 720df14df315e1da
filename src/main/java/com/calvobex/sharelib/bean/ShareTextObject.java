package com.calvobex.sharelib.bean;

import java.io.File;

/**
 * A web link with title, description and a thumbnail (file, url or resource id).
 */
public class ShareTextObject extends ShareObject {
    public String title;
    public String description;
    public String thumbUrl;
    public File thumbFile;
    public int thumbResId;
    public String url;

    public ShareTextObject(int type, int platform, String title, String text, String thumbnailUrl, File path,
                           String url, String activityName) {
        super(type, platform);
        this.title = title;
        this.description = text;
        this.thumbUrl = thumbnailUrl;
        this.thumbFile = path;
        this.url = url;
    }
}
