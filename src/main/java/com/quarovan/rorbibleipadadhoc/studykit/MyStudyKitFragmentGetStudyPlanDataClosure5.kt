/*
 * Holds a mutable property reference bound to one MyStudyKitFragment, so its studyKitAdapter can
 * be read and written through the kotlin.reflect interface.
 */
package com.quarovan.rorbibleipadadhoc.studykit

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Property reference to MyStudyKitFragment.studyKitAdapter
internal class MyStudyKitFragmentGetStudyPlanDataClosure5(fragment: MyStudyKitFragment) : MutablePropertyReference0(fragment) {
    /**
     * Reading before onViewCreated has created the adapter throws
     * UninitializedPropertyAccessException.
     */
    override fun get(): Any? {
        return (this.receiver as MyStudyKitFragment).studyKitAdapter
    }

    /**
     * A value that is not a StudyKitAdapter fails the cast with ClassCastException.
     */
    override fun set(value: Any?) {
        (this.receiver as MyStudyKitFragment).studyKitAdapter = value as StudyKitAdapter
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MyStudyKitFragment::class.java)
    }

    override val name: String
        get() = "studyKitAdapter"

    /**
     * The JVM name and descriptor of the getter for studyKitAdapter.
     */
    override fun getSignature(): String {
        return "getStudyKitAdapter()Lcom/quarovan/rorbibleipadadhoc/studykit/StudyKitAdapter;"
    }

}
