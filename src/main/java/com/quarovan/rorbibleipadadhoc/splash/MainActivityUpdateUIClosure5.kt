/*
 * Works as a bound, writable reference to one MainActivity's myProgressDialog, so the dialog can
 * be read or replaced through get and set; the reflection members report the owning class,
 * property name and JVM getter signature.
 */
package com.quarovan.rorbibleipadadhoc.splash

import com.quarovan.rorbibleipadadhoc.util.MyProgressDialog
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class MainActivityUpdateUIClosure5(activity: MainActivity) : MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (this.receiver as MainActivity).myProgressDialog
    }

    /**
     * Null is accepted, which clears the activity's reference; any other non-MyProgressDialog
     * value fails the cast.
     */
    override fun set(value: Any?) {
        (this.receiver as MainActivity).myProgressDialog = value as MyProgressDialog?
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MainActivity::class.java)
    }

    override val name: String
        get() = "myProgressDialog"

    override fun getSignature(): String {
        return "getMyProgressDialog()Lcom/quarovan/rorbibleipadadhoc/util/MyProgressDialog;"
    }

}
