/*
 * Holds the unique device count and app install count as text. Both getters return "" when a value
 * is null.
 */
package com.quarovan.rorbibleipadadhoc.model;

public class InstallCountPOJO {

    private String UniqueDevices;
    private String AppInstalls;

    public String getAppInstalls() {
        return AppInstalls == null ? "" : AppInstalls;
    }

    public String getUniqueDevices() {
        return UniqueDevices == null ? "" : UniqueDevices;
    }

}
