package com.calvobex.sharelib.bean;

/**
 * What to share and where. platform: 1 WeChat, 2 Moments, 3 QQ, 6 Douyin. type: 100 link,
 * 101 image, 104 plain text, 105 video.
 */
public class ShareObject {
    public int type;
    public int platform;

    public ShareObject(int type, int platform) {
        this.type = type;
        this.platform = platform;
    }
}
