/*
 * Exposes the fragment's productData as a bound, writable property reference. get and set reach
 * the property through the receiver fragment, and getOwner, name and getSignature describe it for
 * reflection.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner

import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class StudyPlanCalendarTrackProgressFragmentOnResumeClosure(fragment: StudyPlanCalendarTrackProgressFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return (this.receiver as StudyPlanCalendarTrackProgressFragment).productData
    }

    override val name: String
        get() = "productData"

    public override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(StudyPlanCalendarTrackProgressFragment::class.java)
    }

    override fun getSignature(): String {
        return "getProductData()Lcom/quarovan/rorbibleipadadhoc/database/entities/PlannerEntity;"
    }

    /**
     * A null or non-PlannerEntity value makes this cast throw, and the property is left unchanged.
     */
    public override fun set(value: Any?) {
        (this.receiver as StudyPlanCalendarTrackProgressFragment).productData = value as PlannerEntity
    }
}
