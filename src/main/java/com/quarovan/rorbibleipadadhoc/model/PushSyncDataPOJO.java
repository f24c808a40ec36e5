/*
 * Pairs a user ID with a last-sync date, both held as public Strings.
 */
package com.quarovan.rorbibleipadadhoc.model;

public class PushSyncDataPOJO {

    public String UserID;
    public String lastSyncDate;
}
