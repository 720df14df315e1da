/*
 * Holds a request to share plain text: the ShareObject type and platform plus the text, which only
 * getText exposes.
 */
package com.calvobex.sharelib.bean;

public class SharePlainTextObject extends ShareObject {
    private String text;

    public SharePlainTextObject(int type, int platform, String text) {
        super(type, platform);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
