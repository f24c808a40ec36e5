package com.quarovan.rorbibleipadadhoc.service;

import com.quarovan.rorbibleipadadhoc.splash.models.BibleXManResponse;
import com.quarovan.rorbibleipadadhoc.splash.models.PrayerNetworkResponse;
import com.quarovan.rorbibleipadadhoc.splash.models.ScriptureReadingToday;

import java.util.ArrayList;

import retrofit.http.GET;
import retrofit.http.Query;

// The six feeds of the dashboard; synchronous calls, run in parallel by splash.MainActivity
public interface DashboardService {

    @GET("/dashboard/adverts.php")
    ArrayList<BibleXManResponse> getAdverts(@Query("type") String type);

    @GET("/dashboard/adverts.php")
    ArrayList<PrayerNetworkResponse> getPrayerNetwork(@Query("type") String type);

    @GET("/dashboard/scriptureReadingToday.php")
    ArrayList<ScriptureReadingToday> getScriptureReadingToday(@Query("date") String date);
}
