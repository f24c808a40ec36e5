package com.quarovan.rorbibleipadadhoc.service;

import com.quarovan.rorbibleipadadhoc.model.ForgotPasswordPOJO;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ForgotPasswordService {

    @FormUrlEncoded
    @POST("/forgotPassword.php")
    void forgotPassword(@Field("email") String email, Callback<List<ForgotPasswordPOJO>> callback);

}
