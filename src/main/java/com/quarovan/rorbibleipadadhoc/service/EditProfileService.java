package com.quarovan.rorbibleipadadhoc.service;

import com.quarovan.rorbibleipadadhoc.model.EditProfilePOJO;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface EditProfileService {

    @GET("/getProfile.php")
    void getProfileDetails(@Query("email") String email, Callback<List<EditProfilePOJO>> callback);

}
