/*
 * Loads the common configuration from the server, keeps it in memory and answers UI queries from
 * it, with fixed fallbacks when nothing is loaded. fetchConfig checks connectivity, sends the
 * ConfigApi request, retries failures up to maxRetries times and stores a successful result in
 * config. Every getter reads that single field, so before a successful fetch or after clear() the
 * getters return empty, null, false or the default support email. The score-based report getters
 * pick a random phrase from the matching score band. showPrivacyDialog reads a bundled JSON asset
 * and either reports earlier consent or shows the dialog.
 */
package com.calvobex.base.config;

import app.stat.AdStatUtil;

import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.calvobex.base.R;
import com.calvobex.base.http.ApiCreator;
import com.calvobex.base.http.HttpSubscriber;
import com.calvobex.base.http.UrlConfig;
import com.calvobex.base.privacy.MainPrivacyEntity;
import com.calvobex.base.privacy.PrivacyDialogHelper;
import com.calvobex.base.privacy.PrivacyListener;
import com.calvobex.base.utils.FileUtils;
import com.calvobex.base.utils.GsonUtils;
import com.calvobex.base.utils.NetworkUtils;
import com.calvobex.base.utils.PackageUtils;
import com.syridor.common.AppContext;
import com.syridor.common.LogUtils;
import com.syridor.common.http.RxTransformers;
import exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 公共配置管理
 */
public class ConfigHelper {

    private static final String TAG = "ConfigHelper";
    /**
     * Emptied at the start of each fetchConfig and by clear().
     */
    private final HashMap<String, Boolean> reportCache = new HashMap<>();
    /**
     * Null until a fetch succeeds and null again after clear(); each getter checks it and falls
     * back when it is null.
     */
    private CommonConfigEntity config;
    private static ConfigHelper instance;
    private boolean configLoaded;
    private boolean guideChecked;
    private boolean upgradeChecked;
    private boolean retryPending;
    /**
     * Counts failed attempts in the current fetch chain and returns to 0 on success or when the
     * error is finally reported.
     */
    private int retryCount;
    /**
     * With the check in onApiError, a fetch that keeps failing sends up to four requests: the
     * first one plus three retries.
     */
    private final int maxRetries = 3;
    private static final String USER_GUIDE_STATE_KEY = "user_guide_state";

    /**
     * Public, so instances separate from the singleton can be created, each with its own config
     * and counters.
     */
    public ConfigHelper() {
    }

    public static ConfigHelper getInstance() {
        if (instance == null) {
            synchronized (ConfigHelper.class) {
                if (instance == null) {
                    instance = new ConfigHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Treats the app as upgraded when the second value (update time) is later than the first
     * (install time) by more than three days. For example, install at 0 ms and update at
     * 259,200,001 ms returns true, while a gap of exactly 259,200,000 ms returns false. Returns
     * false when the times cannot be obtained.
     */
    private boolean isUpgradeUser() {
        Pair<Long, Long> pair = PackageUtils.getInstallAndUpdateTimes(AppContext.getApplication());
        if (pair == null) {
            return false;
        }
        LogUtils.logDebugWithTag(TAG, "pair.first:" + pair.first + "  pair.second:" + pair.second);
        if (pair.second > pair.first && pair.second - pair.first > 3 * 86400 * 1000L) {
            LogUtils.logDebugWithTag(TAG, "升级用户,时间差大于3天");
            return true;
        }
        LogUtils.logDebugWithTag(TAG, "升级用户,时间差不大于3天");
        return false;
    }

    /**
     * Drops the cached config, so getters fall back to defaults until the next successful
     * fetchConfig; configLoaded and the retry counters are left as they are.
     */
    public void clear() {
        if(reportCache != null) {
            reportCache.clear();
        }
        if(config != null) {
            config = null;
        }
    }

    /**
     * Result listener for fetchConfig. onError receives NET_ERROR_CODE when offline,
     * EMPTY_RESPONSE_CODE for a null body, or the ApiException code once retries run out.
     * fetchConfig does not call onStart.
     */
    public interface ConfigCallback {
        int NET_ERROR_CODE = -1;
        int EMPTY_RESPONSE_CODE = -2;
        void onStart();
        void onSuccess();
        void onError(int errorCode, String errorMessage);
    }

    /**
     * Returns the tip with each literal backslash followed by n turned into a real line break, or
     * an empty string when no tip is loaded.
     */
    public String getAboutPageTip() {
        if (config != null && !TextUtils.isEmpty(config.aboutPageTip)) {
            String temp = config.aboutPageTip;
            if (temp.contains("\\n")) {
                // The Java literal is the regex backslash-backslash-n, which matches a literal
                // backslash followed by n, so server text a\nb becomes two lines.
                temp = temp.replaceAll("\\\\n", "\n");
            }
            return temp;
        }
        return "";
    }

    /**
     * Applies the same line-break conversion as getAboutPageTip to the cancel-account tip.
     */
    public String getCancelAccountTip() {
        if (config != null && !TextUtils.isEmpty(config.cancelAccountTip)) {
            String temp = config.cancelAccountTip;
            if (temp.contains("\\n")) {
                temp = temp.replaceAll("\\\\n", "\n");
            }
            return temp;
        }
        return "";
    }

    /**
     * Prefers the configured email and falls back to UrlConfig's support email when config is
     * missing or the value is empty.
     */
    public String getEmail() {
        if (config != null && !TextUtils.isEmpty(config.email)) {
            return config.email;
        }
        return UrlConfig.getSupportEmail();
    }

    /**
     * Returns an empty string rather than null when nothing is configured.
     */
    public String getTipOff() {
        if (config != null && !TextUtils.isEmpty(config.tipOff)) {
            return config.tipOff;
        }
        return "";
    }

    /**
     * Chooses a phrase band by score: 80 and above uses good, 60 up to below 80 uses ordinary, and
     * anything lower, including NaN, uses pool. For example, 72.5 picks ordinary. Returns null
     * when config, the band or its list is missing or empty; otherwise returns a uniformly random
     * element.
     */
    public String getFluentReportText(double score) {
        if (config == null || config.studyReport == null || config.studyReport.fluent == null) {
            return null;
        }
        List<String> candidateList = new ArrayList<>();
        if (score >= 80.0) {
            if (config.studyReport.fluent.good != null) candidateList.addAll(config.studyReport.fluent.good);

        } else if (score < 80.0 && score >= 60.0) {
            if (config.studyReport.fluent.ordinary != null) candidateList.addAll(config.studyReport.fluent.ordinary);

        } else {
            if (config.studyReport.fluent.pool != null) candidateList.addAll(config.studyReport.fluent.pool);
        }
        if (candidateList.isEmpty()) {
            return null;
        }
        // nextInt(size) yields 0 to size-1, so the index is always in range; the empty check above
        // prevents nextInt(0), which would throw.
        int random = new Random().nextInt(candidateList.size());
        return candidateList.get(random);
    }

    /**
     * Uses the same banding, null handling and random choice as getFluentReportText, over the
     * infectious phrases.
     */
    public String getInfectiousReportText(double score) {
        if (config == null || config.studyReport == null || config.studyReport.infectious == null) {
            return null;
        }
        List<String> candidateList = new ArrayList<>();
        if (score >= 80.0) {
            if (config.studyReport.infectious.good != null) candidateList.addAll(config.studyReport.infectious.good);

        } else if (score < 80.0 && score >= 60.0) {
            if (config.studyReport.infectious.ordinary != null) candidateList.addAll(config.studyReport.infectious.ordinary);

        } else {
            if (config.studyReport.infectious.pool != null) candidateList.addAll(config.studyReport.infectious.pool);
        }
        if (candidateList.isEmpty()) {
            return null;
        }
        int random = new Random().nextInt(candidateList.size());
        return candidateList.get(random);
    }

    /**
     * Uses the same banding and random choice as getFluentReportText, over the integrity phrases.
     */
    public String getIntegrityReportText(double score) {
        if (config == null || config.studyReport == null || config.studyReport.integrity == null) {
            return null;
        }
        List<String> candidateList = new ArrayList<>();
        if (score >= 80.0) {
            if (config.studyReport.integrity.good != null) candidateList.addAll(config.studyReport.integrity.good);

        } else if (score < 80.0 && score >= 60.0) {
            if (config.studyReport.integrity.ordinary != null) candidateList.addAll(config.studyReport.integrity.ordinary);

        } else {
            if (config.studyReport.integrity.pool != null) candidateList.addAll(config.studyReport.integrity.pool);
        }
        if (candidateList.isEmpty()) {
            return null;
        }
        int random = new Random().nextInt(candidateList.size());
        return candidateList.get(random);
    }

    /**
     * Returns the list held by config directly, or null when no config is loaded or the server
     * left the field out.
     */
    public List<String> getLessonPageGoal() {
        if (config != null) {
            return config.lessonPageGoal;
        }
        return null;
    }

    /**
     * Uses the same banding and random choice as getFluentReportText, over the pronounce phrases.
     */
    public String getPronounceReportText(double score) {
        if (config == null || config.studyReport == null || config.studyReport.pronounce == null) {
            return null;
        }
        List<String> candidateList = new ArrayList<>();
        if (score >= 80.0) {
            if (config.studyReport.pronounce.good != null) candidateList.addAll(config.studyReport.pronounce.good);

        } else if (score < 80.0 && score >= 60.0) {
            if (config.studyReport.pronounce.ordinary != null) candidateList.addAll(config.studyReport.pronounce.ordinary);

        } else {
            if (config.studyReport.pronounce.pool != null) candidateList.addAll(config.studyReport.pronounce.pool);
        }
        if (candidateList.isEmpty()) {
            return null;
        }
        int random = new Random().nextInt(candidateList.size());
        return candidateList.get(random);
    }

    /**
     * Uses the same banding and random choice as getFluentReportText, over the selfBelief phrases.
     */
    public String getSelfBeliefReportText(double score) {
        if (config == null || config.studyReport == null || config.studyReport.selfBelief == null) {
            return null;
        }
        List<String> candidateList = new ArrayList<>();
        if (score >= 80.0) {
            if (config.studyReport.selfBelief.good != null) candidateList.addAll(config.studyReport.selfBelief.good);

        } else if (score < 80.0 && score >= 60.0) {
            if (config.studyReport.selfBelief.ordinary != null) candidateList.addAll(config.studyReport.selfBelief.ordinary);

        } else {
            if (config.studyReport.selfBelief.pool != null) candidateList.addAll(config.studyReport.selfBelief.pool);
        }
        if (candidateList.isEmpty()) {
            return null;
        }
        int random = new Random().nextInt(candidateList.size());
        return candidateList.get(random);
    }

    /**
     * Feature switches read false until a config is loaded and again after clear().
     */
    public boolean isShowAiToolsTab() {
        if (config != null) {
            return config.showAiToolsTab;
        }
        return false;
    }

    public boolean isShowSSFY() {
        if (config != null) {
            return config.showSSFY;
        }
        return false;
    }

    public boolean isShowTSCY() {
        if (config != null) {
            return config.showTSCY;
        }
        return false;
    }

    /**
     * Returns at once with NET_ERROR_CODE when there is no network, before touching the cache or
     * starting a request. Otherwise the result comes back through HttpSubscriber's onApiError or
     * onApiSuccess.
     */
    public void fetchConfig(ConfigCallback callback) {
        if (!NetworkUtils.isNetworkConnected(AppContext.getApplication())) {
            if (callback != null) {
                callback.onError(ConfigCallback.NET_ERROR_CODE,
                        AppContext.getApplication().getString(R.string.base_loading_net_error));
            }
            return;
        }

        // Because the cache is cleared here, it stays empty while the request is running, even if
        // every attempt later fails.
        reportCache.clear(); // 每次拉取的时候都要清除

        ApiCreator.getInstance().createService(ConfigApi.class).fetchCommonConfig()
                .compose(RxTransformers.io()).compose(RxTransformers.main()).subscribeWith(new HttpSubscriber<CommonConfigEntity>() {
            @Override
            public void onApiError(ApiException error) {
                // After three failed retries, logs a failure event, resets the counter for the
                // next fetch and passes the server error to the callback. Earlier failures start a
                // new fetchConfig with the same callback, which repeats the connectivity check.
                // Counter trace: failures at 0, 1 and 2 retry, and the failure at 3 reports.
                if (retryCount >= maxRetries) {
                    AdStatUtil.logAdEventBasic(AppContext.getApplication(), "api_config_fail", null);
                    retryCount = 0;
                    if (callback != null) {
                        callback.onError(error.code, error.getMessage());
                    }
                } else {
                    fetchConfig(callback);
                    retryCount++;
                }
            }

            @Override
            public void onApiSuccess(CommonConfigEntity responseBody) {
                // Reset before the null check, so an empty response also ends the retry chain and
                // is not retried.
                retryCount = 0;
                if (responseBody == null) {
                    if (callback != null) {
                        callback.onError(ConfigCallback.EMPTY_RESPONSE_CODE,
                                "未返回信息,请稍后再试");
                    }
                    return;
                }
                LogUtils.logObject("接口：通用-配置请-求成功");
                configLoaded = true;
                // Replacing config makes every getter reflect the new server values at once.
                config = responseBody;
                AdStatUtil.logAdEventBasic(AppContext.getApplication(),
                        "api_config_request_success", null);
                if (retryPending) {
                    retryPending = false;
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Reads the privacy content from a bundled asset; an empty or unreadable file shows a toast
     * and reports an error to the listener.
     */
    public void showPrivacyDialog(FragmentActivity activity, PrivacyListener _listener) {
        String json = FileUtils.readAssetAsText(AppContext.getApplication(),
                "privacy_properties2.json");
        if (TextUtils.isEmpty(json)) {
            Toast.makeText(activity,"隐私协议内容有误",Toast.LENGTH_SHORT).show();
            if (_listener != null) {
                _listener.onError(activity.getString(R.string.base_response_error_msg));
            }
            return;
        }
        MainPrivacyEntity privacyEntity = GsonUtils.fromJson(json, MainPrivacyEntity.class);
        // Needs a live activity and parsed content. If the user has already agreed and a listener
        // exists, the listener gets onResult(false) instead of a dialog.
        if (AppContext.isActivityAlive(activity) && privacyEntity != null) {
            // When agreement is recorded but no listener is given, this condition fails and the
            // dialog is shown anyway.
            if (PrivacyDialogHelper.isAgreed() && _listener != null) {
                _listener.onResult(false);
            } else {
                PrivacyDialogHelper.showPrivacyDialog(activity, privacyEntity, _listener);
            }
        } else {
            // Also reached when JSON parsing yields null; the activity still supplies the error
            // string even when it is no longer alive.
            if (_listener != null) {
                _listener.onError(activity.getString(R.string.base_response_error_msg));
            }
        }
    }

}
