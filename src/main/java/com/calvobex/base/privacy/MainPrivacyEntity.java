/*
 * Gson model of the privacy JSON; the dialog helper reads privacyVersion and both UI configs.
 */
package com.calvobex.base.privacy;

import com.syridor.common.NotProguard;

@NotProguard
public class MainPrivacyEntity {
    public int privacyVersion;
    public boolean userFromUpdateShow;
    public MainPrivacyUIConfig privacyUIConfig;
    public MainPrivacyUIConfig privacyWarningUIConfig;

}
