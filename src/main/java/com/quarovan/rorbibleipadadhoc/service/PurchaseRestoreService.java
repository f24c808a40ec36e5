package com.quarovan.rorbibleipadadhoc.service;

import com.quarovan.rorbibleipadadhoc.model.FreeBibleResponseObjPOJO;
import com.quarovan.rorbibleipadadhoc.model.GetAudioBibleModel;
import com.quarovan.rorbibleipadadhoc.model.ProductPOJO;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface PurchaseRestoreService {

    @GET("/productRestore.php")
    void productRestore(@Query("email") String email, Callback<List<ProductPOJO>> callback);

    @GET("/audioBibleFiles.php")
    void getAudioBibleFiles(@Query("ProductSKU") String productSKU, Callback<List<GetAudioBibleModel>> callback);

    @GET("/freeBibles.php")
    void getFreeBibles(Callback<FreeBibleResponseObjPOJO> callback);

}
