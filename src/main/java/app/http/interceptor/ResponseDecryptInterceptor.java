/*
 * Decrypts the "data" field of successful JSON responses before the rest of the client sees them.
 * intercept runs the request first and then passes the response to decryptResponse. That method
 * skips non-2xx, 204 and 205 responses, and any response when no provider is set or encryption is
 * off. decryptBody reads the whole body, swaps the encrypted data string for the JSON value it
 * decrypts to, and returns a new body with the same media type. Failures while doing so become an
 * ApiException that carries a numeric code and the raw body text.
 */
package app.http.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.calvobex.base.http.ApiCreator;
import com.syridor.common.LogUtils;

import exception.ApiException;
import encoding.Encoder;
import network.CryptoProvider;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.HttpException;

/**
 * @description 响应解密拦截器
 */
public class ResponseDecryptInterceptor implements Interceptor {

    private static final String DATA_KEY = "data";

    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return decryptResponse(response);
    }

    private Response decryptResponse(Response response) throws IOException {
        if (response == null) {
            return null;
        }
        ResponseBody body = response.body();
        int code = response.code();
        // Out of range the body is returned unread. For example, a 404 error page or an empty 204
        // reply is never parsed as JSON.
        if (code < 200 || code >= 300 || code == HttpURLConnection.HTTP_RESET || code == HttpURLConnection.HTTP_NO_CONTENT) {
            return response;
        }

        CryptoProvider provider = ApiCreator.getInstance().getEncryptionProvider();

        if (provider == null || !provider.isEncryptEnabled()) {
            return response;
        }

        body = decryptBody(body);
        return response.newBuilder().body(body).build();
    }

    /**
     * Reading with string() consumes the body, so the original is closed in finally and a fresh
     * body is built from the text. A null body stays null.
     */
    private ResponseBody decryptBody(ResponseBody body) throws IOException {
        if (body == null) {
            return null;
        }
        String bodyString = "";
        MediaType mediaType = body.contentType();
        try {
            CryptoProvider provider = ApiCreator.getInstance().getEncryptionProvider();
            bodyString = body.string();
            JSONObject jsonObject = new JSONObject(bodyString);
            // optString yields "" for a missing key, so responses without data pass through with
            // their JSON only re-serialised.
            String dataString = jsonObject.optString(DATA_KEY);

            Object dataValue = dataString;
            if (!TextUtils.isEmpty(dataString)) {
                try {
                    // The decrypted text may be any JSON value (object, array, string or number),
                    // and that value replaces the string. A Gson parse exception triggers one more
                    // identical attempt, and a second failure goes to the outer handler.
                    dataValue = decodeWithFallback(provider, dataString);
                } catch (JsonSyntaxException | JsonIOException e) {
                    dataValue = decodeWithFallback(provider, dataString);
                }

                jsonObject.put(DATA_KEY, dataValue);
            }

            String responseInfo = jsonObject.toString();

            try {
                if (ApiCreator.getInstance().isDebug()) {
                    LogUtils.logObject(Encoder.encode(responseInfo));
                } else {
                    LogUtils.logObject(responseInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return ResponseBody.create(mediaType, responseInfo);
        } catch (Exception e) {
            // The error codes are: -103 for HttpException, -105 for IllegalStateException, -104
            // for the Gson JSON exceptions, and -1 for anything else, such as org.json's
            // JSONException. bodyString holds whatever text was read before the failure.
            int code = -1;
            String message = "";
            if (e instanceof HttpException) {
                code = -103;
            } else if (e instanceof IllegalStateException) {
                code = -105;
            } else if (e instanceof JsonIOException || e instanceof JsonSyntaxException) {
                // 处理JSON相关异常
                code = -104;
            }
            throw new ApiException(message, code, bodyString);
        } finally {
            body.close();
        }
    }

    private Object decodeWithFallback(CryptoProvider provider, String dataString) throws JSONException {
        String parsedData = provider.decrypt(dataString);
        return new JSONTokener(parsedData).nextValue();
    }
}
