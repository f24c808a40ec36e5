package com.quarovan.rorbibleipadadhoc.service;

import com.quarovan.rorbibleipadadhoc.model.FreeUser;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface FreeUserService {

    @FormUrlEncoded
    @POST("/freeUserCapture.php")
    void saveFreeUserData(@Field("email") String email, @Field("deviceudid") String deviceudid,
                          @Field("jsonData") String jsonData, Callback<FreeUser> callback);

}
