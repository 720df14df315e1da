/*
 * Holds a request to share an image: the ShareObject type and platform plus the image path.
 */
package com.calvobex.sharelib.bean;

public class ShareImageObject extends ShareObject {
    public String imagePath;

    public ShareImageObject(int type, int platform, String imagePath) {
        super(type, platform);
        this.imagePath = imagePath;
    }
}
