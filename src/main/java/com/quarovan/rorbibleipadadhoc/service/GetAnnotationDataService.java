package com.quarovan.rorbibleipadadhoc.service;

import com.quarovan.rorbibleipadadhoc.model.AnnotationSyncDataPOJO;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GetAnnotationDataService {

    @GET("/getAnnotationData.php")
    void getAnnotationFromServer(@Query("ProductSKU") String productSKU, Callback<AnnotationSyncDataPOJO> callback);

}
