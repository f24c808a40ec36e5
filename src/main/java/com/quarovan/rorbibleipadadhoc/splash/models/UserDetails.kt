/*
 * Carries a user's email, first and last name, phone and profile image URL, which Gson maps from
 * the JSON keys named below.
 */
package com.quarovan.rorbibleipadadhoc.splash.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserDetails (
        @SerializedName("email")
        @Expose
        var email: String,
        @SerializedName("firstname")
        @Expose
        var firstname: String,
        @SerializedName("lastname")
        @Expose
        var lastname: String,
        @SerializedName("phone")
        @Expose
        var phone: String,
        @SerializedName("profileImageUrl")
        @Expose
        var profileImageUrl: String
)
