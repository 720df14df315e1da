/*
 * Shows the privacy-consent dialog and stores the user's agreement. The agreement flag is kept in
 * CacheStore under a key that includes the privacyVersion read from an asset JSON.
 * showPrivacyDialog builds content with two clickable links and shows a confirm dialog. Confirming
 * calls markAgreed and then listener.onResult(true). Cancelling opens a second warning dialog,
 * where confirming again agrees and cancelling calls listener.onCancel. A missing or empty config
 * reports through listener.onError.
 */
package com.calvobex.base.privacy;

import app.stat.CommonStatUtils;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.calvobex.base.R;
import com.calvobex.base.http.UrlConfig;
import com.calvobex.base.statistics.BasePropEvent;
import com.calvobex.base.ui.WebViewActivity;
import com.calvobex.base.utils.FileUtils;
import com.calvobex.base.utils.DeviceInfo2;
import com.calvobex.base.utils.GsonUtils;
import com.calvobex.base.views.dialog.ConfirmDialog;
import com.syridor.common.AppContext;
import com.syridor.common.LogUtils;
import cache.CacheStore;

public class PrivacyDialogHelper {
    /**
     * Computed once at class initialization by reading the asset, for example version 3 gives
     * "alread_agree_privacy_3". A new privacyVersion therefore means an earlier agreement no
     * longer counts. If reading fails, the suffix is -1.
     */
    public static String agreedKey = "alread_agree_privacy_" + getPrivacyVersion();

    public static int getPrivacyVersion() {
        int version = -1;
        try {
            // The asset is read and parsed on every call; any exception, including a null result
            // from parsing, leaves the version at -1.
            String assetJson = FileUtils.readAssetAsText(AppContext.getApplication(), "privacy_properties2.json");
            // 将 JSON 字符串转换为 MainPrivacyEntity 对象
            MainPrivacyEntity obj = GsonUtils.fromJson(assetJson, MainPrivacyEntity.class);
            version = obj.privacyVersion;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 返回是否同意过隐私协议
     */
    public static boolean isAgreed() {
        // Debug log of the key in use, which shows which privacy version is being checked.
        LogUtils.logDebugWithTag("ConfigHelper", agreedKey);
        //判断是否同意过隐私协议
        boolean isAgreed = CacheStore.getBoolean(agreedKey, false);
        LogUtils.logInfo("ConfigHelper 判断是否同意过隐私协议, key = " + agreedKey + " 是否同意过:" + isAgreed);
        return isAgreed;
    }


    /**
     * Returns 1 when the dialog was shown and 0 when the config or the strings are missing, in
     * which case onError has already been called. The first dialog never calls onCancel; only the
     * warning dialog does.
     */
    public static int showPrivacyDialog(Activity activity, MainPrivacyEntity privacyEntity, PrivacyListener listener) {
        if (privacyEntity == null || privacyEntity.privacyUIConfig == null) {
            if (listener != null) {
                listener.onError("隐私协议发生错误");
            }
            return 0;
        }
        //拼接隐私协议文案
        String contentStr;
        // Xiaomi devices get their own content string resource; the placeholder handling after
        // this point is the same for both.
        if (DeviceInfo2.isXiaomi()) {
            contentStr = activity.getString(R.string.main_privacy_content_xiaomi);
        } else {
            contentStr = activity.getString(R.string.main_privacy_content);
        }
        String contentTagStr = privacyEntity.privacyUIConfig.replaceHolder;
        String privacyStr = activity.getString(R.string.main_privacy_policy);
        String userAgreementStr = activity.getString(R.string.main_privacy_user_agreement);
        // The user-agreement label is not part of this check.
        if (TextUtils.isEmpty(contentStr) || TextUtils.isEmpty(contentTagStr)
                || TextUtils.isEmpty(privacyStr)) {
            if (listener != null) {
                listener.onError("隐私协议发生错误");
            }
            return 0;
        }

        // replaceFirst treats contentTagStr as a regex and gives $ and \ special meaning in the
        // replacement. For example, with content "Read XX and XX", placeholder "XX" and labels
        // "Policy" and "Terms", the first pass gives "Read Policy and XX" with privacyStartIndex
        // 5. The second gives "Read Policy and Terms" with userAgreementStartIndex 16, so the
        // spans cover [5,11) and [16,21).
        String intermediateStr = contentStr.replaceFirst(contentTagStr, privacyStr);
        // indexOf returns the first match, so the spans assume the label text does not occur
        // earlier in the content.
        int privacyStartIndex = intermediateStr.indexOf(privacyStr);
        intermediateStr = intermediateStr.replaceFirst(contentTagStr, userAgreementStr);
        int userAgreementStartIndex = intermediateStr.indexOf(userAgreementStr);
        // Color.parseColor throws on a value it cannot parse, and nothing in this method catches
        // that.
        int clickableTextColor = Color.parseColor(privacyEntity.privacyUIConfig.clickTextColor);
        SpannableStringBuilder spannable = new SpannableStringBuilder(intermediateStr);
        spannable.setSpan(new ForegroundColorSpan(clickableTextColor),
                privacyStartIndex, privacyStartIndex + privacyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(clickableTextColor),
                userAgreementStartIndex, userAgreementStartIndex + userAgreementStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each label range gets both a color span and a LinkSpan; tapping it opens the web page
        // with the matching title.
        spannable.setSpan(new LinkSpan(getPrivacyPolicyUrl(), activity.getString(R.string.main_privacy)),
                privacyStartIndex, privacyStartIndex + privacyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new LinkSpan(getUserAgreementUrl(), activity.getString(R.string.main_userProtocol)),
                userAgreementStartIndex, userAgreementStartIndex + userAgreementStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //弹出隐私协议
        ConfirmDialog
                .create(activity)
                .withTitle(activity.getString(R.string.main_privacy_title))
                .withCancelText(activity.getString(R.string.main_privacy_negative_btn))
                .withConfirmText(activity.getString(R.string.main_privacy_positive_btn))
                .withContent(spannable)
                .withListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel(ConfirmDialog confirmDialogView) {
                        // The warning dialog uses its own config, privacyWarningUIConfig, and the
                        // deny event is logged after that dialog is requested.
                        showWarningDialog(activity, privacyEntity.privacyWarningUIConfig, listener);
                        BasePropEvent e = new BasePropEvent();
                        e.pageName = "privacy";
                        e.eventId = "deny";
                        CommonStatUtils.logEvent(e);
                    }

                    @Override
                    public void onConfirm(ConfirmDialog confirmDialogView) {
                        // Agreement is saved before the listener runs, so isAgreed already returns
                        // true inside onResult.
                        markAgreed();
                        if (listener != null) {
                            listener.onResult(true);
                        }
                        BasePropEvent e = new BasePropEvent();
                        e.pageName = "privacy";
                        e.eventId = "allow";
                        CommonStatUtils.logEvent(e);
                    }
                })
                .show();

        // The show event is logged only after the dialog has been built and show() has been
        // called.
        BasePropEvent e = new BasePropEvent();
        e.pageName = "privacy";
        e.eventId = "show";
        CommonStatUtils.logEvent(e);

        return 1;
    }

    private static void showWarningDialog(Activity activity, MainPrivacyUIConfig privacyUIConfig, PrivacyListener listener) {
        // If the activity is no longer alive, this returns without calling any listener method.
        if (!AppContext.isActivityAlive(activity)) {
            return;
        }
        // A missing warning config ends the flow with onError, not onCancel.
        if (privacyUIConfig == null) {
            if (listener != null) {
                listener.onError("隐私协议发生错误");
            }
            return;
        }
        //拼接隐私二次弹框文案
        String contentStr = activity.getString(R.string.main_privacy_warning_content);
        String title = activity.getString(R.string.base_dialog_tip);
        String contentTagStr = privacyUIConfig.replaceHolder;
        String privacyStr = activity.getString(R.string.main_privacy_policy);
        String userAgreementStr = activity.getString(R.string.main_privacy_user_agreement);
        if (TextUtils.isEmpty(contentStr) || TextUtils.isEmpty(contentTagStr)
                || TextUtils.isEmpty(privacyStr)) {
            if (listener != null) {
                listener.onError("隐私协议发生错误");
            }
            return;
        }
        // The text and spans are built exactly as in showPrivacyDialog, but from the warning
        // content string and the warning config.
        String intermediateStr = contentStr.replaceFirst(contentTagStr, privacyStr);
        int privacyStartIndex = intermediateStr.indexOf(privacyStr);
        intermediateStr = intermediateStr.replaceFirst(contentTagStr, userAgreementStr);
        int userAgreementStartIndex = intermediateStr.indexOf(userAgreementStr);
        SpannableStringBuilder spannable = new SpannableStringBuilder(intermediateStr);
        int clickableTextColor = Color.parseColor(privacyUIConfig.clickTextColor);
        spannable.setSpan(new ForegroundColorSpan(clickableTextColor),
                privacyStartIndex, privacyStartIndex + privacyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(clickableTextColor),
                userAgreementStartIndex, userAgreementStartIndex + userAgreementStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new LinkSpan(getPrivacyPolicyUrl(), activity.getString(R.string.main_privacy)),
                privacyStartIndex, privacyStartIndex + privacyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new LinkSpan(getUserAgreementUrl(), activity.getString(R.string.main_userProtocol)),
                userAgreementStartIndex, userAgreementStartIndex + userAgreementStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Unlike the first dialog, the cancel button uses the exit text, and its events carry type
        // "retry".
        ConfirmDialog
                .create(activity)
                .withTitle(title)
                .withCancelText(activity.getString(R.string.main_privacy_exit))
                .withConfirmText(activity.getString(R.string.main_privacy_positive_btn))
                .withContent(spannable)
                .withListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(ConfirmDialog confirmDialogView) {
                        markAgreed();
                        if (listener != null) {
                            listener.onResult(true);
                        }
                        BasePropEvent e = new BasePropEvent();
                        e.pageName = "privacy";
                        e.type = "retry";
                        e.eventId = "allow";
                        CommonStatUtils.logEvent(e);
                    }

                    @Override
                    public void onCancel(ConfirmDialog confirmDialogView) {
                        // This is the only place where the user's final refusal reaches the
                        // listener.
                        if (listener != null) {
                            listener.onCancel();
                        }
                        BasePropEvent e = new BasePropEvent();
                        e.pageName = "privacy";
                        e.type = "retry";
                        e.eventId = "deny";
                        CommonStatUtils.logEvent(e);
                    }
                })
                .show();
    }

    private static String getUserAgreementUrl() {
        return UrlConfig.getUserAgreementUrl();
    }

    private static String getPrivacyPolicyUrl() {
        return UrlConfig.getPrivacyPolicyUrl();
    }


    /**
     * Clickable link that opens the given url in WebViewActivity, started from the clicked view's
     * context.
     */
    private static class LinkSpan extends ClickableSpan {
        public String url;
        public String title;

        public LinkSpan(@NonNull String url, @NonNull String title) {
            this.url = url;
            this.title = title;
        }

        @Override
        public void onClick(@NonNull View widget) {
            WebViewActivity.start(widget.getContext(), url, title);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Sets a fixed link color; because super is not called, ClickableSpan's default link
            // color and underline are not applied.
            ds.setColor(Color.parseColor("#f71337"));
        }
    }

    /**
     * 标记为已同意隐私协议
     */
    public static void markAgreed() {
        // Stored under the versioned key, so the agreement holds only until privacyVersion
        // changes.
        CacheStore.putBoolean(agreedKey, true);
    }
}
