/*
 * Writes the URL, the message and the stack trace of an API error through LogUtils. This happens
 * only for code -104 and only once an Application exists; errors with any other code are not
 * logged.
 */
package com.calvobex.base.http;

import android.util.Log;

import com.syridor.common.AppContext;
import com.syridor.common.LogUtils;

import exception.ApiException;

public class ApiLogger {


    public static void logApiError(String url, ApiException ex) {
        if (AppContext.getApplication() != null && ex != null) {
            switch (ex.code) {
                case -104: //数据解析异常
                    String arg = "url = " + url + "\nresponseBody = " + ex.message
                            + "\nApiException = " + Log.getStackTraceString(ex);
                    LogUtils.logObject(arg);
                    break;
            }
        }
    }

}
