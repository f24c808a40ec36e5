package com.quarovan.rorbibleipadadhoc.service;

import com.quarovan.rorbibleipadadhoc.model.SyncDataPOJO;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GetSyncDataService {

    @GET("/getSyncData.php")
    void getDataFromServer(@Query("UserID") String userID, Callback<SyncDataPOJO> callback);

}
