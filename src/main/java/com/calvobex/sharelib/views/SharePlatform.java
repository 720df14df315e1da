/*
 * Share targets the board can list; ShareBoardDialog maps them to the codes 1, 3 and 4.
 */
package com.calvobex.sharelib.views;

public enum SharePlatform {
    WECHAT,
    WECHAT_CIRCLE,
    DOU_YIN;

    private SharePlatform() {
    }
}
