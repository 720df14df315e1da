/*
 * Stand-in for the MSA OAID SDK's empty supplier (vendor AAR, not served): no id.
 */
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

public class IdSupplierImpl implements IdSupplier {

    @Override
    public String getOAID() {
        return "";
    }
}
