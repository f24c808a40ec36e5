/*
 * Error fallback for an RxJava stream: any Throwable becomes an empty PrayerNetworkResponse list
 * instead of ending the stream with an error.
 */
package com.quarovan.rorbibleipadadhoc.splash

import com.quarovan.rorbibleipadadhoc.splash.models.PrayerNetworkResponse
import io.reactivex.functions.Function

object MainActivityFetchDataInParallelClosure2 : Function<Throwable, ArrayList<PrayerNetworkResponse>> {
    override fun apply(t: Throwable) = arrayListOf<PrayerNetworkResponse>()
}
