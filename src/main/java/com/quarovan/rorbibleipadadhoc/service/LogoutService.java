package com.quarovan.rorbibleipadadhoc.service;

import com.quarovan.rorbibleipadadhoc.model.SignInPOJO;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;

public interface LogoutService {

    @GET("/logout.php")
    void logout(Callback<List<SignInPOJO>> callback);

}
