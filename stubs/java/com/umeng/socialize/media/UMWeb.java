/*
 * Plain stand-in for the Umeng share SDK's UMWeb (not served here): holds nothing, the share stand-in sends
 * no content.
 */
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
