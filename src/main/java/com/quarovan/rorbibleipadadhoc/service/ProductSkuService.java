package com.quarovan.rorbibleipadadhoc.service;

import com.quarovan.rorbibleipadadhoc.model.ProductPOJO;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface ProductSkuService {

    @GET("/productDetails.php")
    void getProductDetails(@Query("ProductSKU") String productSKU, Callback<List<ProductPOJO>> callback);

}
