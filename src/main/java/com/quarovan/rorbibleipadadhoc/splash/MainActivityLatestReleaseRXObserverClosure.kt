/*
 * SingleObserver for a list of BibleXManResponse: on success it logs the first element under the
 * tag "prayyy", and errors are ignored.
 */
package com.quarovan.rorbibleipadadhoc.splash

import android.util.Log
import com.quarovan.rorbibleipadadhoc.splash.models.BibleXManResponse
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class MainActivityLatestReleaseRXObserverClosure internal constructor() : SingleObserver<ArrayList<BibleXManResponse>> {
    override fun onError(e: Throwable) {
    }

    override fun onSubscribe(d: Disposable) = TODO("not implemented")

    override fun onSuccess(t: ArrayList<BibleXManResponse>) {
        Log.e("prayyy", "" + t[0].toString())
    }
}
