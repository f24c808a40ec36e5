/*
 * Holds two LiveData streams for study-center screens: planner progress lists and the SKU of a
 * Bible to update. Each value is set by posting to a private MutableLiveData and is read through a
 * read-only LiveData.
 */
package com.quarovan.rorbibleipadadhoc.studycenter

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.quarovan.rorbibleipadadhoc.studyplanner.StudyPlannersResponse

class StudyCenterViewModel : ViewModel() {

    private val _plannerProgress: MutableLiveData<ArrayList<StudyPlannersResponse>> = MutableLiveData()
    val plannerProgress : LiveData<ArrayList<StudyPlannersResponse>>
        get() = _plannerProgress

    fun setResponse(list : ArrayList<StudyPlannersResponse>) {
        // postValue may be called from any thread. Observers receive the value on the main thread,
        // and if several posts happen before dispatch, only the last one is delivered.
        this._plannerProgress.postValue(list)
    }

    var _bibleSkuToUpdate: MutableLiveData<String> = MutableLiveData()
    val bibleSkuToUpdate : LiveData<String>
        get() = _bibleSkuToUpdate

    fun updateBible(sku: String){
        this._bibleSkuToUpdate.postValue(sku)
    }

}
