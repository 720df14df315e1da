/*
 * Two distinct integer request code constants, 1000 and 1001.
 */
package com.calvobex.base.common;

public class RequestCodes {

    public static final int REQUEST_CODE_FIRST = 1000;

    public static final int REQUEST_CODE_SECOND = 1001;

}
