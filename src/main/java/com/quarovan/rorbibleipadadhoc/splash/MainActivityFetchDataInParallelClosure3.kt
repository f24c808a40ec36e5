/*
 * Error fallback for an RxJava stream: any Throwable becomes an empty ScriptureReadingToday list
 * instead of ending the stream with an error.
 */
package com.quarovan.rorbibleipadadhoc.splash

import com.quarovan.rorbibleipadadhoc.splash.models.ScriptureReadingToday
import io.reactivex.functions.Function

object MainActivityFetchDataInParallelClosure3 : Function<Throwable, ArrayList<ScriptureReadingToday>> {
    override fun apply(t: Throwable) = arrayListOf<ScriptureReadingToday>()
}
