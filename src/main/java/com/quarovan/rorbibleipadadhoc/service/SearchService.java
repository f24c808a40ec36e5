package com.quarovan.rorbibleipadadhoc.service;

import com.quarovan.rorbibleipadadhoc.model.SearchPOJO;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface SearchService {

    @GET("/search.php")
    void search(@Query("keyword") String keyword, Callback<List<SearchPOJO>> callback);

}
