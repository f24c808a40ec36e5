package com.quarovan.rorbibleipadadhoc.service;

import com.quarovan.rorbibleipadadhoc.model.SyncAvailabilityPOJO;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface SyncAvailabilityService {

    @GET("/syncAvailability.php")
    void checkUserSyncAvailability(@Query("UserID") String userID, @Query("lastSyncDate") String lastSyncDate,
                                   Callback<List<SyncAvailabilityPOJO>> callback);

}
