/*
 * Combines six list results into one CachedData by taking the first element of each list. The
 * lists may be empty, for example when one of the empty-list fallbacks above replaced an error, so
 * no index access is used.
 */
package com.quarovan.rorbibleipadadhoc.splash

import com.quarovan.rorbibleipadadhoc.splash.models.BibleXManResponse
import com.quarovan.rorbibleipadadhoc.splash.models.CachedData
import com.quarovan.rorbibleipadadhoc.splash.models.PrayerNetworkResponse
import com.quarovan.rorbibleipadadhoc.splash.models.ScriptureReadingToday
import io.reactivex.functions.Function6

class MainActivityFetchDataInParallelClosure7 internal constructor() : Function6<ArrayList<BibleXManResponse>, ArrayList<PrayerNetworkResponse>, ArrayList<ScriptureReadingToday>, ArrayList<BibleXManResponse>, ArrayList<BibleXManResponse>, ArrayList<BibleXManResponse>, CachedData> {
    override fun apply(
        latestRelease: ArrayList<BibleXManResponse>,
        prayerNetwork: ArrayList<PrayerNetworkResponse>,
        devotionalStudy: ArrayList<ScriptureReadingToday>,
        bibleXMan: ArrayList<BibleXManResponse>,
        studyWithAGoalBanners: ArrayList<BibleXManResponse>,
        memoryVerseOfTheDay: ArrayList<BibleXManResponse>
    ): CachedData {
        return CachedData().apply {
            // firstOrNull assigns null on an empty list, so each of these four response fields is
            // always written, either with an item or with null.
            latestData = latestRelease.firstOrNull()
            prayerNetworkResponse = prayerNetwork.firstOrNull()
            scriptureReadingToday = devotionalStudy.firstOrNull()
            bibleXManResponse = bibleXMan.firstOrNull()

            // The banner URLs are written only when their list has an item, so an empty list
            // leaves CachedData's own default in place. For example, a memory verse list of one
            // item with bannerURL "a" sets the field to "a", and an empty list skips the
            // assignment.
            memoryVerseOfTheDay.firstOrNull()?.let { memoryVerseOfTheDayBannerUrl = it.bannerURL }
            studyWithAGoalBanners.firstOrNull()?.let { studyWithAGoalBannerUrl = it.bannerURL }
        }
    }
}
