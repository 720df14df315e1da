/*
 * Holds the int codes for pay styles and entry points and the string source names. isGuideSource
 * and isSettingSource compare a source with TextUtils.equals, so passing null gives false instead
 * of throwing.
 */
package com.ks.pay;

import android.text.TextUtils;

public class PayConstants {
    public static final int PAY_STYLE_NORMAL = 1;
    public static final int PAY_STYLE_GUIDE = 2;
    public static final int PAY_STYLE_CUSTOM = 3;
    public static final String SOURCE_GUIDE = "guide";
    public static final String SOURCE_SETTING = "setting";
    public static final String SOURCE_CUSTOM = "custom";
    public static final int ENTRY_FIRST = 1;
    public static final int ENTRY_SECOND = 2;
    public static final int ENTRY_THIRD = 3;
    public static final int ENTRY_FOURTH = 4;

    public static boolean isGuideSource(String source){
        return TextUtils.equals(source, SOURCE_GUIDE);
    }
    public static boolean isSettingSource(String source){
        return TextUtils.equals(source, SOURCE_SETTING);
    }
}
