/*
 * Logs the PDFUrl of each PlannerEntity delivered to it; a null delivery throws because of the !!.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner

import android.arch.lifecycle.Observer
import android.util.Log

import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity

internal object ArticleReaderActivityOnCreateClosure2  : Observer<PlannerEntity> {

    override fun onChanged(entity: PlannerEntity ?) {

        Log.e("urs11", entity!!.PDFUrl)

    }

}
