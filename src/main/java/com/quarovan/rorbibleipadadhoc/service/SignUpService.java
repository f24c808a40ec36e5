package com.quarovan.rorbibleipadadhoc.service;

import com.quarovan.rorbibleipadadhoc.model.SignInPOJO;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface SignUpService {

    @FormUrlEncoded
    @POST("/signUp.php")
    void signUp(@Field("first_name") String firstName, @Field("last_name") String lastName,
                @Field("email") String email, @Field("password") String password,
                Callback<List<SignInPOJO>> callback);

}
