package com.quarovan.rorbibleipadadhoc.service;

import com.quarovan.rorbibleipadadhoc.model.SignInPOJO;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ChangeEmailService {

    @FormUrlEncoded
    @POST("/changeEmail.php")
    void changeEmail(@Field("email") String email, @Field("new_email") String newEmail,
                     @Field("password") String password, Callback<List<SignInPOJO>> callback);

}
