/*
 * Bound mutable property reference for productData of one StudyPlannerSettingsFragment: get and
 * set read and write the field on that receiver, while name, owner and signature describe it to
 * Kotlin reflection.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner

import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class StudyPlannerSettingsFragmentOnViewCreatedClosure4x1 (fragment: StudyPlannerSettingsFragment) : MutablePropertyReference0 (fragment) {

    override fun get(): Any? {
        return (this.receiver as StudyPlannerSettingsFragment).productData
    }

    /**
     * The non-null cast makes set throw for null or for any value that is not a PlannerEntity.
     */
    override fun set(value: Any?) {
        (this.receiver as StudyPlannerSettingsFragment).productData = value as PlannerEntity
    }

    override val name: String
        get() = "productData"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(StudyPlannerSettingsFragment::class.java)
    }

    override fun getSignature(): String {
          return "getProductData()Lcom/quarovan/rorbibleipadadhoc/database/entities/PlannerEntity;"
    }

}
