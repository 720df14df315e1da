/*
 * Holds the app's server and web link constants. URL_PREFIX and MAIN_HOST come from string
 * resources, so loading this class needs AppContext to already hold the Application. BASE_URL is
 * their plain concatenation, and HttpConfigImpl returns it as the base URL. The remaining getters
 * return fixed strings, some of them empty.
 */
package com.calvobex.base.http;

import com.calvobex.base.R;
import com.syridor.common.AppContext;

public class UrlConfig {
    public static final String PROJECT_NAME = "kouyubao";
    private static final String URL_PREFIX = AppContext.getApplication().getString(R.string.base_prefix);

    public static final String MAIN_HOST = AppContext.getApplication().getString(R.string.base_main_host);

    /**
     * No separator is inserted, so the prefix resource must carry the scheme and separator itself.
     */
    public static final String BASE_URL = URL_PREFIX + MAIN_HOST;

    private static final String SUPPORT_EMAIL = "support@mail.example";

    public static String getUserAgreementUrl(){
        return "https://app.example/agreement_zh.html";
    }

    public static String getPrivacyPolicyUrl() {
        return "https://app.example/privacy_zh.html";
    }

    public static String getResourceScheme() {
        return "android.resource://";
    }

    public static String getListenPracticeUrl() {
        return "";
    }

    public static String getReservedUrl() {
        return "";
    }

    public static String getReservedText() {
        return "";
    }

    public static String getSupportEmail() {
        return SUPPORT_EMAIL;
    }

    public interface LegalUrls {
        String PRIVACY_URL = "https://app.example/privacy_zh.html";
        String AGREEMENT_URL = "https://app.example/agreement_zh.html";
    }
}
