package com.quarovan.rorbibleipadadhoc.service;

import com.quarovan.rorbibleipadadhoc.model.ProductPOJO;
import com.quarovan.rorbibleipadadhoc.studycenter.StudyResourceResponse;
import com.quarovan.rorbibleipadadhoc.studyplanner.StudyPlannersResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface BiblesService {

    @GET("/bibles.php")
    void index(Callback<List<ProductPOJO>> callback);

    @GET("/studyPlanners.php")
    void getStudyPlanners(Callback<ArrayList<StudyPlannersResponse>> callback);

    @GET("/studyPlanners.php")
    void searchPlannersByKeyword(@Query("keyword") String keyword, Callback<ArrayList<StudyPlannersResponse>> callback);

    @GET("/studyResources.php")
    void getStudyResources(Callback<List<StudyResourceResponse>> callback);

}
