package com.quarovan.rorbibleipadadhoc.service;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ProdcutVersionService {

    @GET("productDetails.php")
    Call<ResponseBody> getProductDetails(@Query("ProductSKU") String productSKU);

}
