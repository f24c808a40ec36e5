/*
 * Names for the study plan database, its table and column keys, shared as compile-time constants.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner.PlannerDb

object Constants {
    const val STUDY_PLAN_DB_NAME = "study_plan_db"
    const val STUDY_PLAN_TABLE = "study_plan_table"

     const val ID = "id"

     const val SKU = "sku"

     const val NAME = "name"

     const val PDF_URL = "pdf_url"

     const val DAYS_READ = "days_read"

     const val FIRST_DAY_READ = "first_day_read"
}
