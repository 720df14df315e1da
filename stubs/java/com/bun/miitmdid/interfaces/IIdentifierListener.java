/*
 * Interface of the MSA OAID SDK (vendor AAR, not served).
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
