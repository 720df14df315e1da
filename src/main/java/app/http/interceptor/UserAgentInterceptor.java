/*
 * Adds identity and session headers to every request. The User-Agent string is built once in the
 * constructor and reused, and it falls back to "" if building it throws. On each call, intercept
 * adds that User-Agent, adds a NOT=1 header while AppConfig.releaseEnabled is false, and adds the
 * cached login token when one is stored. addHeader appends, so headers already on the request with
 * the same names stay alongside the new ones.
 */
package app.http.interceptor;

import android.os.Build;
import android.text.TextUtils;

import com.syridor.common.AppConfig;
import com.syridor.common.AppContext;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import cache.CacheStore;

public class UserAgentInterceptor implements Interceptor {
    private String userAgent;
    private static final String USER_AGENT_HEADER = "User-Agent";
    private static final String NOT_HEADER = "NOT";
    private static final String EMPTY_STRING = "";
    private static final String TOKEN_HEADER = "token";
    private static final String LOGIN_TOKEN_KEY = "kyb_login_token";

    public UserAgentInterceptor() {
        String userAgent;
        try {
            userAgent = buildUserAgent();
        } catch (Exception e) {
            e.printStackTrace();
            userAgent = "";
        }
        this.userAgent = userAgent;
    }

    /**
     * Reads the platform's internal web user-agent template through reflection on its resource id,
     * and uses "" if that lookup fails. It then fills the template with a device fragment and
     * "Mobile ". For example, release "13", locale en_US and build id "TQ3A" give "13; en-us
     * Build/TQ3A". An empty template always formats to "".
     */
    private String buildUserAgent() {
        String userAgent = null;
        try {
            Class<?> internalRClass = Class.forName("com.android.internal.R$string");
            Field webUserAgentField = internalRClass.getDeclaredField("web_user_agent");

            Integer resId = (Integer) webUserAgentField.get(null);
            userAgent = AppContext.getApplication().getString(resId);
        } catch (Exception e) {
            // ignored
        }
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = EMPTY_STRING;
        }
        Locale locale = Locale.getDefault();
        StringBuffer buffer = new StringBuffer();
        String version = Build.VERSION.RELEASE;
        if (version.length() > 0) {
            buffer.append(version);
        } else {
            // default to "1.0"
            buffer.append("1.0");
        }
        buffer.append("; ");
        String language = locale.getLanguage();
        if (language != null) {
            buffer.append(language.toLowerCase(locale));
            String country = locale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                buffer.append("-");
                buffer.append(country.toLowerCase(locale));
            }
        } else {
            buffer.append(EMPTY_STRING);
        }
        // The model is added only when the platform codename equals the empty constant; otherwise
        // the fragment leaves it out.
        if (EMPTY_STRING.equals(Build.VERSION.CODENAME)) {
            String model = Build.MODEL;
            if (model.length() > 0) {
                buffer.append("; ");
                buffer.append(model);
            }
        }
        String id = Build.ID;
        if (id.length() > 0) {
            buffer.append(" Build/");
            buffer.append(id);
        }
        return String.format(userAgent, buffer, "Mobile ");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        builder.addHeader(USER_AGENT_HEADER, userAgent);

        if (!isFlagSet()) {
            builder.addHeader(NOT_HEADER, "1");
        }

        // The token is read from the cache on every request, so a login or logout takes effect on
        // the next call without rebuilding the interceptor.
        String token = CacheStore.getString(LOGIN_TOKEN_KEY);
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader(TOKEN_HEADER, token);
        }
        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }

    private boolean isFlagSet() {
        return AppConfig.releaseEnabled;
    }

}
