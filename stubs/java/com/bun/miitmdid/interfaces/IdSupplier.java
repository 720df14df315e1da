/*
 * Interface of the MSA OAID SDK (vendor AAR, not served).
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
