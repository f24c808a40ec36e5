package com.quarovan.rorbibleipadadhoc.service;

import com.quarovan.rorbibleipadadhoc.model.ProductPOJO;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;

public interface TranslationsService {

    @GET("/translations.php")
    void index(Callback<List<ProductPOJO>> callback);

}
