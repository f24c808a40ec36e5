package com.quarovan.rorbibleipadadhoc.model;

/**
 *  Root POJO holding the synced user data.
 */

public class SyncDataPOJO {

    /**
     * UserData stays null unless it is set.
     */
    public UserDataPOJO UserData;

}
