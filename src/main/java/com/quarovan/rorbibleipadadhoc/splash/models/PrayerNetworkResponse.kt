/*
 * Describes one advert as Gson reads it: its title, subtitle, description, ID and type, the action
 * text and URL, the banner and video URLs, and the deep-link and short-link values.
 */
package com.quarovan.rorbibleipadadhoc.splash.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * videoURL is typed Any, so Gson stores whatever JSON value arrives there, whether a map, list,
 * string, number or boolean, and any code that reads it has to check its type first.
 */
data class PrayerNetworkResponse(
    @SerializedName("actionText")
    @Expose
    var actionText: String,
    @SerializedName("actionURL")
    @Expose
    var actionURL: String,
    @SerializedName("advertDescription")
    @Expose
    var advertDescription: String,
    @SerializedName("advertID")
    @Expose
    var advertID: String,
    @SerializedName("advertSubTitle")
    @Expose
    var advertSubTitle: String,
    @SerializedName("advertTitle")
    @Expose
    var advertTitle: String,
    @SerializedName("advertType")
    @Expose
    var advertType: String,
    @SerializedName("bannerURL")
    @Expose
    var bannerURL: String,
    @SerializedName("deepLink")
    @Expose
    var deepLink: String,
    @SerializedName("deepValue")
    @Expose
    var deepValue: String,
    @SerializedName("shortLink")
    @Expose
    var shortLink: String,
    @SerializedName("videoURL")
    @Expose
    var videoURL: Any
)
