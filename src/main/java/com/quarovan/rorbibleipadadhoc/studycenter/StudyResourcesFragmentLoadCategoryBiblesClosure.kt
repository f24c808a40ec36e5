/*
 * Wraps the myProgressDialog property of one StudyResourcesFragment as a mutable Kotlin property
 * reference. Reads and writes go straight to that fragment instance.
 */
package com.quarovan.rorbibleipadadhoc.studycenter

import com.quarovan.rorbibleipadadhoc.util.MyProgressDialog
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound property reference to StudyResourcesFragment.myProgressDialog
internal class StudyResourcesFragmentLoadCategoryBiblesClosure(fragment: StudyResourcesFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return (receiver as StudyResourcesFragment).myProgressDialog
    }

    /**
     * The value is cast to a non-null MyProgressDialog, so passing null or any other type throws
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as StudyResourcesFragment).myProgressDialog = value as MyProgressDialog
    }

    override val name: String
        get() = "myProgressDialog"

    /**
     * The owner is the fragment's Kotlin class, looked up through Reflection.
     */
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(StudyResourcesFragment::class.java)
    }

    /**
     * This returns the JVM name and descriptor of the property's getter.
     */
    override fun getSignature(): String {
        return "getMyProgressDialog()Lcom/quarovan/rorbibleipadadhoc/util/MyProgressDialog;"
    }

}
