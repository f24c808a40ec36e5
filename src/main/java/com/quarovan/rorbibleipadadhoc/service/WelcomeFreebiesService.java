/*
 * Retrofit 1 endpoint that sends an email, a device UDID and a userData string as a form-encoded
 * POST, then delivers the server's list of PushWelcomeFreebiesPOJO to the callback asynchronously.
 */
package com.quarovan.rorbibleipadadhoc.service;

import com.quarovan.rorbibleipadadhoc.model.PushWelcomeFreebiesPOJO;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface WelcomeFreebiesService {

    @FormUrlEncoded
    @POST("/freebiesWelcomeCapture.php")
    void getFreeBibleWelcome(@Field("email") String email, @Field("deviceUDID") String deviceUDID,
                             @Field("userData") String userData,
                             Callback<List<PushWelcomeFreebiesPOJO>> response);

}
