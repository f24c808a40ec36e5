package com.quarovan.rorbibleipadadhoc.service;

import com.quarovan.rorbibleipadadhoc.model.SignInPOJO;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface SaveProfileService {

    @FormUrlEncoded
    @POST("/saveProfile.php")
    void saveProfile(@Field("email") String email, @Field("first_name") String firstName,
                     @Field("last_name") String lastName, @Field("phone") String phone,
                     Callback<List<SignInPOJO>> callback);

}
