package com.quarovan.rorbibleipadadhoc.service;

import com.quarovan.rorbibleipadadhoc.model.SignInPOJO;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ChangePasswordService {

    @FormUrlEncoded
    @POST("/changePassword.php")
    void changePassword(@Field("email") String email, @Field("old_password") String oldPassword,
                        @Field("new_password") String newPassword, Callback<List<SignInPOJO>> callback);

}
