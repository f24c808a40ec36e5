/*
 * Works as a bound, writable reference to the commentsAdapter property of one MainActivity, so
 * code holding it can read or replace that adapter without naming the activity; the remaining
 * members give reflection the owner class, property name and getter signature.
 */
package com.quarovan.rorbibleipadadhoc.splash

import com.quarovan.rorbibleipadadhoc.notifications.adapter.CommentsAdapter
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class MainActivityOnCreateClosure22x1(activity: MainActivity) : MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (this.receiver as MainActivity).commentsAdapter
    }

    /**
     * The cast accepts a CommentsAdapter or null; any other type throws ClassCastException.
     */
    override fun set(value: Any?) {
        (this.receiver as MainActivity).commentsAdapter = value as CommentsAdapter?
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MainActivity::class.java)
    }

    override val name: String
        get() = "commentsAdapter"

    override fun getSignature(): String {
        return "getCommentsAdapter()Lcom/quarovan/rorbibleipadadhoc/notifications/adapter/CommentsAdapter;"
    }

}
