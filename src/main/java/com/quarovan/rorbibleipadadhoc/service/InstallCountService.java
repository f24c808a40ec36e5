package com.quarovan.rorbibleipadadhoc.service;

import com.quarovan.rorbibleipadadhoc.model.InstallCountPOJO;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;

public interface InstallCountService {

    @GET("/installCount.php")
    void getInstallCount(Callback<List<InstallCountPOJO>> callback);

}
