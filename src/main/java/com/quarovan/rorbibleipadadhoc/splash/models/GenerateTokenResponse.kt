/*
 * Holds the email and user token that Gson reads from the JSON keys of the same names.
 */
package com.quarovan.rorbibleipadadhoc.splash.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GenerateTokenResponse (

        @SerializedName("email")
        @Expose
        var email: String,
        @SerializedName("userToken")
        @Expose
        var userToken: String
)
