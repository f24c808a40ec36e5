package com.quarovan.rorbibleipadadhoc.service;

import com.quarovan.rorbibleipadadhoc.model.SyncAvailabilityPOJO;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface AnnotationSyncAvailabilityService {

    @GET("/annotationSyncAvailability.php")
    void checkUserAnnoteSync(@Query("ProductSKU") String productSKU, @Query("lastSyncDate") String lastSyncDate,
                             Callback<List<SyncAvailabilityPOJO>> callback);

}
