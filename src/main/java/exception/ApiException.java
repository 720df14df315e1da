package exception;

import java.io.IOException;

/**
 * A failed request: a business code from the server (BaseResponse.code other than 200) or a local
 * negative code (-101 network, -102 timeout, -103 HTTP, -104 JSON, -105 state, -1 other). body
 * holds the raw response text when there was one.
 */
public class ApiException extends IOException {
    public int code;
    public String message;
    public String body;

    public ApiException(String message, int code) {
        this(message, code, null);
    }

    public ApiException(String message, int code, String body) {
        super(message);
        this.message = message;
        this.code = code;
        this.body = body;
    }
}
