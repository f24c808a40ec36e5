package com.quarovan.rorbibleipadadhoc.service;

import com.quarovan.rorbibleipadadhoc.model.SignInPOJO;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface UDIDService {

    @FormUrlEncoded
    @POST("/udidCapture.php")
    void udidCapture(@Field("deviceUDID") String deviceUDID, @Field("deviceToken") String deviceToken,
                     @Field("deviceType") String deviceType, @Field("UserID") String userID,
                     Callback<List<SignInPOJO>> callback);

}
