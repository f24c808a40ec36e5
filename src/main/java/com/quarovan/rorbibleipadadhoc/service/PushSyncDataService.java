package com.quarovan.rorbibleipadadhoc.service;

import com.quarovan.rorbibleipadadhoc.model.PushSyncDataPOJO;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface PushSyncDataService {

    @FormUrlEncoded
    @POST("/pushSyncData.php")
    void pushDataToServer(@Field("UserID") String userID, @Field("userData") String userData,
                          Callback<List<PushSyncDataPOJO>> callback);

}
