/*
 * Plain data holder for a video source string and a count, printable through toString.
 */
package com.calvobex.base.config;

import com.syridor.common.NotProguard;

@NotProguard
public class CertEntity {

    public String videoFrom;

    public int afterCount;

    @Override
    public String toString() {
        return "CertEntity{" +
                "videoFrom='" + videoFrom + '\'' +
                ", afterCount=" + afterCount +
                '}';
    }

}
