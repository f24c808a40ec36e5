/*
 * Holds one advert's text, links and media fields; every field is a non-null String except
 * videoURL, which accepts any type.
 */
package com.quarovan.rorbibleipadadhoc.splash.models

data class BibleXManResponse(

        var actionText: String,
        var actionURL: String,
        var advertDescription: String,
        var advertID: String,
        var advertSubTitle: String,
        var advertTitle: String,
        var advertType: String,
        var bannerURL: String,
        var deepLink: String,
        var deepValue: String,
        var shortLink: String,
        var videoURL: Any
)
