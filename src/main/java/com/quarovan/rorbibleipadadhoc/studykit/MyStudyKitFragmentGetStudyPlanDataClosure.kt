/*
 * Holds a mutable property reference bound to one MyStudyKitFragment, so its bookList can be read
 * and written through the kotlin.reflect interface.
 */
package com.quarovan.rorbibleipadadhoc.studykit

import com.quarovan.rorbibleipadadhoc.database.entities.PlannerEntity

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Property reference to MyStudyKitFragment.bookList
internal class MyStudyKitFragmentGetStudyPlanDataClosure(fragment: MyStudyKitFragment) : MutablePropertyReference0(fragment) {
    /**
     * Reading before the fragment has built its list throws UninitializedPropertyAccessException.
     */
    override fun get(): Any? {
        return (this.receiver as MyStudyKitFragment).bookList
    }

    /**
     * Any value that is not a MutableList fails the cast with ClassCastException.
     */
    override fun set(value: Any?) {
        (this.receiver as MyStudyKitFragment).bookList = value as MutableList<PlannerEntity>
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MyStudyKitFragment::class.java)
    }

    override val name: String
        get() = "bookList"

    /**
     * The JVM name and descriptor of the getter for bookList.
     */
    override fun getSignature(): String {
        return "getBookList()Ljava/util/List;"
    }

}
