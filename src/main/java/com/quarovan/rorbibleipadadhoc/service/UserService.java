/*
 * Declares Retrofit 1 endpoints for user lookups, donation recording and user-token exchange. Each
 * method sends its parameters as URL query values on a GET and hands the parsed JSON array to the
 * given Callback asynchronously instead of returning it. In the donation flow, captureDonation
 * records a payment under a txRef and updateDonationInfo later reports the charge outcome for that
 * same txRef.
 */
package com.quarovan.rorbibleipadadhoc.service;

import com.quarovan.rorbibleipadadhoc.model.SignInPOJO;
import com.quarovan.rorbibleipadadhoc.splash.models.GenerateTokenResponse;
import com.quarovan.rorbibleipadadhoc.sponsorship.models.UserDetails;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface UserService {

    /**
     * Results come back as a JSON array of UserDetails, so a lookup by one email still arrives as
     * a list rather than a single object.
     */
    @GET("/giving/userDetails.php")
    void getUserByEmail(@Query("email") String email, Callback<ArrayList<UserDetails>> callback);

    @GET("/giving/givingCapture.php")
    void captureDonation(@Query("email") String email, @Query("fullname") String fullname,
                         @Query("currency") String currency, @Query("amount") String amount,
                         @Query("txRef") String txRef, Callback<ArrayList<UserDetails.UploadPaymentReponse>> callback);


    /**
     * Uses the same txRef passed earlier to captureDonation, so the status update joins the
     * captured payment; amount and currency are sent again as plain strings.
     */
    @GET("/giving/givingCallback.php")
    void updateDonationInfo(@Query("txRef") String txRef, @Query("amount") String amount,
                            @Query("chargeResponseCode") String chargeResponseCode, @Query("currency") String currency,
                            @Query("status") String status, Callback<ArrayList<UserDetails.UploadPaymentReponse>> callback);

    // /dep/deeplinkUserToken.php
    @GET("/dep/deeplinkUserToken.php")
    void generateTokenForUser(@Query("email") String email,
                              Callback<ArrayList<GenerateTokenResponse>> callback);

    // /dep/userDetailsToken.php?userToken=
    @GET("/dep/userDetailsToken.php")
    void getUserDetails(@Query("userToken") String userToken, Callback<ArrayList<SignInPOJO>> callback);


}
