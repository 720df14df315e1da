/*
 * Text and style settings for one privacy dialog, used both for the first dialog and for the
 * warning dialog.
 */
package com.calvobex.base.privacy;

import com.syridor.common.NotProguard;

@NotProguard
public class MainPrivacyUIConfig {
    public String title;
    public String content;
    /**
     * Placeholder text in the content string; each of the first two matches is replaced, first by
     * the policy label and then by the agreement label.
     */
    public String replaceHolder;
    public String privacyText;
    public String agreementText;
    public String positiveBtnText;
    public String negativeBtnText;
    public String positiveBtnTextColor;
    public String negativeBtnTextColor;
    public String positiveBtnBackgroundColor;
    public String negativeBtnBackgroundColor;
    public int positiveBtnBackgroundRadius;
    public int negativeBtnBackgroundRadius;
    /**
     * Must be a color string accepted by Color.parseColor, for example #RRGGBB.
     */
    public String clickTextColor;

}
