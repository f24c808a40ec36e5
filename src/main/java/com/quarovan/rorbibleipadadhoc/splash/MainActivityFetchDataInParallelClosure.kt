/*
 * Error fallback for an RxJava stream: any Throwable becomes an empty BibleXManResponse list, so
 * the stream still emits.
 */
package com.quarovan.rorbibleipadadhoc.splash

import com.quarovan.rorbibleipadadhoc.splash.models.BibleXManResponse
import io.reactivex.functions.Function

object MainActivityFetchDataInParallelClosure : Function<Throwable, ArrayList<BibleXManResponse>> {
    override fun apply(t: Throwable) = arrayListOf<BibleXManResponse>()
}
