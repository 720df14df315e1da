/*
 * Wraps every outgoing POST request that has a body so that the server receives an encrypted JSON
 * payload instead of the original fields. intercept hands the request to encryptRequest, which
 * builds one JSONObject of device parameters, adds the form fields when there are any, and passes
 * its text through encrypt. The result is then placed in a new body under the "data" key. Non-POST
 * requests and POST requests without a body go through unchanged. The rebuilt request keeps its
 * URL, headers and method; only the body is replaced.
 */
package app.http.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calvobex.base.http.ApiCreator;
import com.calvobex.base.http.DeviceInfo;
import com.syridor.common.LogUtils;

import encoding.Encoder;
import network.CryptoProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 请求加密拦截器
 */
public class RequestEncryptInterceptor implements Interceptor {
    private static final String VERSION_KEY = "version";
    private static final String DATA_KEY = "data";
    private static final String COMMON_PARAMS_KEY = "commonParams";
    private static final String EXTRA_PARAMS_KEY = "extraParams";
    private static final String METHOD_POST = "POST";


    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request newRequest = encryptRequest(request);
        return chain.proceed(newRequest);
    }

    /**
     * Uses the provider that ApiCreator holds at call time; when none is set, the JSON is sent as
     * plain text under the same key.
     */
    private String encrypt(String data) {
        CryptoProvider provider = ApiCreator.getInstance().getEncryptionProvider();
        if (provider != null) {
            return provider.encrypt(data);
        }
        return data;
    }

    private Request encryptRequest(Request request) {
        String method = request.method();
        LogUtils.logObject(request.url());
        // Only POST requests are rewritten; GET and the other methods keep their original request,
        // including any body.
        if (!TextUtils.equals(METHOD_POST, method)) {

            return request;
        }
        RequestBody body = request.body();
        if (body == null) {
            return request;
        }

        JSONObject json = new JSONObject();
        RequestBody newBody = null;

        try {
            // commonParams is built from the full request URL string, or from "" when any part of
            // that chain is null. A JSONException here is only printed, so the payload is still
            // built without this key.
            json.put(COMMON_PARAMS_KEY, DeviceInfo.buildParams(request.url()!=null && request.url().url()!=null && request.url().url().toString()!=null ? request.url().url().toString() : ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Form fields are copied into extraParams, and the new form carries only version=1 and the
        // encrypted data field.
        if (body instanceof FormBody) {
            FormBody.Builder builder = new FormBody.Builder();
            builder.addEncoded(VERSION_KEY, "1");

            try {
                FormBody formBody = (FormBody) body;
                JSONObject extraJson = new JSONObject();

                Map<String, JSONArray> map = new HashMap<>();

                int size = formBody.size();

                // Groups the values by encoded field name, in order. Names and values stay
                // URL-encoded because the encoded accessors are used.
                for (int i = 0; i < size; i++) {
                    String encodedName = formBody.encodedName(i);
                    String encodedValue = formBody.encodedValue(i);

                    JSONArray array;

                    if (map.containsKey(encodedName)) {
                        array = map.get(encodedName);
                        if (array != null) {
                            array.put(array.length(), encodedValue);
                        }
                    } else {
                        array = new JSONArray();
                        array.put(encodedValue);
                    }
                    map.put(encodedName, array);
                }

                // A name seen once becomes a plain string and a repeated name becomes an array;
                // for example a=1&a=2&b=3 gives {"a":["1","2"],"b":"3"}. HashMap order means the
                // keys may come out in any order.
                for (Map.Entry<String, JSONArray> entry : map.entrySet()) {
                    JSONArray jsonArray = entry.getValue();
                    Object value;
                    if (jsonArray.length() == 1) {
                        value = jsonArray.get(0);
                    } else {
                        value = jsonArray;
                    }

                    extraJson.put(entry.getKey(), value);
                }
                json.put(EXTRA_PARAMS_KEY, extraJson);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            builder.add(DATA_KEY, encrypt(json.toString()));

            newBody = builder.build();
        } else if (body instanceof MultipartBody) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            MultipartBody multipartBody = (MultipartBody) body;
            String data = DATA_KEY;
            builder.addFormDataPart(data, encrypt(json.toString()));
            for (int i = 0; i < multipartBody.size(); i++) {
                builder.addPart(multipartBody.part(i));
            }

            final String requestContent = json.toString();

            if (ApiCreator.getInstance().isDebug()) {
                LogUtils.logObject(request.url());

                LogUtils.logInfo(Encoder.encode(requestContent));
            } else {

                LogUtils.logInfo(requestContent);
            }
            // The builder's default type differs, so FORM is set explicitly to keep a
            // multipart/form-data body.
            builder.setType(MultipartBody.FORM);
            newBody = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            builder.addEncoded(VERSION_KEY, "1");

            builder.add(DATA_KEY, encrypt(json.toString()));

            newBody = builder.build();
        }


        // In debug mode the payload is logged through Encoder.encode; otherwise the plain JSON
        // text is logged.
        if (ApiCreator.getInstance().isDebug()) {
            LogUtils.logObject(Encoder.encode(json.toString()));
        } else {

            LogUtils.logObject(json.toString());
        }



        // The original method is passed back in so the builder keeps POST with the rewritten body.
        return request.newBuilder().method(request.method(), newBody).build();
    }
}
