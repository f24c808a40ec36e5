package com.quarovan.rorbibleipadadhoc.service;

import com.quarovan.rorbibleipadadhoc.model.SignInPOJO;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface SignInService {

    @FormUrlEncoded
    @POST("/signIn.php")
    void signIn(@Field("email") String email, @Field("password") String password,
                @Field("registrationID") String registrationID, Callback<List<SignInPOJO>> callback);

}
