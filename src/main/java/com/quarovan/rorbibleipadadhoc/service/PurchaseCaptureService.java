package com.quarovan.rorbibleipadadhoc.service;

import com.quarovan.rorbibleipadadhoc.model.PurchaseCapturePOJO;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface PurchaseCaptureService {

    @FormUrlEncoded
    @POST("/purchaseCapture.php")
    void purchaseCapture(@Field("email") String email, @Field("ProductSKU") String productSKU,
                         @Field("orderID") String orderID, @Field("price") String price,
                         @Field("currency") String currency, @Field("paymentType") String paymentType,
                         @Field("status") String status, @Field("deviceType") String deviceType,
                         Callback<List<PurchaseCapturePOJO>> callback);

}
