/*
 * Holds the study planner's shared state as LiveData so fragments can observe the selected plan,
 * day, day planner, article-ended flag and reading progress. The progress mutators flip one flag
 * on the current PlanerProgress in place and repost that same object, so observers see the change.
 * Every setter uses postValue, which applies the value later on the main thread, so a read
 * straight after a set may still see the old value.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity
import com.quarovan.rorbibleipadadhoc.studyplanner.models.DayPlanner
import com.quarovan.rorbibleipadadhoc.studyplanner.models.PlanerProgress

class StudyPlanViewModel : ViewModel () {

    var currentProduct = MutableLiveData<PlannerEntity> ()
    var dayOftheYear = MutableLiveData<Int> ()
    var currentDayPlanner = MutableLiveData<DayPlanner> ()
    var plannerProgress = MutableLiveData<PlanerProgress> ()
    var articleEnded = MutableLiveData<Boolean> ()

    init {
        // All four flags start false; until this post is applied on the main thread, value is null
        // and every read or clear mutator below does nothing.
        val progress = PlanerProgress(false, false, false, false)
        plannerProgress.postValue(progress)
    }

    fun readArticle () {
        plannerProgress.value?.let {
            it.isArticleRead = true
            plannerProgress.postValue(it)
        }
    }

    fun cleaReadArticle () {
        plannerProgress.value?.let {
            it.isArticleRead = false
            plannerProgress.postValue(it)
        }
    }

    fun readOT () {
        plannerProgress.value?.let {
            it.isOTRead = true
            plannerProgress.postValue(it)
        }
    }

    fun clearReadOT () {
        plannerProgress.value?.let {
            it.isOTRead = false
            plannerProgress.postValue(it)
        }
    }

    fun readNT () {
        plannerProgress.value?.let {
            it.isNTRead = true
            plannerProgress.postValue(it)
        }
    }

    fun clearReadNT () {
        plannerProgress.value?.let {
            it.isNTRead = false
            plannerProgress.postValue(it)
        }
    }

    fun updatedDb () {
        plannerProgress.value?.let {
            it.isDbUpdated = true
            plannerProgress.postValue(it)
        }
    }

    /**
     * Renamed on the JVM so this function does not clash with the getter generated for the
     * plannerProgress property; the same holds for the two other JvmName functions.
     */
    @JvmName("getplannerProgress")
    fun getPlannerProgress() : MutableLiveData<PlanerProgress> {
        return plannerProgress
    }

    fun setplannerProgress (currentProgress : PlanerProgress) {
        plannerProgress.postValue(currentProgress)
    }

    @JvmName("getcurrentProduct")
    fun getCurrentProduct() : MutableLiveData<PlannerEntity> {
        return currentProduct
    }

    fun setCurrentProduct (selectedProduct : PlannerEntity) {
        currentProduct.postValue(selectedProduct)
    }

    @JvmName("getdayOftheYear")
    fun getDayOftheYear() : MutableLiveData<Int> {
        return dayOftheYear
    }

    fun setDayOftheYear (day : Int){
        dayOftheYear.postValue(day)
    }

    fun setCurrentDayPlanner (selectedProduct : DayPlanner) {
        currentDayPlanner.postValue(selectedProduct)
    }

    fun setArticleEnded(ended: Boolean) {
        articleEnded.postValue(ended)
    }
}
